// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment ends as
// cancelled by the user (6001), unless a test sets paid; a paid order is then notified to the
// order's notify_url, as Alipay's server does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    /** Set by tests only: the next payments succeed (9000). */
    public static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; answers in Alipay's result format "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        if (paid) {
            notifyPaid(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** POSTs out_trade_no and trade_status=TRADE_SUCCESS to the order's notify_url (this runs on the caller's worker thread). */
    private static void notifyPaid(String orderInfo) {
        String url = field(orderInfo, "notify_url");
        String orderNo = field(orderInfo, "out_trade_no");
        if (url == null || orderNo == null) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(orderNo, "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String field(String orderInfo, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : null;
    }
}
