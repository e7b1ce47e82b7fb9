package com.weibo.sdk.android.b;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.remote.service.RemoteService;
import com.remote.service.RemoteServiceStub;
import com.weibo.sdk.android.e;

/**
 * Service connection for the holder given to the constructor. On connect it reads two remote
 * values into a_2's static fields, then calls a.a.
 */
final class b implements ServiceConnection {
    final a_2 a;

    b(a_2 holder) {
        this.a = holder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // A disconnect takes the same a.h.a(a.g, a.e_3) path as a false result from a.a on
        // connect.
        a.h.a(a.g, a.e_3);
    }

    @Override
    public final void onServiceConnected(ComponentName componentname,
            IBinder ibinder) {
        RemoteService service = RemoteServiceStub.asInterface(ibinder);
        try {
            // Both values are stored before a.a runs. A RemoteException from either read skips a.a
            // and the a.h.a call.
            a_2.c = service.getPrimaryValue();
            a_2.d = service.getSecondaryValue();
            if (!a.a(a.g,
                    e.b_3,
                    new String[0],
                    a.b_3))
                a.h.a(a.g,
                        a.e_3);
        } catch (RemoteException remoteexception) {
            remoteexception.printStackTrace();
        }
    }
}
