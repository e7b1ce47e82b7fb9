// Stand-in for the Sina Weibo SDK 2.x single sign-on: with the Weibo app's sign-on service on the
// device, its sign-in activity answers through the host's activity result and authorizeCallBack;
// without it (bindService failing, here: nothing resolves), through Weibo's sign-in page.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.b.b;

public class SsoHandler {

    /** The request code of the Weibo app's sign-in activity. */
    static final int DEFAULT_AUTH_ACTIVITY_CODE = 32973;

    /** The Weibo app's sign-in activity, as its single sign-on service names it. */
    public static String ssoPackageName;
    public static String ssoActivityName;

    public final Activity mAuthActivity;
    public final Weibo mWeibo;
    public WeiboAuthListener mAuthDialogListener;
    public int mAuthActivityCode;

    public SsoHandler(Activity activity, Weibo weibo) {
        mAuthActivity = activity;
        mWeibo = weibo;
    }

    /**
     * Signs in as the SDK does: binds the Weibo app's sign-on service, whose connection starts the
     * app's sign-in activity (its result comes back through authorizeCallBack); with no Weibo app on
     * this device, through the sign-in page, which answers the listener at once.
     */
    public void authorize(WeiboAuthListener listener) {
        mAuthDialogListener = listener;
        mAuthActivityCode = DEFAULT_AUTH_ACTIVITY_CODE;
        Intent service = new Intent("com.sina.weibo.remotessoservice").setPackage("com.sina.weibo");
        if (mAuthActivity.getPackageManager().resolveService(service, 0) == null
                || !mAuthActivity.getApplicationContext().bindService(service, new b(this), Context.BIND_AUTO_CREATE)) {
            mWeibo.startAuthDialog(mAuthActivity, listener);
        }
    }

    /** Opens the Weibo app's sign-in activity; false when it is not on this device. */
    public boolean startSingleSignOn(Activity activity, String applicationId, String[] permissions, int activityCode) {
        Intent intent = new Intent();
        intent.setClassName(ssoPackageName, ssoActivityName);
        intent.putExtra("appKey", applicationId);
        intent.putExtra("redirectUri", Weibo.redirecturl);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        activity.startActivityForResult(intent, activityCode);
        return true;
    }

    /** The host activity hands on its onActivityResult here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != mAuthActivityCode || mAuthDialogListener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            Bundle values = new Bundle();
            values.putString("access_token", data.getStringExtra("access_token"));
            values.putString("expires_in", data.getStringExtra("expires_in"));
            mAuthDialogListener.onComplete(values);
        } else {
            mAuthDialogListener.onCancel();
        }
    }
}
