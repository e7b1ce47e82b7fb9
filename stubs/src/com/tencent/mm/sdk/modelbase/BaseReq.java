// Stand-in for the WeChat open SDK: a request sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract void toBundle(Bundle bundle);
}
