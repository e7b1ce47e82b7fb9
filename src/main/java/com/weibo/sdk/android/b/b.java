package com.weibo.sdk.android.b;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.remote.service.RemoteService;
import com.remote.service.RemoteServiceStub;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

/**
 * Service connection for the SsoHandler given to the constructor. On connect it reads the Weibo
 * app's sign-in activity into SsoHandler's static fields, then starts single sign-on.
 */
public final class b implements ServiceConnection {
    final SsoHandler a;

    public b(SsoHandler holder) {
        this.a = holder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // A disconnect falls back to the sign-in page, as a failed single sign-on does on connect.
        a.mWeibo.startAuthDialog(a.mAuthActivity, a.mAuthDialogListener);
    }

    @Override
    public final void onServiceConnected(ComponentName componentname,
            IBinder ibinder) {
        RemoteService service = RemoteServiceStub.asInterface(ibinder);
        try {
            // Both values are stored before startSingleSignOn runs. A RemoteException from either
            // read skips it and the sign-in page.
            SsoHandler.ssoPackageName = service.getPrimaryValue();
            SsoHandler.ssoActivityName = service.getSecondaryValue();
            if (!a.startSingleSignOn(a.mAuthActivity,
                    Weibo.app_key,
                    new String[0],
                    a.mAuthActivityCode))
                a.mWeibo.startAuthDialog(a.mAuthActivity,
                        a.mAuthDialogListener);
        } catch (RemoteException remoteexception) {
            remoteexception.printStackTrace();
        }
    }
}
