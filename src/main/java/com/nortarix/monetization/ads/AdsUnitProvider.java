/*
 * Resolves the ad unit id string for an ad type and mediator. For AdMob, a non-empty value from
 * the fetched remote config wins; otherwise the id comes from a string resource chosen by type,
 * which is also the only source for MoPub. Native placements map to native ad types and take the
 * same path, using AdsModule's activity as context. A null result means no id is known for that
 * type and mediator.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.nativeads.NativeAdLocation;

import java.util.Map;

public class AdsUnitProvider {

    private static final boolean FORCE_USE_REAL_AD_UNITS_FOR_ADMOB = true;

    /**
     * Mediator codes for the short third argument of getAdUnit; any other value makes it return
     * null.
     */
    public static final short MEDIATOR_ADMOB = 0;
    public static final short MEDIATOR_MOPUB = 1;

    /**
     * Short ad type codes read by getTypeName; they are separate from the AdType enum that
     * getAdUnit takes.
     */
    public static final short BANNER = 0;
    public static final short INTERSTITIAL = 1;
    public static final short MORE_GAMES = 2;
    public static final short INTERSTITIAL_NATIVE = 3;
    public static final short REWARDED_VIDEO = 4;

    /**
     * Defaults to AdMob, so the remote config lookup is tried before resources.
     */
    public static String getAdUnit(Context context, AdType adType)
    {
        return getAdUnit(context, adType, MEDIATOR_ADMOB);
    }

    private static String getAdUnitFromRemoteConfig(AdType adType) {

        // A missing or empty fetch returns null, so getAdUnit falls back to resources.
        Map<String, FirebaseRemoteConfigValue> values = RemoteConfigManger.getInstance().getValues();
        if (values == null || values.isEmpty()) {
            return null;
        }

        String key = null;
        // Only six types have remote keys; APP_OPEN and REWARDED_INTERSTITIAL leave key null and
        // are always read from resources.
        switch (adType) {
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

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // A key absent from the fetched values gives null; a present but empty value comes back as
        // "", which getAdUnit also treats as missing.
        FirebaseRemoteConfigValue val = values.get(key);
        if (val == null) {
            return null;
        }

        return val.asString();
    }

    /**
     * Uses AdsModule's activity as the context, so it must be set before native ads request units.
     */
    public static String getNativeAdUnit(NativeAdLocation location) {

        // Each location maps to its matching native AdType; any other location returns null.
        switch (location) {

            case BANNER:

                return getAdUnit(AdsModule.getInstance().getActivity(), AdType.NATIVE_BANNER);
            case INTERSTITIAL:

                return getAdUnit(AdsModule.getInstance().getActivity(), AdType.NATIVE_INTER);
            case SESSION_START:

                return getAdUnit(AdsModule.getInstance().getActivity(), AdType.NATIVE_SESSION_START);
            default:
                return null;
        }
    }

    public static String getAdUnit(Context context, AdType adType, short mediator)
    {
        // try get from firebase first if it is AdMob
        if (mediator == MEDIATOR_ADMOB) {

            String unit = getAdUnitFromRemoteConfig(adType);
            if (!TextUtils.isEmpty(unit)) {

                return unit;
            }
        }

        // Zero is never a valid resource id, so it marks a type with no resource for this
        // mediator.
        int resourceId = 0; // invalid value by default

        // Example: BANNER with AdMob and no remote value reads R.string.admob_banner_ad_unit_id;
        // with MoPub it reads R.string.mopub_banner_ad_unit_id.
        if(mediator == MEDIATOR_ADMOB)
        {
            switch (adType) {
                case BANNER:
                    resourceId = R.string.admob_banner_ad_unit_id;
                    break;
                case INTERSTITIAL:
                    resourceId = R.string.admob_interstitial_ad_unit_id;
                    break;
                case VIDEO:
                    resourceId = R.string.admob_rewardedvideo_ad_unit_id;
                    break;
                case NATIVE_BANNER:

                    resourceId = R.string.native_ad_unit_id_banner;
                    break;
                case NATIVE_INTER:

                    resourceId = R.string.native_ad_unit_id_interstitial;
                    break;
                case NATIVE_SESSION_START:

                    resourceId = R.string.native_ad_unit_id_session_start;
                    break;
                case APP_OPEN:
                    resourceId = R.string.admob_app_open_ad_unit_id;
                    break;
                case REWARDED_INTERSTITIAL:
                    resourceId = R.string.admob_rewarded_interstitial_ad_unit_id;
                    break;
            }

            Resources resources = context.getResources();
            // A type with no case keeps id 0 and skips the lookup, ending in null.
            if(resources != null && resourceId != 0)
            {
                return resources.getString(resourceId);
            }
        }
        else if (MEDIATOR_MOPUB == mediator)
        {
            // MoPub covers only banner, interstitial and video; native, app-open and rewarded
            // interstitial types keep id 0 and return null.
            switch (adType) {
                case BANNER:
                    resourceId = R.string.mopub_banner_ad_unit_id;
                    break;
                case INTERSTITIAL:
                    resourceId = R.string.mopub_interstitial_ad_unit_id;
                    break;
                case VIDEO:
                    resourceId = R.string.mopub_rewardedvideo_ad_unit_id;
                    break;
            }

            Resources resources = context.getResources();
            if(resources != null && resourceId != 0)
            {
                return resources.getString(resourceId);
            }
        }

        // Reached for an unknown mediator or a type with no resource.
        return null;
    }
    /**
     * Maps the short type codes to display names; REWARDED_VIDEO and unknown codes give null.
     */
    private static String getTypeName(short adType)
    {
        switch (adType)
        {
            case BANNER:
                return "Banner";
            case INTERSTITIAL:
                return "Interstitial";
            case MORE_GAMES:
                return "More games";
            case INTERSTITIAL_NATIVE:
                return "Interstitial native";
            default:
                return null;
        }
    }
}
