/*
 * Issues the app's account-related HTTP calls, from login, registration and passwords to profile,
 * invite codes, device binding, reports and avatar upload. Most methods follow one pattern: they
 * build RequestParams, wrap a purpose-specific handler in XXBHttpResponseHandler, and send through
 * HttpHelper.request only when NetworkUtil reports a connection; otherwise they show the inherited
 * network error toast. Each handler is built with this AuthApi, and the handlers shown report back
 * through its listener, so callers set the listener before calling a method. Passwords are signed
 * by AppUtils.sign with a caller-supplied salt code before they go into params. Several calls
 * first push the session cookie kept in AppPrefs into HttpHelper; LoginHandler saves that cookie
 * after login.
 */
package com.calsazo.education.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.DeviceIdUtil;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.http.Header;

public final class AuthApi extends ApiBase {
    /**
     * Static, so one count is shared by every AuthApi instance; getPendingCount reads it.
     */
    static int pendingCount = 0;

    /**
     * Parses with a fresh Gson per call. Any parse exception is printed and null is returned, so
     * callers must check for null, as IsLoginHandler does.
     */
    static <T> T parseJson(String json, Class<T> clazz) {
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Returns the part after "verify_code_token=" from a Set-Cookie header, or "" if there is none.
    static String extractVerifyCodeToken(Header[] headers) {
        for (int i = 0; i < headers.length; i++) {
            String headerName = headers[i].getName();
            // Header names are compared case-insensitively, and headers with empty names are
            // skipped.
            if (!TextUtils.isEmpty(headerName) && headerName.equalsIgnoreCase("set-cookie")) {
                // Splitting on semicolons separates the cookie from attributes such as Path. The
                // first segment that mentions the token wins and ends the search.
                String[] values = headers[i].getValue().split(";");
                for (int j = 0; j < values.length; j++) {
                    String value = values[j];
                    // The length check keeps substring(18) in range, because 18 is the length of
                    // the key plus its equals sign. For example, the segment
                    // verify_code_token=ab12 yields ab12.
                    if (!TextUtils.isEmpty(value) && value.contains("verify_code_token") && value.length() > 18) {
                        return value.substring(18);
                    }
                }
            }
        }
        return "";
    }

    public static int getPendingCount() {
        return pendingCount;
    }

    public AuthApi(Context context) {
        super(context);
    }

    public final void login(String mobile, String password, String saltCode) {
        // The dialog is shown before any check and handed to LoginHandler, which dismisses it on
        // success or failure; the offline branch dismisses it here instead.
        LoadingDialog dlg = new LoadingDialog(this.context);
        dlg.show();
        RequestParams params = new RequestParams();
        LoginHandler handler = new LoginHandler(this, dlg);
        XXBHttpResponseHandler loginHandler = new XXBHttpResponseHandler(this.context, handler);
        // Only the signed form of the password is sent. When sign returns null, no request is made
        // and no listener callback happens.
        String signPwd = AppUtils.sign(password, saltCode);
        if (signPwd != null) {
            params.put("mobile", mobile);
            params.put("password", signPwd);
            if (NetworkUtil.isNetworkAvailable(this.context)) {
                String url = "http://api.edu-app.example:3000/api/user/login_v2_0";
                HttpHelper.request(this.context, false, url, params, loginHandler);
            } else {
                LoadingDialog.dismissQuietly(dlg);
                showNetworkErrorToast();
            }
        }
    }

    public final void logout(String token) {
        // As in login, the dialog belongs to LogoutHandler once the request is sent and is closed
        // here only when offline.
        LoadingDialog dlg = new LoadingDialog(this.context, "请稍候...");
        dlg.show();
        RequestParams params = new RequestParams();
        LogoutHandler handler = new LogoutHandler(this, dlg);
        XXBHttpResponseHandler httpHandler = new XXBHttpResponseHandler(this.context, handler);
        params.put("token", token);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/logout";
            HttpHelper.request(this.context, false, url, params, httpHandler);
        } else {
            showNetworkErrorToast();
            LoadingDialog.dismissQuietly(dlg);
        }
    }

    public final void fetchVerifyCodeImage() {
        // Uses HttpHelper.get with no connectivity check and no XXBHttpResponseHandler wrapper, so
        // VerifyCodeImageHandler receives the response directly.
        String url = "http://verify.edu-app.example/smssec/verifyCodeService/genVerifyCodeImage";
        HttpHelper.get(url, new VerifyCodeImageHandler(this));
    }

