// Stand-in for the app's backend: the account paths (users, sessions, codes, devices, push address).
package stub.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.State.User;

/**
 * /api/user/*, /api/device/bind, /api/push/server, /api/account/question_v2 and the picture code of
 * verify.edu-app.example. Passwords arrive as AppUtils.sign(password, salt) with the mobile's salt code
 * from getSaltcodeByMobile; the server keeps that hash and compares it at login.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/api/user/getUserByMobile_v2_0", AccountRoutes::userByMobile);
        r.on("/api/user/getSaltcodeByMobile", AccountRoutes::saltCode);
        r.on("/api/user/login_v2_0", AccountRoutes::login);
        r.on("/api/user/register_v2_0", AccountRoutes::register);
        r.on("/api/user/setpassword_v2.0", AccountRoutes::setPassword);
        r.on("/api/user/updatepassword_v2_0", AccountRoutes::updatePassword);
        r.on("/api/user/islogin", AccountRoutes::isLogin);
        r.on("/api/user/logout", AccountRoutes::logout);
        r.on("/api/user/getPerInfo", AccountRoutes::perInfo);
        r.on("/api/user/updatePerInfo_v2_0", AccountRoutes::updatePerInfo);
        r.on("/api/user/userSysConfig", AccountRoutes::sysConfig);
        r.on("/api/user/invited_code", AccountRoutes::invitedCode);
        r.on("/api/user/canUseInvitedcode", AccountRoutes::canUseInvitedCode);
        r.on("/api/user/get_score_info", AccountRoutes::scoreInfo);
        r.on("/api/user/coordinatesUpdate", AccountRoutes::coordinates);
        r.on("/api/user/verifycode", AccountRoutes::sendSms);
        r.on("/api/user/verifycode_image", AccountRoutes::checkImageCode);
        r.on("/smssec/verifyCodeService/genVerifyCodeImage", AccountRoutes::imageCode);
        r.on("/api/device/bind", AccountRoutes::bindDevice);
        r.on("/api/push/server", AccountRoutes::pushServer);
        r.on("/api/account/question_v2", AccountRoutes::question);
    }

    private static State state() {
        return StubServer.state();
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** {is_exist, has_password, mobile}: the login screen routes on these. */
    static Reply userByMobile(Request req) {
        String mobile = req.param("mobile");
        if (!isMobile(mobile)) {
            return Reply.fail(1, "手机号码格式不正确");
        }
        User u = state().userByMobile(mobile);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mobile", mobile);
        m.put("is_exist", u != null ? 1 : 0);
        m.put("has_password", u != null && u.hasPassword() ? 1 : 0);
        if (u != null) {
            m.put("user_id", u.user_id);
        }
        return Reply.ok(m);
    }

    /**
     * {salt_code}. Type 2 (login) and 4 (change password) need a known mobile; 1 and 3 (register, set password) don't.
     * Type 3 also sends the SMS code the new password is set with (SetPasswd and the forgotten-password page ask so).
     */
    static Reply saltCode(Request req) {
        String mobile = req.param("mobile");
        String type = req.param("type", "");
        if (!isMobile(mobile)) {
            return Reply.fail(1, "手机号码格式不正确");
        }
        if (("2".equals(type) || "4".equals(type)) && state().userByMobile(mobile) == null) {
            return Reply.fail(2, "该手机号尚未注册");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("salt_code", state().saltFor(mobile));
        if ("3".equals(type)) {
            System.err.println("[stub-server] SMS to " + mobile + ": " + state().sendSms(mobile, type).code);
        }
        return Reply.ok(m);
    }

    static Reply login(Request req) {
        String mobile = req.param("mobile");
        String password = req.param("password", "");
        State s = state();
        synchronized (s) {
            User u = s.userByMobile(mobile);
            if (u == null) {
                return Reply.fail(1, "该手机号尚未注册");
            }
            if (!u.hasPassword()) {
                return Reply.fail(2, "该账号还没有设置密码");
            }
            if (!u.passwordHash.equalsIgnoreCase(password)) {
                return Reply.fail(3, "密码错误");
            }
            return loggedIn(s, u, "登录成功");
        }
    }

    /** Opens a session: the calsazo_club cookie, and the same value as result.token. */
    private static Reply loggedIn(State s, User u, String msg) {
        String sid = s.openSession(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", sid);
        m.put("user_id", u.user_id);
        m.put("mobile", u.mobile);
        m.put("is_info_complete", u.is_info_complete);
        return Reply.envelope(0, msg, m).cookie(StubServer.SESSION_COOKIE, sid, "Path=/");
    }

    static Reply register(Request req) {
        String mobile = req.param("mobile");
        String password = req.param("password", "");
        State s = state();
        synchronized (s) {
            if (!isMobile(mobile)) {
                return Reply.fail(1, "手机号码格式不正确");
            }
            User u = s.userByMobile(mobile);
            if (u != null && u.hasPassword()) {
                return Reply.fail(2, "该手机号已注册");
            }
            if (password.isEmpty()) {
                return Reply.fail(4, "密码不能为空");
            }
            if (!s.useSms(mobile, req.param("verify_code"))) {
                return Reply.fail(3, "验证码错误");
            }
            if (u == null) {
                u = s.addUser(mobile);
            }
            u.passwordHash = password.toLowerCase();
            return loggedIn(s, u, "注册成功");
        }
    }

    static Reply setPassword(Request req) {
        String mobile = req.param("mobile");
        String password = req.param("password", "");
        State s = state();
        synchronized (s) {
            User u = s.userByMobile(mobile);
            if (u == null) {
                return Reply.fail(1, "该手机号尚未注册");
            }
            if (password.isEmpty()) {
                return Reply.fail(4, "密码不能为空");
            }
            if (!s.useSms(mobile, req.param("verify_code"))) {
                return Reply.fail(3, "验证码错误");
            }
            u.passwordHash = password.toLowerCase();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", u.user_id);
            m.put("mobile", u.mobile);
            return Reply.envelope(0, "密码设置成功", m);
        }
    }

    static Reply updatePassword(Request req) {
        State s = state();
        synchronized (s) {
            User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String old = req.param("oldPassword", "");
            String password = req.param("password", "");
            if (!u.hasPassword() || !u.passwordHash.equalsIgnoreCase(old)) {
                return Reply.fail(3, "原密码错误");
            }
            if (password.isEmpty() || !password.equalsIgnoreCase(req.param("confirmPassword", ""))) {
                return Reply.fail(4, "两次输入的密码不一致");
            }
            u.passwordHash = password.toLowerCase();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", u.user_id);
            return Reply.envelope(0, "密码修改成功", m);
        }
    }

    static Reply isLogin(Request req) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_login", state().sessionUser(req) != null);
        return Reply.ok(m);
    }

    static Reply logout(Request req) {
        State s = state();
        synchronized (s) {
            String sid = s.sessionId(req);
            String userId = sid == null ? null : s.sessions.remove(sid);
            for (State.Device d : s.devices.values()) {
                if (userId != null && userId.equals(d.user_id)) {
                    d.user_id = null;   // its pushes are no longer this user's
                }
            }
        }
        return Reply.envelope(0, "已退出登录", null).cookie(StubServer.SESSION_COOKIE, "deleted", "Path=/; Max-Age=0");
    }

    /** The whole UserInfo of the session's user. */
    static Reply perInfo(Request req) {
        User u = state().sessionUser(req);
        return u == null ? Reply.notLoggedIn() : Reply.ok(u);
    }

    static Reply updatePerInfo(Request req) {
        State s = state();
        synchronized (s) {
            User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            try {
                for (String key : req.params().keySet()) {
                    String v = req.param(key);
                    switch (key) {
                        case "loginname": u.loginname = v; break;
                        case "gender": u.gender = Integer.parseInt(v.trim()); break;
                        case "profile_image_url": u.profile_image_url = v; break;
                        case "edu_grade": u.edu_grade = v; break;
                        case "edu_grade_id": u.edu_grade_id = Integer.parseInt(v.trim()); break;
                        case "edu_province": u.edu_province = v; break;
                        case "province_id": u.province_id = Integer.parseInt(v.trim()); break;
                        case "edu_city": u.edu_city = v; break;
                        case "city_id": u.city_id = Integer.parseInt(v.trim()); break;
                        case "edu_area": u.edu_area = v; break;
                        case "area_id": u.area_id = Integer.parseInt(v.trim()); break;
                        case "edu_school": u.edu_school = v; break;
                        case "edu_school_id": u.edu_school_id = Integer.parseInt(v.trim()); break;
                        default: break;
                    }
                }
            } catch (NumberFormatException e) {
                return Reply.fail(1, "参数格式不正确");
            }
            u.is_info_complete = !u.loginname.isEmpty() && !u.edu_grade.isEmpty()
                    && !u.edu_province.isEmpty() && !u.edu_city.isEmpty();
            return Reply.envelope(0, "修改成功", u);
        }
    }

    /** sys_config_type 2..8 switch one notice setting on ("1") or off ("0"). */
    static Reply sysConfig(Request req) {
        State s = state();
        synchronized (s) {
            User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String type = req.param("sys_config_type", "");
            boolean on = "1".equals(req.param("sys_config_value"));
            switch (type) {
                case "2": u.question_answer_voice_config = on; break;
                case "3": u.operation_push_config = on; break;
                case "4": u.hottopic_push_config = on; break;
                case "5": u.my_entertopic_msg_config = on; break;
                case "6": u.my_answer_msg_config = on; break;
                case "7": u.my_ask_msg_config = on; break;
                case "8": u.communication_msg_config = on; break;
                default: return Reply.fail(1, "未知的设置项");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sys_config_type", type);
            m.put("sys_config_value", on ? "1" : "0");
            return Reply.ok(m);
        }
    }

    /** Whoever enters another user's invite code, and the inviter, each get 10 points; once per user. */
    static Reply invitedCode(Request req) {
        State s = state();
        synchronized (s) {
            User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String code = req.param("code", "").trim();
            if (code.isEmpty()) {
                return Reply.fail(1, "邀请码不能为空");
            }
            if (!u.invited_code.isEmpty()) {
                return Reply.fail(4, "你已经填写过邀请码了");
            }
            User inviter = null;
            for (User other : s.users.values()) {
                if (code.equalsIgnoreCase(other.invite_code)) {
                    inviter = other;
                }
            }
            if (inviter == null) {
                return Reply.fail(2, "邀请码不存在");
            }
            if (inviter == u) {
                return Reply.fail(3, "不能填写自己的邀请码");
            }
            u.invited_code = inviter.invite_code;
            u.score += 10;
            inviter.score += 10;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", inviter.invite_code);
            m.put("inviter_id", inviter.user_id);
            m.put("score", u.score);
            return Reply.envelope(0, "邀请码填写成功", m);
        }
    }

    static Reply canUseInvitedCode(Request req) {
        User u = state().sessionUser(req);
        if (u == null) {
            return Reply.notLoggedIn();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("can_use", u.invited_code.isEmpty());
        return Reply.ok(m);
    }

    static Reply scoreInfo(Request req) {
        User u = state().sessionUser(req);
        if (u == null) {
            return Reply.notLoggedIn();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.user_id);
        m.put("score", u.score);
        m.put("score_changed", u.score != u.scoreSeen);
        u.scoreSeen = u.score;
        return Reply.ok(m);
    }

    static Reply coordinates(Request req) {
        State s = state();
        synchronized (s) {
            User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            try {
                u.latitude = Double.parseDouble(req.param("latitude", "0"));
                u.longitude = Double.parseDouble(req.param("longitude", "0"));
            } catch (NumberFormatException e) {
                return Reply.fail(1, "坐标格式不正确");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("latitude", u.latitude);
            m.put("longitude", u.longitude);
            return Reply.ok(m);
        }
    }

    /** Sends an SMS code: kept in the state (and printed, for a person at the start command). */
    static Reply sendSms(Request req) {
        String mobile = req.param("mobile_number");
        if (!isMobile(mobile)) {
            return Reply.fail(1, "手机号码格式不正确");
        }
        State.SmsCode c = state().sendSms(mobile, req.param("buz_type", ""));
        System.err.println("[stub-server] SMS to " + mobile + ": " + c.code);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mobile_number", mobile);
        return Reply.envelope(0, "验证码已发送", m);
    }

    /** Checks the picture code against its cipher; a right one sends the SMS code. Each cipher is good once. */
    static Reply checkImageCode(Request req) {
        String cipher = req.param("cipherCode", "");
        String code = req.param("code", "");
        String expected;
        synchronized (state()) {
            expected = state().captchas.remove(cipher);
        }
        boolean ignoreCase = !"false".equalsIgnoreCase(req.param("ignoreCase", "true"));
        if (expected == null || !(ignoreCase ? expected.equalsIgnoreCase(code.trim()) : expected.equals(code.trim()))) {
            return Reply.fail(1, "图片验证码错误");
        }
        return sendSms(req);
    }

    /** A PNG of a new 4-digit code; its cipher comes back as the verify_code_token cookie. */
    static Reply imageCode(Request req) throws Exception {
        String cipher = State.randomHex(12);
        String code = String.format("%04d", (int) (Math.random() * 10000));
        synchronized (state()) {
            state().captchas.put(cipher, code);
        }
        return Reply.bytes("image/png", CodeImage.png(code)).cookie("verify_code_token", cipher, "Path=/");
    }

    static Reply bindDevice(Request req) {
        String devId = req.param("dev_id", "");
        if (devId.isEmpty()) {
            return Reply.fail(1, "设备号为空");
        }
        State s = state();
        synchronized (s) {
            User u = s.sessionUser(req);
            State.Device d = s.devices.computeIfAbsent(devId, k -> new State.Device());
            d.dev_id = devId;
            d.isnew = "1".equals(req.param("isnew"));
            d.binds++;
            if (u != null) {
                d.user_id = u.user_id;
            }
            return Reply.ok(d);
        }
    }

    /** The push (XMPP) server's address, from the seed's "push" section. */
    static Reply pushServer(Request req) {
        JsonObject seed = state().seed();
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject push = seed.has("push") ? seed.getAsJsonObject("push") : new JsonObject();
        m.put("host", push.has("host") ? push.get("host").getAsString() : req.host);
        m.put("port", push.has("port") ? push.get("port").getAsInt() : 5222);
        return Reply.ok(m);
    }

    /** Feedback: {dev_id, content, contact}, kept with the session's user id. */
    static Reply question(Request req) {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(1, "反馈内容不能为空");
        }
        State s = state();
        synchronized (s) {
            User u = s.sessionUser(req);
            Map<String, String> f = new LinkedHashMap<>();
            f.put("id", String.valueOf(s.feedback.size() + 1));
            f.put("user_id", u == null ? "" : u.user_id);
            f.put("dev_id", req.param("dev_id", ""));
            f.put("content", content);
            f.put("contact", req.param("contact", ""));
            s.feedback.add(f);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.get("id"));
            return Reply.envelope(0, "感谢你的反馈", m);
        }
    }
}
