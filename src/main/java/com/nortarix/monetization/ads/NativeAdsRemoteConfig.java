/*
 * Decides, for each native ad location, whether native ads are on, whether they take priority over
 * regular ads, and whether regular ads are banned. Every location starts from built-in defaults:
 * off, with priority "regular,native". setNativeAdsConfig then overwrites these flags by parsing a
 * JSON string from Firebase Remote Config for each NativeAdLocation. The flags are static fields
 * shared across the process, and the public getters return the defaults until a config has been
 * applied.
 */
package com.nortarix.monetization.ads;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.nativeads.NativeAdLocation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdsRemoteConfig {

    /**
     * Field names inside each location's JSON value, for example
     * {"enabled":1,"priority":"native"}.
     */
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PRIORITY = "priority";

    /**
     * Remote config keys, one per location, chosen by getFireBaseKeyForAdLocation.
     */
    private static final String KEY_NATIVE_BANNER = "native_ad_banner";
    private static final String KEY_NATIVE_INTERSTITIAL = "native_ad_interstitial";
    private static final String KEY_NATIVE_SESSION_START = "native_session_start";

    /**
     * Priority tokens; only the first token of a comma-separated list decides priority.
     */
    private static final String DEFAULT_VALUE_NATIVE_AD = "native";
    private static final String DEFAULT_VALUE_REGULAR_AD = "regular";

    private static final Map<NativeAdLocation, Integer> DEFAULT_VALUES_ENABLED;
    private static final Map<NativeAdLocation, String> DEFAULT_VALUES_PRIORITY;

    static{

        // The static block must stay above the flag fields below: static initializers run in text
        // order, and those fields read these maps.
        DEFAULT_VALUES_ENABLED = new HashMap<>(3);

        DEFAULT_VALUES_ENABLED.put(NativeAdLocation.BANNER, 0);
        DEFAULT_VALUES_ENABLED.put(NativeAdLocation.INTERSTITIAL, 0);
        DEFAULT_VALUES_ENABLED.put(NativeAdLocation.SESSION_START, 0);

        DEFAULT_VALUES_PRIORITY = new HashMap<>(3);

        // Each default priority becomes "regular,native", so regular ads lead and native ones are
        // not banned.
        DEFAULT_VALUES_PRIORITY.put(NativeAdLocation.BANNER, generatePriorityString(DEFAULT_VALUE_REGULAR_AD, DEFAULT_VALUE_NATIVE_AD));
        DEFAULT_VALUES_PRIORITY.put(NativeAdLocation.INTERSTITIAL, generatePriorityString(DEFAULT_VALUE_REGULAR_AD, DEFAULT_VALUE_NATIVE_AD));
        DEFAULT_VALUES_PRIORITY.put(NativeAdLocation.SESSION_START, generatePriorityString(DEFAULT_VALUE_REGULAR_AD, DEFAULT_VALUE_NATIVE_AD));
    }

    /**
     * These become true only when a location's priority is exactly one entry, "native".
     */
    private static boolean sBanRegularBannerAd = false;
    private static boolean sBanRegularInterstitialAd = false;
    private static boolean sBanRegularSessionStartAd = false;

    /**
     * All default enabled values are 0, so all three start false.
     */
    private static boolean sIsNativeBannerOn = DEFAULT_VALUES_ENABLED.get(NativeAdLocation.BANNER) == 1;
    private static boolean sIsNativeInterstitialOn = DEFAULT_VALUES_ENABLED.get(NativeAdLocation.INTERSTITIAL) == 1;
    private static boolean sIsSessionStartOn = DEFAULT_VALUES_ENABLED.get(NativeAdLocation.SESSION_START) == 1;
    /**
     * The first token of "regular,native" is "regular", so these also start false.
     */
    private static boolean sIsNativeBannerHasPriority = getProirtyFromString(DEFAULT_VALUES_PRIORITY.get(NativeAdLocation.BANNER)).contentEquals(DEFAULT_VALUE_NATIVE_AD);
    private static boolean sIsNativeInterstitialHasPriority = getProirtyFromString(DEFAULT_VALUES_PRIORITY.get(NativeAdLocation.INTERSTITIAL)).contentEquals(DEFAULT_VALUE_NATIVE_AD);
    private static boolean sIsNativeSessionStartHasPriority = getProirtyFromString(DEFAULT_VALUES_PRIORITY.get(NativeAdLocation.SESSION_START)).contentEquals(DEFAULT_VALUE_NATIVE_AD);


    /**
     * Appends a comma after each entry and then drops the last one: ("regular","native") builds
     * "regular,native," and ends as "regular,native".
     */
    private static String generatePriorityString(String... priorities)
    {
        String result = "";
        for (String p: priorities)
        {
           result = result.concat(p).concat(",");
        }

        return result.substring(0, result.length() - 1);
    }

    /**
     * Builds a location's default JSON, holding enabled 0 and priority "regular,native".
     */
    private static String getDefaultStringJsonParams(NativeAdLocation location)
    {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_ENABLED, DEFAULT_VALUES_ENABLED.get(location));
            object.put(KEY_PRIORITY, DEFAULT_VALUES_PRIORITY.get(location));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Default values keyed by the same remote keys that handleFireBaseResults reads, each one a
     * JSON string.
     */
    private static HashMap<String, Object> getDefaultsMap() {
        HashMap<String, Object> result = new HashMap<>();

        result.put(KEY_NATIVE_BANNER, getDefaultStringJsonParams(NativeAdLocation.BANNER));
        result.put(KEY_NATIVE_INTERSTITIAL, getDefaultStringJsonParams(NativeAdLocation.INTERSTITIAL));
        result.put(KEY_NATIVE_SESSION_START, getDefaultStringJsonParams(NativeAdLocation.SESSION_START));

        return result;
    }

    private static String getFireBaseKeyForAdLocation(NativeAdLocation location)
    {
        switch (location)
        {
            case BANNER:

                return KEY_NATIVE_BANNER;
            case INTERSTITIAL:

                return KEY_NATIVE_INTERSTITIAL;
            case SESSION_START:

                return KEY_NATIVE_SESSION_START;
            default:

                return null;
        }
    }

    private static String getProirtyFromString(String priorities)
    {
        // Only the first comma-separated token counts, so "native,regular" yields "native".
        return priorities.split(",")[0];
    }

    private static void handleFireBaseResults(FirebaseRemoteConfig aConfig, NativeAdLocation location)
    {
        String key = getFireBaseKeyForAdLocation(location);
        String stringValue = aConfig.getString(key);

        // An empty value leaves all three flags of this location unchanged.
        if (TextUtils.isEmpty(stringValue)) {

            Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Configuration for %s is empty", location.name()));
        } else {

            Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Configuration for %s is %s", location.name(), stringValue));
            try {

                JSONObject jsonObj = new JSONObject(stringValue);

                // Missing fields fall back to the location's defaults, so an object without
                // "enabled" leaves the location off.
                int enabledDefault = DEFAULT_VALUES_ENABLED.get(location);
                int enabled = jsonObj.optInt(KEY_ENABLED, enabledDefault);
                // Both the per-location value and the global native-ads switch must hold;
                // "enabled":1 with the switch off still gives false.
                boolean isOn = enabled == 1 && RemoteConfigManger.getInstance().isNativeAdsEnabled();
                setIson(location, isOn);

                String priorityDefault = DEFAULT_VALUES_PRIORITY.get(location);
                String priorityContent = jsonObj.optString(KEY_PRIORITY, priorityDefault);
                String priorityEntries[] = priorityContent.split(",");
                String priority = priorityEntries[0];
                boolean isHasProiorty = priority.contentEquals(DEFAULT_VALUE_NATIVE_AD);
                setHasPriority(location, isHasProiorty);

                // Regular ads are banned only when the list has a single entry and it is native.
                // "native" gives priority and ban, "native,regular" gives priority without ban,
                // and "regular" gives neither.
                if (1 == priorityEntries.length)
                {
                    setShouldBanRegularFlag(location, isHasProiorty);
                }
                else
                {
                    setShouldBanRegularFlag(location, false);
                }
            } catch (JSONException e) {

                // Only the JSONObject constructor can throw here, because the opt calls fall back
                // to defaults, so a malformed value leaves this location's flags untouched.
                Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Couldn't parse configuration %s for %s", stringValue, location.name()));
                e.printStackTrace();
            }
        }
    }

    public static boolean isIsNativeBannerHasPriority() {
        return sIsNativeBannerHasPriority;
    }

    public static boolean isIsNativeInterstitialHasPriority() {
        return sIsNativeInterstitialHasPriority;
    }

    public static boolean isIsNativeInterstitialOn() {
        return sIsNativeInterstitialOn;
    }

    public static boolean isIsNativeSessionStartHasPriority() {
        return sIsNativeSessionStartHasPriority;
    }

    public static boolean isNativeBannerOn() {
        return sIsNativeBannerOn;
    }

    public static boolean isNativeSessionStartOn() {
        return sIsSessionStartOn;
    }

    private static int setFireBaseExpiration(FirebaseRemoteConfig aConfig)
    {
        // Picks the smaller of two fixed values when logging is enabled.
        return Logger.isLoggingEnabled() ? 1 : 43200;
    }

    private static void setHasPriority(NativeAdLocation location, boolean isNativeHasProirity)
    {
        // A location outside these three cases changes no flag but is still logged.
        switch (location)
        {
            case BANNER:

                sIsNativeBannerHasPriority = isNativeHasProirity;
                break;
            case INTERSTITIAL:

                sIsNativeInterstitialHasPriority = isNativeHasProirity;
                break;
            case SESSION_START:

             sIsNativeSessionStartHasPriority = isNativeHasProirity;
             break;
        }

        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Setting native location %s priority to %b ", location.name(), isNativeHasProirity));
    }

    private static void setIson(NativeAdLocation location, boolean isOn)
    {
        switch (location){

            case BANNER:

                sIsNativeBannerOn = isOn;
                break;
            case INTERSTITIAL:

                sIsNativeInterstitialOn = isOn;
                break;
            case SESSION_START:

                sIsSessionStartOn = isOn;
                break;
        }

        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Setting native location %s enabled to %b ", location.name(), isOn));
    }

    /**
     * Runs handleFireBaseResults once per NativeAdLocation; each location is parsed on its own, so
     * a bad value for one does not affect the others.
     */
    static void setNativeAdsConfig(FirebaseRemoteConfig aConfig) {

        for (NativeAdLocation location : NativeAdLocation.values())
        {
            handleFireBaseResults(aConfig, location);
        }
    }

    private static void setShouldBanRegularFlag(NativeAdLocation location, boolean shouldBan)
    {
        switch (location)
        {
            case BANNER:

                sBanRegularBannerAd = shouldBan;
                break;
            case INTERSTITIAL:

                sBanRegularInterstitialAd = shouldBan;
                break;
            case SESSION_START:

                sBanRegularSessionStartAd = shouldBan;
                break;

        }

        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Setting native location %s ban regular to %b ", location.name(), shouldBan));
    }

    /**
     * Return false until a config whose priority is the single entry "native" is applied for that
     * location.
     */
    public static boolean shouldBanRegularBannerAd() {
        return sBanRegularBannerAd;
    }

    public static boolean shouldBanRegularInterstitialAd() {
        return sBanRegularInterstitialAd;
    }

    public static boolean shouldBanRegularSessionStartAd() {
        return sBanRegularSessionStartAd;
    }
}
