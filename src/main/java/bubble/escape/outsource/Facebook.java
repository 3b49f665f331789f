/*
 * Static wrappers around the Facebook SDK for login, logout, the access token, link sharing and a
 * publish-permission check. Most static entry points post to the UI thread through
 * BubbleShooterOriginal._activity and delegate to the activity's facebook instance, whose
 * underscore methods do the work. Login results reach the native game layer as queued calls to
 * callBackFBLoginSuccess or callBackFBLoginFail through NativeMethodsExecutorManager. Paths that
 * open Facebook screens call CrossPromotion.nativeOpened first. Login callbacks are registered on
 * the activity's shared callbackManager.
 */
package bubble.escape.outsource;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import bubble.escape.R;
import bubble.escape.main.BubbleShooterOriginal;
import bubble.escape.tools.NativeMethodsExecutorManager;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class Facebook 
{
	private FacebookSdk facebook;
	private GameRequestDialog requestDialog;
	/**
	 * Filled by _Login with every permission whose name contains "publish"; each call appends, and
	 * nothing in this class removes entries.
	 */
	private List<String> publishPermissions = new ArrayList<String>();
	/**
	 * Held only while the success callback is queued.
	 */
	private final Object mLock = new Object();
	
	public boolean checkIfSdkInitilaized() {
		return FacebookSdk.isInitialized();
	}
	
	public static String GetAppId() {
		// Reads the fb_app_id string resource, so the activity must already exist.
		return BubbleShooterOriginal._activity.getResources().getString(R.string.fb_app_id);
	}
	
	public static void CheckPublishPermissions(){
		
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
	        public void run() {
	        	BubbleShooterOriginal._activity.facebook._CheckPublishPermissions();
	        }
	    });
	}
	
	private void _CheckPublishPermissions() {
		if(BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized()) {
			if(AccessToken.getCurrentAccessToken() != null) {
				if(BubbleShooterOriginal.HasInternetConnection()) {
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					Set<String> permissions = accessToken.getPermissions();
					// Checking against a one-element list is the same as checking whether the
					// token holds "publish_actions".
					if (!permissions.containsAll(Arrays.asList("publish_actions"))){
						CrossPromotion.nativeOpened();
			
						// All three callbacks are empty, so the result of this permission request
						// is not reported anywhere.
						LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager, new FacebookCallback<LoginResult>() {
							@Override
							public void onSuccess(LoginResult loginResult) {
							}
					
							@Override
							public void onCancel() {
							}
					
							@Override
							public void onError(FacebookException exception) {
							}
						});
						LoginManager.getInstance().logInWithPublishPermissions(BubbleShooterOriginal._activity, Arrays.asList("publish_actions"));
					}
				}
			}
		}
	}
	
	public static void Login(final String permissions) {
		try{
			// Returns without a callback when the SDK is not initialised; only
			// ActivityNotFoundException is caught around posting the work.
			if (!BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized())
				return;
			
			BubbleShooterOriginal._activity.runOnUiThread(
					new Runnable() {
						public void run() {	
							CrossPromotion.nativeOpened();
							BubbleShooterOriginal._activity.facebook._Login(permissions);
						}
					}
			);
		}
		catch(ActivityNotFoundException e) {
		}
	}
	
	private void _Login(String permissions) {
		
		// Splits on a comma followed by one space. "email, public_profile" gives two entries, but
		// "email,public_profile" stays a single entry.
		List<String> permissionList = Arrays.asList(permissions.split(", "));
		
		List<String> readPermissions = new ArrayList<String>();
		for(String permission: permissionList) {
			// For example, "publish_actions" goes to publishPermissions and "user_friends" goes to
			// readPermissions; only the read list is requested below.
			if(permission.contains("publish"))
				this.publishPermissions.add(permission);
			else
				readPermissions.add(permission);
		}
		
		 
		// When a token already exists, nothing is requested and no callback is queued.
		if(AccessToken.getCurrentAccessToken() == null) {
			LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager, 
					new FacebookCallback<LoginResult>()
					{
						@Override
						public void onSuccess(LoginResult loginResult) 
						{
							// Success is queued directly from the SDK callback. The failure paths
							// are queued only if Cocos2d-x has loaded, and are posted to the UI
							// thread first.
							synchronized(mLock)
							{
								NativeMethodsExecutorManager.addToQueue(Facebook.class.getName(), "callBackFBLoginSuccess", null,null);
							}
						
						}
	
						@Override
						public void onCancel() 
						{
							if (BubbleShooterOriginal.isCocos2dxLoaded)
								BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
									public void run() {
                                        NativeMethodsExecutorManager.addToQueue(Facebook.class.getName(), "callBackFBLoginFail", null,null);
									}
								});
						}
	
						@Override
						public void onError(FacebookException exception) 
						{
							if (BubbleShooterOriginal.isCocos2dxLoaded)
								BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
									public void run() {
                                        NativeMethodsExecutorManager.addToQueue(Facebook.class.getName(), "callBackFBLoginFail", null,null);
									}
								});
						}
	
	           
					}
			);
			
			// The login flow asks for read permissions only.
			LoginManager.getInstance().logInWithReadPermissions(BubbleShooterOriginal._activity, readPermissions);
		}
	}
	
	public static String GetAccessToken() {
		// Returns the token string when logged in, null if the token is gone by the second read,
		// and an empty string when not logged in.
		if(isLoggedIn()) {
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			if(accessToken != null) {
				return accessToken.getToken();
			}
			return null;
		}
        else
        {
            Logger.logmsg("IlyonQaLogs>>>>","qa_server_coins fb not logged in, so there no any token");
        }
		return "";
	}
	
	public static boolean isLoggedIn() {
        // Requires both an initialised SDK and a current token.
        return FacebookSdk.isInitialized() && (AccessToken.getCurrentAccessToken() != null);
    }
	
	public static boolean Logout() {
		try {
			if(!isLoggedIn())
				return true;

			// Returns true when already logged out or after logging out; any exception yields
			// false.
			if(AccessToken.getCurrentAccessToken() != null && LoginManager.getInstance() != null)
				LoginManager.getInstance().logOut();
			
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}
	
	public static void ShareOnFacebook(final String title, final String message, final String description, String caption, String image, String link) 
	{
		// Requires a connection and a ShareDialog able to show link content, and otherwise does
		// nothing. Only title and message are used: "Hi" and "Go" become the quote "Hi  \nGo",
		// attached to a fixed store URL.
		if (BubbleShooterOriginal.HasInternetConnection()) {
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				CrossPromotion.nativeOpened();
				ShareLinkContent content = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=bubbleshooter.orig"))
						.setQuote(title + "  \n" + message)
						.build();
				ShareDialog shareDialog = new ShareDialog(BubbleShooterOriginal._activity);
				shareDialog.show(content);
			}
		}
	}
	
	public static void InviteFriends() {
		// Needs both a connection and an initialised SDK.
		if(BubbleShooterOriginal.HasInternetConnection() && BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized()) {
			CrossPromotion.nativeOpened();
		}
	}
	
	/**
	 * Implemented natively and invoked by name from the queue with null parameter types and
	 * values.
	 */
	public static native void callBackFBLoginFail();
	
	public static native void callBackFBLoginSuccess();

}
