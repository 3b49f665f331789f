package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's ConsentInfoUpdateListener (a consent service this build cannot
 * reach): the answer to an update request.
 */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorReason);
}
