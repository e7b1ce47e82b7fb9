// Stand-in for the app's backend: the pay paths (wallet, recharge orders and their checks, VIP tuition), the hot activities with their pages and the app's other pages.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /payment/api/* on the pay hosts. An order is paid only when the payment provider says so: Alipay's
 * notify (which the Alipay stand-in sends when a test lets it pay) or tenpay_success (which the app
 * sends once the WeChat stand-in has paid). orderStatus answers "9000" for a paid order, else "6000".
 */
final class PayRoutes {

    /** The host whose /charge sells memberships (the wallet's is pay.learnapp.example). */
    static final String MEMBER_HOST = "pay.studyapp.example";
    static final String ALIPAY_NOTIFY = "http://pay.edu-app.example/payment/api/alipay_notify";

    private PayRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/payment/api/chargecatelist", PayRoutes::chargeCategories);
        r.on("/payment/api/charge", PayRoutes::charge);
        r.on("/payment/api/vip/charge", PayRoutes::vipCharge);
        r.on("/payment/api/orderStatus", PayRoutes::orderStatus);
        r.on("/payment/api/tenpay_success", PayRoutes::tenpaySuccess);
        r.on("/payment/api/alipay_notify", PayRoutes::alipayNotify);
        r.on("/payment/api/failed", PayRoutes::failed);
        r.on("/payment/api/student_gold_records", PayRoutes::goldRecords);
        r.on("/payment/api/vip/total_fee", PayRoutes::vipTotalFee);
        r.on("/payment/api/vip/scorecatelist", PayRoutes::scoreCategories);
        r.on("/payment/api/vip/pay_score", PayRoutes::payScore);
        r.on("/payment/api/vip/pay_fee", PayRoutes::payFee);
        r.on("/payment/api/vip/tradelist", PayRoutes::tradeList);
        r.on("/api/user/getUserVipInfo", PayRoutes::userVipInfo);
        r.on("/payment/api/vip/chargecatelist", PayRoutes::memberProducts);
        r.on(MEMBER_HOST + "/payment/api/charge", PayRoutes::memberCharge);
        r.on("/payment/api/vip/chargeOrderDetailList", PayRoutes::memberOrders);
        r.on("/api/oper_message/list", PayRoutes::operMessages);
        r.prefix("/ops/", PayRoutes::opsPage);
        r.prefix("/app/", PayRoutes::opsPage);
    }

    private static State state() {
        return StubServer.state();
    }

    static Reply chargeCategories(Request req) {
        synchronized (state()) {
            return Reply.ok(state().pay().chargeCategories);
        }
    }

    /** A wallet recharge {chargeCateId or money (cents), platform} or a course-ware order {courseId, platform}. */
    static Reply charge(Request req) {
        State s = state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            PayState.Order o = new PayState.Order();
            String cate = req.param("chargeCateId");
            if (cate != null) {
                for (Map<String, Object> c : s.pay().chargeCategories) {
                    if (cate.equals(c.get("id"))) {
                        o.money = (Integer) c.get("money");
                    }
                }
                if (o.money == 0) {
                    return Reply.fail(1, "充值金额不存在");
                }
                o.kind = "wallet";
                o.chargeCateId = cate;
            } else if (req.has("money")) {
                o.kind = "wallet";
                o.money = intParam(req, "money", 0);
                if (o.money <= 0) {
                    return Reply.fail(1, "充值金额不正确");
                }
            } else if (req.has("courseId")) {
                o.kind = "course";
                o.courseId = req.param("courseId");
            } else {
                return Reply.fail(1, "参数错误");
            }
            return order(req, u, o, "充值");
        }
    }

    /** A VIP tuition recharge {money (yuan, at least 100), name, mobile, platform}. */
    static Reply vipCharge(Request req) {
        State s = state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            int money;
            try {
                money = Integer.parseInt(req.param("money", ""));
            } catch (NumberFormatException e) {
                return Reply.fail(1, "充值金额不正确");
            }
            if (money < 100) {
                return Reply.fail(1, "充值金额不能少于100元");
            }
            PayState.Order o = new PayState.Order();
            o.kind = "vip";
            o.money = money;
            o.salesName = req.param("name", "");
            o.salesMobile = req.param("mobile", "");
            return order(req, u, o, "VIP学费充值");
        }
    }

    /** Keeps the order and answers {orderNo, arg}: an Alipay order string or WeChat's prepay JSON. */
    private static Reply order(Request req, State.User u, PayState.Order o, String subject) {
        String platform = req.param("platform", "");
        if (!"1".equals(platform) && !"3".equals(platform)) {
            return Reply.fail(1, "支付方式不正确");
        }
        PayState pay = state().pay();
        o.orderNo = pay.nextOrderNo();
        o.userId = u.user_id;
        o.platform = Integer.parseInt(platform);
        o.time = System.currentTimeMillis();
        pay.orders.put(o.orderNo, o);
        String yuan = "vip".equals(o.kind) ? o.money + ".00" : String.format("%d.%02d", o.money / 100, o.money % 100);
        String arg;
        if (o.platform == 1) {
            // The order string names sign_type RSA but carries no sign parameter and a fixed
            // partner id, unlike a real Alipay mobile-pay order string, which ends with an RSA
            // signature over the other fields.
            arg = "partner=\"2088000000000000\"&out_trade_no=\"" + o.orderNo + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + yuan + "\"&notify_url=\"" + ALIPAY_NOTIFY
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&sign_type=\"RSA\"";
        } else {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appid", "wx0000000000000000");
            wx.put("partnerid", "1200000000");
            // The prepay id is made here from the order number without asking WeChat, whose
            // unified-order call is what issues a real prepay id.
            wx.put("prepayid", "wx" + o.orderNo);
            wx.put("noncestr", State.randomHex(8));
            wx.put("timestamp", String.valueOf(o.time / 1000));
            wx.put("package", "Sign=WXPay");
            // The sign is random hex rather than a signature computed over the other fields with
            // the merchant key, as WeChat Pay requires, so nothing can verify it.
            wx.put("sign", State.randomHex(16));
            arg = Reply.GSON.toJson(wx);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", o.orderNo);
        m.put("arg", arg);
        return Reply.ok(m);
    }

    static Reply orderStatus(Request req) {
        synchronized (state()) {
            PayState.Order o = state().pay().orders.get(req.param("orderno", ""));
            if (o == null) {
                return Reply.fail(1, "订单不存在");
            }
            return Reply.ok("paid".equals(o.status) ? "9000" : "6000");
        }
    }

    /** The app's word that WeChat paid the order: the stand-in's WeChat notify. */
    static Reply tenpaySuccess(Request req) {
        synchronized (state()) {
            PayState.Order o = state().pay().orders.get(req.param("orderno", ""));
            if (o == null || o.platform != 3) {
                return Reply.fail(1, "订单不存在");
            }
            markPaid(o);
            return Reply.ok(null);
        }
    }

    /** Alipay's notify of a paid order {out_trade_no, trade_status}. */
    static Reply alipayNotify(Request req) {
        synchronized (state()) {
            PayState.Order o = state().pay().orders.get(req.param("out_trade_no", ""));
            // The notify is accepted on out_trade_no and trade_status alone, with no check of the
            // sign parameter that Alipay's asynchronous notifications carry.
            if (o == null || o.platform != 1 || !"TRADE_SUCCESS".equals(req.param("trade_status"))) {
                return Reply.fail(1, "fail");
            }
            markPaid(o);
            return Reply.ok(null);
        }
    }

    /** Credits a paid order once: the wallet, the VIP fee, or the bought course-ware. */
    private static void markPaid(PayState.Order o) {
        if ("paid".equals(o.status)) {
            return;
        }
        o.status = "paid";
        State s = state();
        if ("wallet".equals(o.kind)) {
            int gold = o.money / 10;
            s.teachers().setGold(o.userId, s.teachers().gold(o.userId) + gold);
            s.pay().record(o.userId, o.platform == 1 ? "支付宝充值" : "微信充值", gold);
        } else if ("vip".equals(o.kind)) {
            s.pay().setVipFee(o.userId, s.pay().vipFee(o.userId) + o.money);
            PayState.VipTrade t = new PayState.VipTrade();
            t.userId = o.userId;
            t.goldType = "1";
            t.pay = String.valueOf(o.money);
            t.payType = o.platform == 1 ? "支付宝" : "微信";
            t.salesName = o.salesName;
            t.salesMobile = o.salesMobile;
            t.description = "学费充值";
            t.time = String.valueOf(System.currentTimeMillis());
            s.pay().vipTrades.add(0, t);
        } else if ("member".equals(o.kind)) {
            State.User u = s.user(o.userId);
            long now = System.currentTimeMillis();
            u.vip_type = 1;
            u.vip_expire_time = Math.max(now, u.vip_expire_time) + o.days * 86400000L;
        } else if ("course".equals(o.kind)) {
            s.teachers().purchases(o.userId).add(o.courseId);
        }
    }

    /** {orderno, failedstatus, faileddesc, platform[, vip]}: an unpaid order the app gave up on. */
    static Reply failed(Request req) {
        synchronized (state()) {
            PayState.Order o = state().pay().orders.get(req.param("orderno", ""));
            if (o == null) {
                return Reply.fail(1, "订单不存在");
            }
            if (!"paid".equals(o.status)) {
                o.status = "failed";
                o.failedstatus = req.param("failedstatus");
                o.faileddesc = req.param("faileddesc");
            }
            return Reply.ok(null);
        }
    }

    /** {totalcount, data:[{description, gold, time}]}, newest first, paged by pageno and count. */
    static Reply goldRecords(Request req) {
        State s = state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            List<Object> mine = new ArrayList<>();
            for (PayState.WalletRecord r : s.pay().walletRecords) {
                if (r.userId.equals(u.user_id)) {
                    mine.add(r);
                }
            }
            return Reply.ok(page(req, mine));
        }
    }

    private static Map<String, Object> page(Request req, List<Object> all) {
        int pageNo = Math.max(1, intParam(req, "pageno", 1));
        int count = Math.max(1, intParam(req, "count", 10));
        int from = Math.min(all.size(), (pageNo - 1) * count);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalcount", all.size());
        m.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + count))));
        return m;
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Reply vipTotalFee(Request req) {
        State s = state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("totalFee", yuan(s.pay().vipFee(u.user_id)));
            return Reply.ok(m);
        }
    }

    private static String yuan(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    static Reply scoreCategories(Request req) {
        synchronized (state()) {
            return Reply.ok(state().pay().scoreCategories);
        }
    }

    /** {typeid, desc}: rates the tutor; the answer is the order the fee is paid under. */
    static Reply payScore(Request req) {
        State s = state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String type = null;
            String label = null;
            for (Map<String, Object> c : s.pay().scoreCategories) {
                if (c.get("id").equals(req.param("typeid"))) {
                    type = (String) c.get("type");
                    label = (String) c.get("description");
                }
            }
            if (type == null) {
                return Reply.fail(1, "请选择评价");
            }
            if ("3".equals(type) && req.param("desc", "").trim().isEmpty()) {
                return Reply.fail(1, "请填写投诉内容");
            }
            PayState.Rating r = new PayState.Rating();
            r.orderId = s.pay().nextOrderNo();
            r.userId = u.user_id;
            r.typeid = req.param("typeid");
            r.type = type;
            r.desc = req.param("desc", "").isEmpty() ? label : req.param("desc");   // no words: the rating's own
            s.pay().ratings.put(r.orderId, r);
            return Reply.envelope(0, "ok", r.orderId);
        }
    }

    /**
     * {mobile, name, orderno, password, feePerHour, duration (minutes)}: pays the tutor from the VIP
     * fee; the password is AppUtils.sign(login password, the user's salt code). A complaint pays nothing.
     */
    static Reply payFee(Request req) {
        State s = state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            PayState.Rating r = s.pay().ratings.get(req.param("orderno", ""));
            if (r == null || !r.userId.equals(u.user_id) || r.paid) {
                return Reply.fail(1, "订单不存在");
            }
            if (u.passwordHash == null || !u.passwordHash.equals(req.param("password"))) {
                return Reply.fail(1, "登录密码错误");
            }
            int feePerHour = intParam(req, "feePerHour", 0);
            int minutes = intParam(req, "duration", 0);
            double fee = "3".equals(r.type) ? 0 : feePerHour * minutes / 60.0;
            if (fee > s.pay().vipFee(u.user_id)) {
                return Reply.fail(2, "学费余额不足");
            }
            s.pay().setVipFee(u.user_id, s.pay().vipFee(u.user_id) - fee);
            r.paid = true;
            PayState.VipTrade t = new PayState.VipTrade();
            t.userId = u.user_id;
            t.goldType = "0";
            t.pay = yuan(fee);
            t.teacherMobile = req.param("mobile", "");
            t.teacherName = req.param("name", "");
            t.feePerHourDesc = feePerHour + "元/小时";
            t.durationDesc = (minutes / 60) + "小时" + (minutes % 60 == 0 ? "" : (minutes % 60) + "分钟");
            t.description = "3".equals(r.type) ? "投诉：" + r.desc : r.desc;
            t.time = String.valueOf(System.currentTimeMillis());
            s.pay().vipTrades.add(0, t);
            return Reply.ok(null);
        }
    }

    /** {totalcount, data}: the user's VIP trades, newest first. */
    static Reply tradeList(Request req) {
        State s = state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            List<Object> mine = new ArrayList<>();
            for (PayState.VipTrade t : s.pay().vipTrades) {
                if (t.userId.equals(u.user_id)) {
                    mine.add(t);
                }
            }
            return Reply.ok(page(req, mine));
        }
    }

    /** {vip_type, vip_expire_time} of user_id. */
    static Reply userVipInfo(Request req) {
        synchronized (state()) {
            State.User u = state().user(req.param("user_id"));
            if (u == null) {
                return Reply.fail(1, "用户不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("vip_type", u.vip_type);
            m.put("vip_expire_time", u.vip_expire_time);
            return Reply.ok(m);
        }
    }

    /** [{id, name, money (cents), days}]. */
    static Reply memberProducts(Request req) {
        synchronized (state()) {
            return Reply.ok(state().pay().memberProducts);
        }
    }

    /** A membership order {chargeCateId, platform}. */
    static Reply memberCharge(Request req) {
        State s = state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            for (Map<String, Object> c : s.pay().memberProducts) {
                if (c.get("id").equals(req.param("chargeCateId"))) {
                    PayState.Order o = new PayState.Order();
                    o.kind = "member";
                    o.chargeCateId = (String) c.get("id");
                    o.name = (String) c.get("name");
                    o.money = (Integer) c.get("money");
                    o.days = (Integer) c.get("days");
                    return order(req, u, o, o.name);
                }
            }
            return Reply.fail(1, "会员类型不存在");
        }
    }

    /** {totalcount, data:[{orderNo, name, money, status, time}]}: the user's membership orders, newest first. */
    static Reply memberOrders(Request req) {
        State s = state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            List<Object> mine = new ArrayList<>();
            for (PayState.Order o : s.pay().orders.values()) {
                if ("member".equals(o.kind) && o.userId.equals(u.user_id)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("orderNo", o.orderNo);
                    m.put("name", o.name);
                    m.put("money", o.money);
                    m.put("status", o.status);
                    m.put("time", o.time);
                    mine.add(0, m);
                }
            }
            return Reply.ok(page(req, mine));
        }
    }

    /** The hot activities [{title, imageUrl}] (seed "ops_banners"). */
    static Reply operMessages(Request req) {
        synchronized (state()) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : state().pay().banners) {
                Map<String, Object> m = new LinkedHashMap<>(b);
                m.remove("words");
                list.add(m);
            }
            return Reply.ok(list);
        }
    }

    /** A hot activity's page (its imageUrl), or another of the app's pages: a plain page of its title and words. */
    static Reply opsPage(Request req) {
        synchronized (state()) {
            List<Map<String, Object>> all = new ArrayList<>(state().pay().banners);
            all.addAll(state().pay().pages);
            for (Map<String, Object> b : all) {
                if (String.valueOf(b.get("imageUrl")).endsWith("://" + req.host + req.path)) {
                    StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + b.get("title")
                            + "</title></head>\n<body>\n<h3>" + b.get("title") + "</h3>\n");
                    for (String words : String.valueOf(b.get("words")).split("\n")) {
                        page.append("<p>").append(words).append("</p>\n");
                    }
                    return Reply.bytes("text/html; charset=utf-8", page.append("</body>\n</html>\n").toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return Reply.notFound(req.path);
        }
    }
}
