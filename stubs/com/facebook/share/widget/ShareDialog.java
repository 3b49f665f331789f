package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog (the service is not reachable from this build): it
 * shows link content by logging what is shared.
 */
public class ShareDialog {

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    /**
     * Only logs; the SDK opens a share screen.
     */
    public void show(ShareLinkContent content) {
        Log.i("ShareDialog", "Sharing " + content.getContentUrl() + " with quote [" + content.getQuote() + "] from " + mActivity.getLocalClassName());
    }
}
