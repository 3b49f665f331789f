/*
 * Holds one mediator with a snapshot of remote config values and turns an AdType into an ad unit
 * id by looking up a fixed key. It returns null when the type has no key or the value is absent.
 */
package com.nortarix.monetization.ads;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;

import java.util.HashMap;
import java.util.Map;

public class AdsUnitRemoteConfiguration {

    private final EMediators mMediator;
    private final Map<String, FirebaseRemoteConfigValue> mValues;

    AdsUnitRemoteConfiguration(EMediators aMediator, @NonNull Map<String, FirebaseRemoteConfigValue> values)
    {
        // Copies the entries, so later changes to the caller's map do not affect lookups.
        mValues = new HashMap<>(values);
        mMediator = aMediator;
    }

    public String getAdUnit(AdType type)
    {
        String key = null;
        // Same key names as the remote lookup in AdsUnitProvider; APP_OPEN and
        // REWARDED_INTERSTITIAL have none.
        switch (type)
        {
            case BANNER:
                key = "admob_banner_unit_id";
                break;
            case INTERSTITIAL:
                key = "admob_inter_unit_id";
                break;
            case VIDEO:
                key = "admob_video_unit_id";
                break;
            case NATIVE_BANNER:
                key = "admob_native_banner_unit_id";
                break;
            case NATIVE_INTER:
                key = "admob_native_inter_unit_id";
                break;
            case NATIVE_SESSION_START:
                key = "admob_native_session_start_unit_id";
                break;
        }

        if (key != null)
        {
            FirebaseRemoteConfigValue val = mValues.get(key);
            if (val != null)
            {
                // Returned as is, so an empty remote value gives "" rather than null.
                return val.asString();
            }
        }

        return null;
    }

    public EMediators getMediator()
    {
        return mMediator;
    }
}
