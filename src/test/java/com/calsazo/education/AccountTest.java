/*
 * Drives the login, registration, password and session screens end to end under Robolectric
 * against the stub server. Each test types into fields, taps buttons and waits with idleUntil for
 * the asynchronous replies. Robolectric records started activities instead of launching them, so
 * each test reads the recorded intent and starts the next screen itself. Assertions check the
 * app's stored preferences and the stub server's sessions, SMS codes, salts and password hashes.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.api.AuthApi;
import com.calsazo.education.api.LoginDialogHelper;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** Log in, register, set and reset and change the password, the session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccountFlowBase {

    /** The login screen as a guest's tap opens it (ToastUtil.startLogin), with a mobile typed and Next tapped. */
    private ShadowActivity.IntentForResult enterMobile(String mobile) {
        ToastUtil.startLogin(context, false, -1);
        // startLogin was given the application context, so its intent is recorded on the
        // application rather than on an activity.
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity_InputMobile input = start(LoginActivity_InputMobile.class, toLogin);
        // Empties the recorded starts, so the one read after Next is the start that Next caused.
        while (shadowOf(input).getNextStartedActivityForResult() != null) {
            // the login screen's own start is recorded too
        }
        ((EditText) input.findViewById(R.id.mobile_phone)).setText(mobile);
        input.findViewById(R.id.next).performClick();
        // peek leaves the entry in the queue, so the get on the next line still returns it. The
        // wait allows up to 5 seconds for the mobile-check reply.
        idleUntil(() -> shadowOf(input).peekNextStartedActivityForResult() != null, 5000);
        return shadowOf(input).getNextStartedActivityForResult();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toastIs(String text) {
        // Only an exact match with the latest toast ends the wait, so an earlier toast with other
        // text does not count.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void loginThroughTheScreensOpensASessionAndAWrongPasswordShowsTheServersMessage() {
        // A seed mobile that has a password leads to the password screen.
        ShadowActivity.IntentForResult next = enterMobile("13800000001");
        assertEquals(LoginActivity_InputPwd.class.getName(), startedClass(next.intent));
        LoginActivity_InputPwd pwd = start(LoginActivity_InputPwd.class, next.intent);
        // The screen fetches verifyCode on start; the test waits for it so the login tap below
        // runs with the code in hand.
        idleUntil(() -> pwd.verifyCode != null, 5000);

        type(pwd, R.id.pwd, "654321");
        pwd.findViewById(R.id.login).performClick();
        toastIs("密码错误");
        // A rejected password leaves the app logged out.
        assertFalse(AppPrefs.isLoggedIn(context));

        type(pwd, R.id.pwd, "123456");
        pwd.findViewById(R.id.login).performClick();
        idleUntil(pwd::isFinishing, 5000);
        // A good password finishes the screen with RESULT_OK. The stored token must be a live
        // server session, and the cookie tag carries the same id, compared after trim().
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        String sid = AppPrefs.getHttpToken(context);
        assertEquals("10001", server().sessions().get(sid));
        assertEquals("calsazo_club=" + sid, AppPrefs.getCookieTag(context).trim());
        assertTrue(AppPrefs.isLoggedIn(context));
        assertEquals("李明", AppPrefs.getCurrentUser(context).getLoginname());
        idleUntil(() -> AppPrefs.getTotalGold(context) == 50, 5000);   // the buy dialogs' balance: 500 gold, 50元
    }

    @Test
    public void aLoginAfterSwitchingUserClosesTheScreenItWasSwitchedFrom() {
        // Started directly rather than through startLogin, as when the user is being switched.
        LoginActivity_InputMobile input = start(LoginActivity_InputMobile.class, new Intent(context, LoginActivity_InputMobile.class));
        while (shadowOf(input).getNextStartedActivityForResult() != null) {
            // the login screen's own start is recorded too
        }
        type(input, R.id.mobile_phone, "13800000001");
        input.findViewById(R.id.next).performClick();
        idleUntil(() -> shadowOf(input).peekNextStartedActivityForResult() != null, 5000);
        // Returning RESULT_OK for the next screen stands in for a login completed further on; the
        // mobile screen must then finish with RESULT_OK as well.
        shadowOf(input).receiveResult(shadowOf(input).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
    }

    @Test
    public void aNewMobileRegistersWithPictureAndSmsCodesThenCompletesItsProfile() {
        // An unknown mobile leads to the registration screen.
        ShadowActivity.IntentForResult next = enterMobile("13900000009");
        assertEquals(Register_NoMobile.class.getName(), startedClass(next.intent));
        Register_NoMobile reg = start(Register_NoMobile.class, next.intent);
        // cipherCode is filled once the picture code has loaded.
        idleUntil(() -> !reg.cipherCode.isEmpty(), 5000);

        type(reg, R.id.reg_image_code, "wrong");
        reg.findViewById(R.id.reg_get_code).performClick();
        toastIs("图片验证码错误");
        String cipher = reg.cipherCode;
        // A wrong picture code makes the screen fetch a new one, so the test waits for cipherCode
        // to change before reading the answer from the server's captcha map.
        idleUntil(() -> !reg.cipherCode.equals(cipher), 5000);
        type(reg, R.id.reg_image_code, server().captchas().get(reg.cipherCode));
        reg.findViewById(R.id.reg_get_code).performClick();
        idleUntil(() -> server().smsCodes().containsKey("13900000009"), 5000);

        // The SMS code is taken from the server's record of what it sent.
        type(reg, R.id.reg_sms_code, server().smsCodes().get("13900000009").code);
        type(reg, R.id.reg_pwd, "abc123");
        reg.findViewById(R.id.reg_ok).performClick();
        idleUntil(reg::isFinishing, 5000);
        State.User user = server().userByMobile("13900000009");
        // The stored hash is State.sign of the plain password and the salt the server keeps for
        // this mobile.
        assertEquals(State.sign("abc123", server().salts().get("13900000009")), user.passwordHash);
        assertEquals(user.user_id, AppPrefs.getCurrentUser(context).getUser_id());
        // Registration goes on to the profile screen, which the test then starts with a fresh
        // intent.
        assertEquals(PersonSetMsgActivity.class.getName(), startedClass(shadowOf(reg).getNextStartedActivity()));

        PersonSetMsgActivity set = start(PersonSetMsgActivity.class, new Intent(context, PersonSetMsgActivity.class));
        type(set, R.id.user_name, "小新");
        set.findViewById(R.id.next).performClick();
        idleUntil(set::isFinishing, 5000);
        // Read from the same server user object fetched above, so this passes only if the server
        // updated that record in place.
        assertEquals("小新", user.loginname);
    }

    @Test
    public void aUserWithoutPasswordSetsOneWithTheSmsCodeThenLogsIn() {
        ShadowActivity.IntentForResult next = enterMobile("13800000002");
        // A seed user with no password is sent to SetPasswd instead of the password screen.
        assertEquals(SetPasswd.class.getName(), startedClass(next.intent));
        SetPasswd set = start(SetPasswd.class, next.intent);
        // SetPasswd asks for an SMS code on start; the wait covers both its token and the code the
        // server issued.
        idleUntil(() -> set.verifyToken != null && server().smsCodes().containsKey("13800000002"), 5000);

        type(set, R.id.forgot_pwd, "pass66");
        type(set, R.id.forgot_code, "abc");
        set.findViewById(R.id.forgot_ok).performClick();
        // A wrong SMS code is refused with a toast before the real code is tried.
        toastIs("验证码错误");

        type(set, R.id.forgot_code, server().smsCodes().get("13800000002").code);
        set.findViewById(R.id.forgot_ok).performClick();
        toastIs("密码设置成功");
        assertEquals(State.sign("pass66", server().salts().get("13800000002")), server().userByMobile("13800000002").passwordHash);
        // Once the password is set, the screen goes on to the password screen and waits for its
        // result.
        assertEquals(LoginActivity_InputPwd.class.getName(), startedClass(shadowOf(set).getNextStartedActivityForResult().intent));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity_InputPwd pwd = start(LoginActivity_InputPwd.class, enterMobile("13800000001").intent);
        pwd.findViewById(R.id.forgetpwd).performClick();
        Intent toForgot = shadowOf(pwd).getNextStartedActivityForResult().intent;
        // The forgot link's intent is started directly, as the screens themselves would start it.
        ForgotPwdActivity_v4 forgot = start(ForgotPwdActivity_v4.class, toForgot);
        idleUntil(() -> forgot.token != null && server().smsCodes().containsKey("13800000001"), 5000);
        // Right after the automatic send, resending is not allowed yet.
        assertFalse(forgot.resendButton.isEnabled());

        type(forgot, R.id.forgot_pwd, "newpass9");
        type(forgot, R.id.forgot_code, server().smsCodes().get("13800000001").code);
        forgot.findViewById(R.id.forgot_ok).performClick();
        idleUntil(forgot::isFinishing, 5000);
        assertEquals(State.sign("newpass9", server().salts().get("13800000001")), server().userByMobile("13800000001").passwordHash);
    }

    @Test
    public void changingThePasswordChecksTheOldOne() {
        login("13800000001");
        ChangePwdActivity change = start(ChangePwdActivity.class, new Intent(context, ChangePwdActivity.class));
        type(change, R.id.change_pwd1, "000000");
        type(change, R.id.change_pwd2, "secret88");
        change.findViewById(R.id.change_ok).performClick();
        toastIs("原密码错误");

        type(change, R.id.change_pwd1, "123456");
        change.findViewById(R.id.change_ok).performClick();
        idleUntil(change::isFinishing, 5000);
        assertEquals(State.sign("secret88", server().salts().get("13800000001")), server().userByMobile("13800000001").passwordHash);
    }

    @Test
    public void theSessionCheckFollowsTheServerAndTheDeviceIsBound() {
        login("13800000001");
        // Only the local flag is cleared; the server still holds the session, so tryAutoLogin sets
        // the flag back.
        AppPrefs.setLoggedIn(context, false);
        LoginDialogHelper.tryAutoLogin(context, true);
        idleUntil(() -> AppPrefs.isLoggedIn(context), 5000);

        // Once the server forgets every session, the same check logs the app out.
        server().sessions().clear();
        LoginDialogHelper.tryAutoLogin(context, true);
        idleUntil(() -> !AppPrefs.isLoggedIn(context), 5000);

        LoginActivity_InputMobile any = start(LoginActivity_InputMobile.class, new Intent(context, LoginActivity_InputMobile.class));
        // The app counts as a new device until bindCurrentDevice has succeeded.
        assertTrue(AppPrefs.isNewDevice(context));
        new AuthApi(any).bindCurrentDevice(any);
        idleUntil(() -> !AppPrefs.isNewDevice(context), 5000);
        // The device the server recorded must carry a dev_id.
        assertNotNull(server().devices().values().iterator().next().dev_id);
    }
}
