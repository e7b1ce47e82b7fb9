// Stand-in for the WeChat open SDK: sharing a message to a chat or to the moments timeline.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    /** ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX */
    public static final int TYPE = 2;

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putInt("_wxapi_command_type", TYPE);
            bundle.putString("_wxapi_basereq_transaction", transaction);
        }
    }

    public static class Resp extends BaseResp {
    }
}
