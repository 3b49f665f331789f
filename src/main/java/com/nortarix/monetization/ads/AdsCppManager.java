/*
 * Static bridge between native code and the ads layer. Its static methods forward requests for
 * banners, interstitials, the more-games flow, muting, consent and premium state to a shared
 * AdsModule, and two native methods carry results back. The AdsModule must be set, through the
 * constructor or setAdsModule, before any method that reads sAdsModule is called. showAdPopup and
 * setLocationToEEA call static AdsModule methods instead. Device identifiers are MD5 hashes of
 * ANDROID_ID, written as uppercase hex.
 */
package com.nortarix.monetization.ads;

import android.provider.Settings;
import android.util.Log;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.MobileAds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdsCppManager {
	
	private static final String TAG_MAIN = "AdsCppManager";
	private static final String TAG_INTER = "_INTER_";
	private static final String TAG = "Kestrel";
	private static final String TAG_LOCAL = "AdsModule";
	
	private static boolean AdmobMediationTestMenuActive = true;
	
	/**
	 * Shared by every static method; each construction or setAdsModule call replaces it, so the
	 * last one set wins.
	 */
	public static AdsModule sAdsModule;
	
	private static String MD5(String input)
	{
		try 
		{
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			byte[] array = md.digest(input.getBytes());
			StringBuffer sb = new StringBuffer();
			
			for(int i = 0; i < array.length; ++i)
			{
				// Setting bit 8 forces three hex digits so a leading zero survives: byte 0x0A
				// becomes 0x10A, giving "10a", and substring(1, 3) keeps "0a".
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
			}
			
			return sb.toString();
		}
		
		catch(java.security.NoSuchAlgorithmException e)
		{
			
		}
		
		// Reached only when no MD5 provider exists; the result is then null rather than a hex
		// string.
		return null;
	}
	
	public AdsCppManager(AdsModule adsModule)
	{
		sAdsModule = adsModule;
	}

	/**
	 * Declared here but implemented in native code, which receives these calls from Java.
	 */
	public static native void callBackAdFinished();
    public static native void setUserInEea(boolean isInEea);
    
    public static int getBannerHeight()
    {
    	return sAdsModule.getBannerHeight();
    }

	public static void setAdsModule(AdsModule adsModule)
	{
		sAdsModule = adsModule;
	}
	
	public static void showAdPopup()
	{
		localLog("-> showAdPopup");
		AdsModule.showAdPopup();
	}
	
	public static void removeAds()
	{
		localLog("-> removeAds");
		sAdsModule.removeBanner();
	}
	
	public static void showFullScreenAdPopup()
	{
		localLog("-> showFullScreenAdPopup");
		sAdsModule.showInterstitialAd(false);
	}
	
	public static void loadFullScreenAdPopup()
	{
		localLog("-> loadFullScreenAdPopup");
		trackingLog("\n-----Inter: Call Load from cpp");
		sAdsModule.loadInterstitialAd();
	}
	
	public static void moreGamesClicked()
	{
		localLog("-> moreGamesClicked");
		// cppCalledMoreGamesInter runs on the activity's UI thread; when this is called from
		// another thread, the call is queued and runs after this method returns.
		sAdsModule.getActivity().runOnUiThread(new Runnable() {
	        public void run() {
	        	sAdsModule.cppCalledMoreGamesInter();
	        }
	    });
	}
	
	private static void localLog(String msg)
	{
		Log.i(TAG_MAIN, TAG_LOCAL + " : " + msg);
	}
	
	private static void trackingLog(String msg)
	{
		Log.i(TAG, TAG_INTER + " : cppManager : " + msg);
	}

	public static void setMobileAdsMute(boolean mute)
	{
		try
		{
			if(mute)
			{
				// MobileAds.setAppVolume takes 0 to 1, so 0 silences ad audio and 1 is full
				// volume.
				MobileAds.setAppVolume(0);
			} 
			else
			{
				MobileAds.setAppVolume(1);
			}
		}
		catch(Exception e)
		{
			// Any exception from the SDK call is logged and dropped, and the volume stays as it
			// was.
			Log.i(TAG, "setMobileAdsMute: Crash on null - " + e.getMessage());
		}
	}

	public static void setLocationToEEA(boolean inEea) {
		AdsModule.setLocationToEEA(inEea);
	}

    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            java.security.MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
              // Same encoding as MD5 by another route: toHexString of 0x0A gives "a", which the
              // loop pads to "0a". On failure this returns "" instead of null.
              String h = Integer.toHexString(0xFF & messageDigest[i]);
              while (h.length() < 2)
                  h = "0" + h;
              hexString.append(h);
              }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    
	public static void startAdmobMediationTestMenu()
	{
		String android_id = Settings.Secure.getString(sAdsModule.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		String fbDeviceId = md5(android_id).toUpperCase();	
		String admobDeviceId = MD5(android_id).toUpperCase();		
		
		MediationTestSuite.launch(sAdsModule.getActivity());
	}

	public static void setUseNonPersonalizedAds(boolean useNonPersonalizedAds) {

		sAdsModule.setUseNonPersonalizedAds(useNonPersonalizedAds);
	}

	public static void updateIsPremium(boolean isPremium) {

		sAdsModule.setIsPremium(isPremium);
	}

	public static String getTestDeviceId()
	{
		String android_id = Settings.Secure.getString(sAdsModule.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		// Same hashing as MD5, uppercased, giving 32 hex characters.
		return MD5(android_id).toUpperCase();
	}
}
