// Stand-in for the Sina Weibo app's single sign-on service interface (AIDL): the binder side.
package com.remote.service;

import android.os.IBinder;
import android.os.IInterface;

public abstract class RemoteServiceStub extends android.os.Binder implements RemoteService {

    static final String DESCRIPTOR = "com.remote.service.RemoteService";

    public RemoteServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The service behind a binder of this process; null for a binder of another one, which needs the real app. */
    public static RemoteService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return (local instanceof RemoteService) ? (RemoteService) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
