/*
 * Exercises the wallet recharge, VIP tuition, membership and courseware purchases end to end
 * against the server that WithStubServer provides, checking both the screens and the server's
 * orders and balances. Tests sign in, reach the wallet through the Me hub's tile, pick an option
 * and platform, and press pay; the Alipay and WeChat switches decide whether a payment goes
 * through. Results travel between screens by receiveResult or AppUtils.handlePayResult, and the
 * server's order status, not the app's own claim, decides what is credited. Clicks that follow one
 * another are spaced by pause so the app's fast-click guard does not drop them.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.alipay.sdk.app.PayTask;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.pay.PayChannel;
import com.calsazo.education.pay.PayLauncher;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.wxapi.WXPayEntryActivity;
import com.calsazo.net.HttpHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PayState;

/**
 * The wallet recharge, the wallet, VIP tuition (recharge, pay a tutor, history) and the
 * membership, against the stand-in server; the billing stand-ins pay only where a test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends HomeFlowBase {

    /**
     * The payment switches are static and would carry into later tests, so each test ends with
     * every payment failing and no WeChat app.
     */
    @After
    public void unpay() {
        PayTask.paid = false;
        WXAPIFactory.installed = false;
        WXAPIFactory.paid = false;
    }

    /** Logs in as the login screen does, the clients' session cookie included. */
    private void signIn() {
        login("13800000001");
        AppPrefs.setUserMobile(context, "13800000001");
        // The cookie is read back from the prefs that login wrote and given to both HttpHelper
        // cookie settings, the true one and the false one.
        HttpHelper.setCookie(false, AppPrefs.getCookieTag(context));
        HttpHelper.setCookie(true, AppPrefs.getCookieTag(context));
    }

    /** The Me hub's tile at position (3 the wallet), as the user taps it. */
    private Intent tile(int position) {
        // Each call builds a fresh hub and taps one tile, then returns the intent that tile
        // started, for example position 3 gives the wallet.
        Intent toHub = new Intent(context, PersonalSettingActivity.class);
        Activity hub = start(PersonalSettingActivity.class, toHub).get();
        GridView grid = (GridView) hub.findViewById(R.id.setting_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(hub).getNextStartedActivity();
    }

    /**
     * Returns null when the server has no orders yet, which the idleUntil conditions below check
     * before reading a status.
     */
    private PayState.Order lastOrder() {
        PayState.Order last = null;
        for (PayState.Order o : server().pay().orders().values()) {
            last = o;
        }
        return last;
    }

    /**
     * Plays WeChat answering the payment: starts the entry activity the WeChat stand-in asked for.
     * The started-activity queue is the app's, so the screens started before it are skipped.
     */
    private void answerWechat(Activity pay) {
        // The one-element array lets the polling lambda keep the intent it found.
        Intent[] entry = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(pay).getNextStartedActivity();
            // Each poll takes one intent off the queue; screens started earlier, such as the
            // recharge screen itself, are dropped until the WeChat entry activity appears.
            if (next != null && String.valueOf(startedClass(next)).endsWith(".wxapi.WXPayEntryActivity")) {
                entry[0] = next;
            }
            return entry[0] != null;
        }, 5000);
        start(WXPayEntryActivity.class, entry[0]);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Called before clicks that follow closely on other clicks, because a click inside the
     * fast-click window is ignored and the test would then wait for nothing.
     */
    private static void pause() {
        try {
            Thread.sleep(900); // past AppUtils.isFastClick's window
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the recharge from the wallet and picks the first option and a platform row. */
    private RechargeOptionActivity openRecharge(Activity wallet, int platformRow) {
        pause();
        wallet.findViewById(R.id.wallet_recharge).performClick();
        ShadowActivity.IntentForResult toRecharge = shadowOf(wallet).getNextStartedActivityForResult();
        // The wallet may start other screens for a result first, so starts are skipped until
        // request code 1000, the recharge screen's.
        while (toRecharge.requestCode != 1000) {
            toRecharge = shadowOf(wallet).getNextStartedActivityForResult();
        }
        RechargeOptionActivity pay = start(RechargeOptionActivity.class, toRecharge.intent).get();
        ListView options = (ListView) pay.findViewById(R.id.list_view_options);
        // The three options come from the server, so the list is empty until its request returns.
        idleUntil(() -> options.getAdapter() != null && options.getAdapter().getCount() == 3, 5000);
        assertEquals("10元", ((TextView) options.getAdapter().getView(0, null, options).findViewById(R.id.tv_coin)).getText().toString());
        Button payButton = (Button) pay.findViewById(R.id.btn_pay);
        // A platform alone leaves the pay button disabled; picking an option enables it, so the
        // order in which a user taps them does not matter.
        pay.findViewById(platformRow).performClick();
        assertFalse(payButton.isClickable());
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        assertTrue(payButton.isClickable());
        pause();
        return pay;
    }

    @Test
    public void walletRechargeByAlipayReportsAnUnpaidOrderAndCreditsAPaidOne() {
        signIn();
        ActivityController<AudioWalletActivity> controller = start(AudioWalletActivity.class, tile(3));
        AudioWalletActivity wallet = controller.get();
        // The balance shows gold over ten in yuan: the seed user's gold 500 reads "50元".
        idleUntil(() -> "50元".equals(text(wallet, R.id.wallet_balance)), 5000);

        RechargeOptionActivity pay = openRecharge(wallet, R.id.option_alipay_rl);
        pay.findViewById(R.id.btn_pay).performClick();
        idleUntil(() -> lastOrder() != null && "failed".equals(lastOrder().status), 5000);
        // The failed order keeps the platform's result code and an amount of 1000 for the 10 yuan
        // option, a hundred times the yuan shown, while the gold stays at 500.
        assertEquals("6001", lastOrder().failedstatus);
        assertEquals(1000, lastOrder().money);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(500, server().teachers().gold("10001"));

        // With Alipay now paying, the same screen pays again; pause keeps the second click outside
        // the fast-click window.
        PayTask.paid = true;
        pause();
        pay.findViewById(R.id.btn_pay).performClick();
        idleUntil(pay::isFinishing, 5000);
        // After a paid Alipay order the recharge screen finishes with result code 20000 and the
        // order number as the "order" extra.
        assertEquals(20000, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(lastOrder().orderNo, result.getStringExtra("order"));
        assertEquals("paid", lastOrder().status);

        // The wallet gets that result as if it had started the screen itself; it then asks the
        // server for the order's status before showing success.
        shadowOf(wallet).receiveResult(new Intent(wallet, RechargeOptionActivity.class), 20000, result);
        idleUntil(() -> "恭喜您，购买成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(server().requests().stream().anyMatch(r -> r.contains("/payment/api/orderStatus")));
        // Pausing and resuming reloads the balance: 10 yuan bought adds 100 gold, 500 to 600,
        // shown as "60元".
        controller.pause().resume();
        idleUntil(() -> "60元".equals(text(wallet, R.id.wallet_balance)), 5000);
        assertEquals(600, server().teachers().gold("10001"));

        // Gold 605 divided by ten gives 60.5, so the balance keeps one decimal instead of rounding
        // to 60.
        server().teachers().setGold("10001", 605);   // a spending of half a yuan: the fraction shows
        controller.pause().resume();
        idleUntil(() -> "60.5元".equals(text(wallet, R.id.wallet_balance)), 5000);
    }

    @Test
    public void walletRechargeByWechatIsCheckedThroughHandlePayResult() {
        signIn();
        AudioWalletActivity wallet = start(AudioWalletActivity.class, tile(3)).get();

        RechargeOptionActivity pay = openRecharge(wallet, R.id.option_wx_rl);
        pay.findViewById(R.id.btn_pay).performClick();
        idleUntil(() -> lastOrder() != null && "failed".equals(lastOrder().status), 5000);
        assertEquals("-5", lastOrder().failedstatus); // no WeChat app

        // With WeChat installed and paying, the second click reaches the WeChat entry activity,
        // which answers the payment.
        WXAPIFactory.installed = true;
        WXAPIFactory.paid = true;
        pause();
        pay.findViewById(R.id.btn_pay).performClick();
        answerWechat(pay);
        idleUntil(pay::isFinishing, 5000);
        // A WeChat payment finishes with result code 20001 while the server order is still unpaid,
        // since nothing has asked for its status yet.
        assertEquals(20001, shadowOf(pay).getResultCode());
        assertEquals("unpaid", lastOrder().status);

        // handlePayResult is called directly with the wallet as host; it checks the order with the
        // server, which marks it paid and raises gold from 500 to 600.
        AppUtils.handlePayResult(wallet, 20001, shadowOf(pay).getResultIntent());
        idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("paid", lastOrder().status);
        assertEquals(600, server().teachers().gold("10001"));
        assertNotNull(ShadowDialog.getLatestDialog());
        // The dialog shown after a success has a button that copies the helpdesk id to the
        // clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo_helpdesk", clip.getText().toString());
    }

    @Test
    public void aRechargeCancelledInWechatSaysSoOnTheRechargeScreen() {
        signIn();
        AudioWalletActivity wallet = start(AudioWalletActivity.class, tile(3)).get();
        RechargeOptionActivity pay = openRecharge(wallet, R.id.option_wx_rl);
        // Installed but not paying: the entry activity reports a cancel, so the order fails with
        // "-2" and the recharge screen stays open.
        WXAPIFactory.installed = true;
        pay.findViewById(R.id.btn_pay).performClick();
        answerWechat(pay);
        idleUntil(() -> lastOrder() != null && "failed".equals(lastOrder().status), 5000);
        assertEquals("-2", lastOrder().failedstatus);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void anUnpaidOrderIsNotCreditedWhenTheAppClaimsItWasPaid() {
        signIn();
        AudioWalletActivity wallet = start(AudioWalletActivity.class, tile(3)).get();
        RechargeOptionActivity pay = openRecharge(wallet, R.id.option_alipay_rl);
        pay.findViewById(R.id.btn_pay).performClick();
        idleUntil(() -> lastOrder() != null && "failed".equals(lastOrder().status), 5000);

        // The app claims success with code 20000 for an order the server holds as failed; the
        // server's status wins, so the toast says not completed and the gold stays 500.
        AppUtils.handlePayResult(wallet, 20000, new Intent().putExtra("order", lastOrder().orderNo));
        idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(500, server().teachers().gold("10001"));
    }

    private VipServiceActivity openVipService() {
        VipServiceActivity vip = start(VipServiceActivity.class, new Intent(context, VipServiceActivity.class)).get();
        // The tuition "200" is the seed user's VIP balance and shows only once the server answers.
        idleUntil(() -> "200".equals(text(vip, R.id.tuition)), 5000);
        return vip;
    }

    @Test
    public void vipRechargeByAlipayIsCheckedAsVipAndOpensTheHistory() {
        signIn();
        VipServiceActivity vip = openVipService();
        // The right button's dialog copies the same helpdesk id as the wallet's success dialog.
        vip.mRightBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo_helpdesk", clip.getText().toString());

        vip.findViewById(R.id.recharge_tuition).performClick();
        ShadowActivity.IntentForResult toPay = shadowOf(vip).getNextStartedActivityForResult();
        // The tuition recharge opens the shared pay screen with request code 10000.
        assertEquals(10000, toPay.requestCode);
        BasePayActivity pay = start(BasePayActivity.class, toPay.intent).get();
        assertEquals("学费充值", pay.mTitleTv.getText().toString());
        pay.findViewById(R.id.rl_one).performClick();
        pay.findViewById(R.id.rl_alipay).performClick();
        ((EditText) pay.findViewById(R.id.name_nu)).setText("张老师");
        ((EditText) pay.findViewById(R.id.phone_nu)).setText("13900000000");
        Button recharge = (Button) pay.findViewById(R.id.btn_recharge);
        // rl_one is the 1000 yuan amount, and the button names the chosen platform and that
        // amount.
        assertEquals("支付宝充值1000元", recharge.getText().toString());

        PayTask.paid = true;
        recharge.performClick();
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 5000);
        // The pay screen may start other screens first, so each poll takes one start off the queue
        // until the VIP history appears.
        idleUntil(() -> VipLogActivity.class.getName().equals(startedClass(shadowOf(pay).getNextStartedActivity())), 5000);
        assertTrue(server().requests().stream().anyMatch(r -> r.contains("/payment/api/orderStatus") && r.contains("vip")));
        // A paid recharge of 1000 on a balance of 200 leaves 1200, and the status request was made
        // as a VIP order.
        assertEquals(1200.0, server().pay().vipFee("10001"), 0.001);
        assertEquals("张老师", AppPrefs.getSaleName(context));

        VipLogActivity log = start(VipLogActivity.class, new Intent(context, VipLogActivity.class)).get();
        PullToRefreshListView list = (PullToRefreshListView) log.findViewById(R.id.vip_list);
        idleUntil(() -> list.getRefreshableView().getAdapter() != null
                && list.getRefreshableView().getAdapter().getCount() > 1, 5000);
    }

    /** VipPayActivity from the VIP home: the rating of row, then the fee form. */
    private VipPayEvaluateActivity rateTutor(VipServiceActivity vip, int row, String complaint) {
        vip.findViewById(R.id.pay_tuition).performClick();
        ShadowActivity.IntentForResult toRate = shadowOf(vip).getNextStartedActivityForResult();
        assertEquals(1001, toRate.requestCode);
        VipPayActivity rate = start(VipPayActivity.class, toRate.intent).get();
        ListView rows = (ListView) rate.findViewById(R.id.evaluate_list);
        // The rating rows come from the server; evaluateItems stays null until they arrive, so a
        // row clicked earlier would hit an empty list.
        idleUntil(() -> rate.evaluateItems != null, 5000);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        for (int i = 0; i < 3; i++) {   // the list draws its rows again: the chosen one alone shows the mark
            ImageView mark = (ImageView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.evaluate_ic);
            assertEquals(i == row, mark.getVisibility() == View.VISIBLE && mark.getDrawable() != null);
        }
        // A complaint disables the confirm button until a reason is typed, and typing one relabels
        // the button.
        if (complaint != null) {
            assertFalse(rate.confirmButton.isClickable());
            ((EditText) rate.findViewById(R.id.evaluate_content)).setText(complaint);
            assertEquals("提交投诉", rate.confirmButton.getText().toString());
        }
        pause();
        rate.confirmButton.performClick();
        idleUntil(() -> shadowOf(rate).peekNextStartedActivityForResult() != null, 5000);
        Intent toFee = shadowOf(rate).getNextStartedActivityForResult().intent;
        // The rating travels as a one-based string, so row 2 gives evaluate_type "3".
        assertEquals("" + (row + 1), toFee.getStringExtra("evaluate_type"));
        VipPayEvaluateActivity fee = start(VipPayEvaluateActivity.class, toFee).get();
        // tradeId is filled by a server call, so the form is filled only after it.
        idleUntil(() -> fee.tradeId != null, 5000);
        ((EditText) fee.findViewById(R.id.teacher_phone)).setText("13900000009");
        ((EditText) fee.findViewById(R.id.teacher_name)).setText("王老师");
        ((EditText) fee.findViewById(R.id.user_password)).setText("123456");
        fee.findViewById(R.id.time).performClick();
        // The picker value is set directly and then the dialog's positive button confirms it, as a
        // user choosing a time would.
        fee.startPicker.setValue(2);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return fee;
    }

    @Test
    public void payingATutorSignsThePasswordWithTheSaltAndShortFundsAskForARecharge() {
        signIn();
        VipServiceActivity vip = openVipService();
        VipPayEvaluateActivity fee = rateTutor(vip, 0, null);
        ((EditText) fee.findViewById(R.id.unit)).setText("150");
        fee.payButton.performClick();
        idleUntil(() -> "余额不足 立即充值".equals(fee.payButton.getText().toString()), 5000);
        // A second press of the relabelled button opens the tuition recharge with request code
        // 10000 and type "1".
        fee.payButton.performClick();
        ShadowActivity.IntentForResult toRecharge = shadowOf(fee).getNextStartedActivityForResult();
        assertEquals(10000, toRecharge.requestCode);
        assertEquals("1", toRecharge.intent.getStringExtra("type"));

        ((EditText) fee.findViewById(R.id.unit)).setText("50");
        fee.payButton.performClick();
        idleUntil(fee::isFinishing, 5000);
        assertEquals(VipLogActivity.class.getName(), startedClass(shadowOf(fee).getNextStartedActivity()));
        assertEquals(100.0, server().pay().vipFee("10001"), 0.001);
        PayState.VipTrade trade = server().pay().vipTrades().get(0);
        assertEquals("王老师", trade.teacherName);
        assertEquals("100", trade.pay);
        assertEquals("王老师", AppPrefs.getTeacherName(context));
    }

    @Test
    public void aComplaintNeedsItsReasonAndPaysNothing() {
        signIn();
        VipServiceActivity vip = openVipService();
        VipPayEvaluateActivity fee = rateTutor(vip, 2, "迟到");
        // A complaint row relabels the fee form's button as well.
        assertEquals("确认投诉", fee.payButton.getText().toString());
        ((EditText) fee.findViewById(R.id.unit)).setText("50");
        fee.payButton.performClick();
        idleUntil(fee::isFinishing, 5000);
        // A complaint pays nothing: the balance stays 200 though a unit of 50 was entered, and the
        // trade's description is the reason after a fixed prefix.
        assertEquals(200.0, server().pay().vipFee("10001"), 0.001);
        assertEquals("投诉：迟到", server().pay().vipTrades().get(0).description);
    }

    @Test
    public void membershipIsBoughtFromTheWalletsRightButton() {
        signIn();
        AudioWalletActivity wallet = start(AudioWalletActivity.class, tile(3)).get();
        pause();
        // The wallet's right button opens the membership form on the same pay screen class, with
        // no back button.
        wallet.mRightBtn.performClick();
        ShadowActivity.IntentForResult toMember = shadowOf(wallet).getNextStartedActivityForResult();
        BasePayActivity pay = start(BasePayActivity.class, toMember.intent).get();
        assertEquals("会员", pay.mTitleTv.getText().toString());
        assertEquals(View.GONE, pay.mLeftBtn.getVisibility());
        idleUntil(() -> "您还不是会员".equals(text(pay, R.id.member_info)), 5000);
        android.widget.LinearLayout products = (android.widget.LinearLayout) pay.findViewById(R.id.member_products);
        // The two membership products are added as child views once the server answers, so their
        // count is awaited before tapping the first.
        idleUntil(() -> products.getChildCount() == 2, 5000);
        products.getChildAt(0).performClick();

        WXAPIFactory.installed = true;
        WXAPIFactory.paid = true;
        pay.findViewById(R.id.member_wechat).performClick();
        answerWechat(pay);
        // The membership text changes only after the WeChat answer reaches the server and the
        // screen reloads, and the server then holds vip_type 1.
        idleUntil(() -> text(pay, R.id.member_info).startsWith("会员有效期至"), 5000);
        assertEquals(1, server().user("10001").vip_type);
        PullToRefreshListView orders = (PullToRefreshListView) pay.findViewById(R.id.member_orders);
        idleUntil(() -> rows(orders.getRefreshableView()).getCount() > 0, 5000);
        assertTrue(String.valueOf(rows(orders.getRefreshableView()).getItem(0)).contains("月度会员 30元 已支付"));
        assertTrue(server().requests().stream().anyMatch(r -> r.contains("tenpay_success") && r.contains("vip")));
    }

    @Test
    public void courseWarePurchaseOpensForItsCourseAndItsBuyReachesTheServer() {
        signIn();
        Activity wallet = start(AudioWalletActivity.class, tile(3)).get();
        Bundle course = new Bundle();
        course.putInt("courseId", 7);
        // PayLauncher starts the courseware screen for a result, carrying the course bundle and
        // the title resource.
        PayLauncher.launch(wallet, course, R.string.courseware_purchase, PayChannel.COURSE_WARE);
        CourseWarePurchaseActivity pay = start(CourseWarePurchaseActivity.class,
                shadowOf(wallet).getNextStartedActivityForResult().intent).get();
        assertEquals("课件购买", pay.mTitleTv.getText().toString());
        pause();
        pay.findViewById(R.id.courseware_purchase).performClick();
        idleUntil(() -> lastOrder() != null && "failed".equals(lastOrder().status), 5000);
        assertEquals("course", lastOrder().kind);
        // The course id given as the int 7 reaches the server order as the string "7"; Alipay is
        // not paying, so the order fails with "6001".
        assertEquals("7", lastOrder().courseId);
        assertEquals("6001", lastOrder().failedstatus);
    }

    @Test
    public void myCoursewareRowsOpenTheirDetailAndTheRightButtonThePurchases() {
        // This test does not sign in, so the courseware lists open without a session.
        MyCoursewareListActivity mine = start(MyCoursewareListActivity.class, new Intent(context, MyCoursewareListActivity.class)).get();
        assertEquals("我的课件", mine.mTitleTv.getText().toString());
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.my_courseware_list_fragment)).getRefreshableView();
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 5000);
        // The row at position 1 is clicked with id 0, and it must open the courseware detail
        // screen.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(CoursewareDetailActivity.class.getName(), startedClass(detail));
        assertNotNull(start(CoursewareDetailActivity.class, detail).get().findViewById(R.id.courseware_detail));
        pause();
        // pause keeps the right-button click outside the fast-click window after the row click.
        mine.mRightBtn.performClick();
        Intent purchases = shadowOf(mine).getNextStartedActivity();
        assertEquals(CoursewarePurchaseListActivity.class.getName(), startedClass(purchases));
        assertNotNull(start(CoursewarePurchaseListActivity.class, purchases).get().findViewById(R.id.courseware_purchase_list_activity));
    }
}