    public final void checkImageCode(String cipherCode, String text, int buzType, String mobile) {
        RequestParams params = new RequestParams();
        params.put("cipherCode", cipherCode);
        params.put("code", text);
        // The code check is asked to ignore case; cipherCode and buzType come from the caller
        // unchanged.
        params.put("ignoreCase", true);
        params.put("expireTime", "60000");
        params.put("buz_type", buzType);
        params.put("mobile_number", mobile);
        // Passed to HttpHelper directly instead of being wrapped in XXBHttpResponseHandler.
        CheckVerifyCodeHandler verifyCodeHandler = new CheckVerifyCodeHandler(this);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/verifycode_image";
            HttpHelper.request(this.context, false, url, params, verifyCodeHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void getPerInfo() {
        RequestParams params = new RequestParams();
        UserInfoHandler handler = new UserInfoHandler(this);
        XXBHttpResponseHandler perInfoHandler = new XXBHttpResponseHandler(this.context, handler);
        // The same version field is sent by getSaltCode.
        params.put("version", "v2.0.0");
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/getPerInfo";
            HttpHelper.request(this.context, false, url, params, perInfoHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void checkInvitedCode(String code) {
        RequestParams params = new RequestParams();
        InviteResponseHandler handler = new InviteResponseHandler(this);
        XXBHttpResponseHandler httpResponseHandler = new XXBHttpResponseHandler(this.context, handler);
        params.put("code", code);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/invited_code";
            HttpHelper.request(this.context, false, url, params, httpResponseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void canUseInvitedCode() {
        CodeUseHandler useHandler = new CodeUseHandler(this);
        // Reads the cookie segment that LoginHandler.saveSessionCookie stored and pushes it into
        // HttpHelper so the request carries the session. This call makes no connectivity check and
        // does not wrap CodeUseHandler.
        String cookie = AppPrefs.getCookieTag(this.context);
        RequestParams params = new RequestParams();
        HttpHelper.setCookie(false, cookie);
        String api = "http://api.edu-app.example:3000/api/user/canUseInvitedcode";
        HttpHelper.request(this.context, false, api, params, useHandler);
    }

    public final void getScoreInfo() {
        JsonResponseHandler handler = new JsonResponseHandler(this);
        XXBHttpResponseHandler scoreInfoHandler = new XXBHttpResponseHandler(this.context, handler);
        RequestParams params = new RequestParams();
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/get_score_info";
            HttpHelper.request(this.context, false, url, params, scoreInfoHandler);
        } else {
            showNetworkErrorToast();
            // Unlike most methods here, the offline branch also calls the listener with a null
            // message, so a caller waiting for a result still gets a callback. The listener must
            // already be set, because it is called without a null check.
            listener.onError(null);
        }
    }

    public final void checkLogin() {
        IsLoginHandler isLoginHandler = new IsLoginHandler(this);
        XXBHttpResponseHandler httpResponseHandler = new XXBHttpResponseHandler(this.context, isLoginHandler);
        RequestParams params = new RequestParams();
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "http://api.edu-app.example:3000/api/user/islogin";
            HttpHelper.request(this.context, false, url, params, httpResponseHandler);
        } else {
            showNetworkErrorToast();
            // Same offline contract as getScoreInfo: onError(null) goes to a listener that must
            // already be set.
            listener.onError(null);
        }
    }

    public final void sendVerifyCode(String mobile) {
        RequestParams params = new RequestParams();
        SendVerifyCodeHandler handler = new SendVerifyCodeHandler(this);
        XXBHttpResponseHandler sendVerifyCodeHandler = new XXBHttpResponseHandler(this.context, handler);
        params.put("mobile_number", mobile);
        // buz_type 3 is the same value resetPassword sends with the verify code.
        params.put("buz_type", "3");
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/verifycode";
            HttpHelper.request(this.context, false, url, params, sendVerifyCodeHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void getUserByMobile(String mobile) {
        RequestParams params = new RequestParams();
        UserByMobileHandler getUserByMobileHandler = new UserByMobileHandler(this);
        XXBHttpResponseHandler userByMobileHandler = new XXBHttpResponseHandler(this.context, getUserByMobileHandler);
        params.put("mobile", mobile);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/getUserByMobile_v2_0";
            HttpHelper.request(this.context, false, url, params, userByMobileHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void getSaltCode(String mobile, String type) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("version", "v2.0.0");
        SaltCodeHandler handler = new SaltCodeHandler(this);
        XXBHttpResponseHandler saltCodeHandler = new XXBHttpResponseHandler(this.context, handler);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/getSaltcodeByMobile";
            HttpHelper.request(this.context, false, url, params, saltCodeHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void bindDevice(String devId) {
        // A null or empty id sends nothing and triggers no listener callback; it is only logged.
        if (TextUtils.isEmpty(devId)) {
            Log.d("empty", devId);
        } else {
            RequestParams params = new RequestParams();
            boolean isNewDevice = AppPrefs.isNewDevice(this.context);
            params.put("dev_id", devId);
            // The new-device flag from AppPrefs is sent as 1 or 0.
            params.put("isnew", isNewDevice ? "1" : "0");
            String cookie = AppPrefs.getCookieTag(this.context);
            BindDeviceHandler handler = new BindDeviceHandler(this);
            // The saved session cookie goes into HttpHelper first, as in canUseInvitedCode. This
            // call makes no connectivity check and passes BindDeviceHandler unwrapped.
            HttpHelper.setCookie(false, cookie);
            String url = "http://api.edu-app.example:3000/api/device/bind";
            HttpHelper.request(this.context, false, url, params, handler);
        }
    }

    public final void bindCurrentDevice(Context context) {
        // The bind runs through a separate AuthApi on the given context, so this instance's
        // listener is untouched. BindDeviceCallback receives this instance, the context and the id
        // so it can act on the result.
        AuthApi authApi = new AuthApi(context);
        // The stored device id is passed through DeviceIdUtil.encode before sending, whereas
        // submitQuestion sends the stored id as it is.
        String devId = DeviceIdUtil.encode(AppPrefs.getDeviceId(context));
        authApi.setListener(new BindDeviceCallback(this, context, devId));
        authApi.bindDevice(devId);
    }

    public final void register(String mobile, String newPwd, String verifyCode, String saltCode) {
        LoadingDialog dlg = new LoadingDialog(this.context, "请稍候...");
        dlg.show();
        RequestParams params = new RequestParams();
        RegisterHandler handler = new RegisterHandler(this, dlg);
        XXBHttpResponseHandler registerHandler = new XXBHttpResponseHandler(this.context, handler);
        // Signed with the caller's salt code as in login. verify_code carries the code the user
        // entered, and new_user is sent as 1.
        String encryptPwd = AppUtils.sign(newPwd, saltCode);
        params.put("mobile", mobile);
        params.put("password", encryptPwd);
        params.put("verify_code", verifyCode);
        params.put("new_user", "1");
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/register_v2_0";
            HttpHelper.request(this.context, false, url, params, registerHandler);
        } else {
            showNetworkErrorToast();
            LoadingDialog.dismissQuietly(dlg);
        }
    }

    public final void resetPassword(String mobile, String newPwd, String verifyCode, String saltCode) {
        LoadingDialog pdialog = new LoadingDialog(this.context, "请稍候...");
        pdialog.show();
        RequestParams params = new RequestParams();
        // ResetPasswordHandler owns the dialog once the request is sent; the offline branch closes
        // it here.
        ResetPasswordHandler handler = new ResetPasswordHandler(this, pdialog);
        XXBHttpResponseHandler passwordHandler = new XXBHttpResponseHandler(this.context, handler);
        String encryptPwd = AppUtils.sign(newPwd, saltCode);
        params.put("mobile", mobile);
        params.put("password", encryptPwd);
        params.put("verify_code", verifyCode);
        // buz_type 3 matches the value sendVerifyCode sends.
        params.put("buz_type", "3");
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/user/setpassword_v2.0";
            HttpHelper.request(this.context, false, url, params, passwordHandler);
        } else {
            showNetworkErrorToast();
            LoadingDialog.dismissQuietly(pdialog);
        }
    }

    /**
     * The DefaultLocale lint warning is suppressed for the toLowerCase calls below, which use the
     * device's default locale.
     */
    @SuppressLint("DefaultLocale")
    public final void updatePassword(String oldPwd, String newPwd, String saltCode) {
        RequestParams params = new RequestParams();
        UpdatePasswordHandler updatePasswordHandler = new UpdatePasswordHandler(this);
        XXBHttpResponseHandler passwordHandler = new XXBHttpResponseHandler(this.context, updatePasswordHandler);
        String oldPassword = AppUtils.sign(oldPwd, saltCode);
        String password = AppUtils.sign(newPwd, saltCode);
        // Both signatures must be non-null, or nothing is sent and no callback fires.
        if (oldPassword != null && password != null) {
            // The old and new signatures are sent lowercased (signature AB12 becomes ab12), while
            // confirmPassword carries the new signature exactly as sign returned it.
            params.put("oldPassword", oldPassword.toLowerCase());
            params.put("password", password.toLowerCase());
            params.put("confirmPassword", password);
            if (NetworkUtil.isNetworkAvailable(this.context)) {
                String url = "http://api.edu-app.example:3000/api/user/updatepassword_v2_0";
                HttpHelper.request(this.context, false, url, params, passwordHandler);
            } else {
                showNetworkErrorToast();
            }
        }
    }

    public final void submitQuestion(String content, String contact) {
        RequestParams params = new RequestParams();
        QuestionHandler questionHandler = new QuestionHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.context, questionHandler);
        // The stored device id goes out unencoded here.
        params.put("dev_id", AppPrefs.getDeviceId(this.context));
        params.put("content", content);
        params.put("contact", contact);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/account/question_v2";
            HttpHelper.request(this.context, false, url, params, responseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * Runs the runnable on the UI thread only when the context is an Activity. For any other
     * context it is not run at all, so a LoginHandler result would never reach the listener.
     */
    protected final void postToUi(Runnable runnable) {
        if (this.context instanceof Activity) {
            ((Activity) this.context).runOnUiThread(runnable);
        }
    }

    public final void updatePerInfo(RequestParams params) {
        UpdatePerInfoHandler updatePerInfoHandler = new UpdatePerInfoHandler(this);
        XXBHttpResponseHandler perInfoHandler = new XXBHttpResponseHandler(context, updatePerInfoHandler);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            // The caller builds every field; they are logged at debug level before sending.
            Logger.debug("params", params.toString());
            String url = "http://api.edu-app.example:3000/api/user/updatePerInfo_v2_0";
            HttpHelper.request(context, false, url, params, perInfoHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void updateCoordinates() {
        RequestParams params = new RequestParams();
        CoordinatesHandler coordinatesHandler = new CoordinatesHandler(this);
        // Coordinates start empty and are filled by appending the doubles, so latitude 39.9
        // becomes "39.9". With no location available, both are sent as empty strings.
        String lat = "";
        String lon = "";
        EDUApplication eduApplication = EDUApplication.getInstance();
        AMapLocation aMapLocation = EDUApplication.getInstance().getLocation();
        if (eduApplication != null && aMapLocation != null) {
            lat += aMapLocation.getLatitude();
            lon += aMapLocation.getLongitude();
        }
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, coordinatesHandler);
        params.put("latitude", lat);
        params.put("longitude", lon);
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "http://api.edu-app.example:3000/api/user/coordinatesUpdate";
            HttpHelper.request(context, false, url, params, responseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void getPushServer() {
        RequestParams params = new RequestParams();
        AuthResponseHandler authResponseHandler = new AuthResponseHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.context, authResponseHandler);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/push/server";
            HttpHelper.request(this.context, false, url, params, responseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void getReportList(String topictype) {
        // This call makes no connectivity check and passes ReportListStatusHandler unwrapped.
        ReportListStatusHandler statusHandler = new ReportListStatusHandler(this);
        RequestParams params = new RequestParams();
        params.put("topictype", topictype);
        String url = "http://api.edu-app.example:3000/api/report/list";
        HttpHelper.request(this.context, false, url, params, statusHandler);
    }

    public final void updateSysConfig(String type, String value) {
        SimpleStatusHandler statusHandler = new SimpleStatusHandler(this);
        RequestParams params = new RequestParams();
        params.put("sys_config_type", type);
        params.put("sys_config_value", value);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, statusHandler);
        String url = "http://api.edu-app.example:3000/api/user/userSysConfig";
        // Sent without a connectivity check, although the handler is wrapped.
        HttpHelper.request(context, false, url, params, responseHandler);
    }

    public final void reportTopic(String topicId, int reportType, String topicType) {
        RequestParams params = new RequestParams();
        ReportListHandler requestHandler = new ReportListHandler(this);
        XXBHttpResponseHandler httpHandler = new XXBHttpResponseHandler(this.context, requestHandler);
        params.put("topictype", topicType);
        params.put("topicid", topicId);
        params.put("reporttype", reportType);
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String url = "http://api.edu-app.example:3000/api/topic/report";
            HttpHelper.request(context, false, url, params, httpHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    public final void uploadAvatar(Bitmap bitmap) {
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        // Compresses the bitmap to JPEG at quality 100 entirely in memory, then streams those
        // bytes as userfile.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, boas);
        ByteArrayInputStream in = new ByteArrayInputStream(boas.toByteArray());
        RequestParams params = new RequestParams();
        StringResponseHandler stringResponseHandler = new StringResponseHandler(this);
        // Any exception during params or request setup is only logged, with no listener callback.
        try {
            params.put("userfile", in);
            // The upload carries both the stored HTTP token and the saved session cookie.
            params.put("token", AppPrefs.getHttpToken(context));
            params.put("buz", 1);
            String cookie = AppPrefs.getCookieTag(context);
            HttpHelper.setCookie(false, cookie);
            Logger.info("AuthAPI", "upload avatar");
            if (NetworkUtil.isNetworkAvailable(context)) {
                String url = "http://api.edu-app.example:3000/api/file/uploadupy_v2";
                HttpHelper.request(context, false, url, params, stringResponseHandler);
            } else {
                // The offline path shows its own toast instead of showNetworkErrorToast and guards
                // against a null context.
                if (context != null)
                    ToastUtil.show(context, "没有网络了，检查一下吧！");
            }
        } catch (Exception e) {
            Logger.e("AuthAPI", String.valueOf(e));
        }
    }
}
