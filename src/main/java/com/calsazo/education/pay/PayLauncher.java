/*
 * Maps each PayChannel to a screen: WALLET to RechargeOptionActivity, COURSE_WARE to
 * CourseWarePurchaseActivity, and VIP and XXB_MEMBER to BasePayActivity.
 */
package com.calsazo.education.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calsazo.education.BasePayActivity;
import com.calsazo.education.CourseWarePurchaseActivity;
import com.calsazo.education.RechargeOptionActivity;

/**
 * Opens the pay screen of a channel for a result (request 10000); the bundle's extras go with it.
 */
public class PayLauncher {

    public static void launch(Activity activity, Bundle extras, int titleRes, PayChannel channel) {
        Intent intent = new Intent(activity,
                channel == PayChannel.WALLET ? RechargeOptionActivity.class
                        : channel == PayChannel.COURSE_WARE ? CourseWarePurchaseActivity.class : BasePayActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Title and channel are put after the extras, so they replace any keys of the same name in
        // the bundle. The channel travels as its enum name.
        intent.putExtra(BasePayActivity.EXTRA_TITLE, titleRes);
        intent.putExtra(BasePayActivity.EXTRA_CHANNEL, channel.name());
        activity.startActivityForResult(intent, 10000);
    }
}
