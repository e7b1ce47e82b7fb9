// Stand-in for the Sina Weibo app's single sign-on service interface (AIDL): names the Weibo app's
// sign-in activity.
package com.remote.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    /** The package of the Weibo app's sign-in activity. */
    String getPrimaryValue() throws RemoteException;

    /** The class of the Weibo app's sign-in activity. */
    String getSecondaryValue() throws RemoteException;
}
