// Stand-in for the WeChat open SDK: makes the IWXAPI. There is no WeChat app on this device unless
// a test or the start's phone says so (installed); a test may also let its payments succeed (paid).
// Shares sent to the installed app are kept in sentMessages, printed, and succeed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    /** Set by tests and the start's phone: a WeChat app is installed. */
    public static volatile boolean installed;
    /** Set by tests only: the installed WeChat app completes payments; otherwise the user cancels them. */
    public static volatile boolean paid;
    /** The messages shared through the installed WeChat app. */
    public static final List<SendMessageToWX.Req> sentMessages = new CopyOnWriteArrayList<SendMessageToWX.Req>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    /** Plays the WeChat app too: it answers a request by starting the app's entry activity, as WeChat does. */
    static final class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return installed;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed) {
                return false;
            }
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            String entry;
            if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                bundle.putInt("_wxapi_baseresp_errcode", paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            } else {
                entry = ".wxapi.WXEntryActivity";
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                sentMessages.add(share);
                System.out.println("(WeChat shares to " + (share.scene == SendMessageToWX.Req.WXSceneTimeline ? "moments" : "a chat")
                        + ": " + share.message.title + " " + (share.message.mediaObject instanceof WXWebpageObject
                        ? ((WXWebpageObject) share.message.mediaObject).webpageUrl : "") + ")");
                bundle.putInt("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // WeChat answers through the entry activity only where the app has one
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int type = (intent != null) ? intent.getIntExtra("_wxapi_command_type", 0) : 0;
            BaseResp resp;
            if (type == PayReq.TYPE) {
                resp = new PayResp();
            } else if (type == SendMessageToWX.TYPE) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.transaction = intent.getStringExtra("_wxapi_basereq_transaction");
            handler.onResp(resp);
            return true;
        }
    }
}
