// Stand-in for the app's backend: the pay area's state (orders, recharge options, VIP tuition fees and trades, tutor ratings, memberships, hot activities).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders are made by /charge and /vip/charge and stay unpaid until the payment provider says they
 * were paid (the Alipay notify or WeChat's tenpay_success); paying one credits the wallet
 * (TeacherState's gold, 10 gold = 1 yuan) or the VIP tuition fee (yuan).
 */
public final class PayState {

    /** An order: kind "wallet" (money in cents), "vip" (yuan), "member" (cents) or "course". */
    public static final class Order {
        public String orderNo;
        public String userId;
        public String kind;
        public int money;
        public int platform;
        public String chargeCateId;
        public String courseId;
        public String salesName;
        public String salesMobile;
        /** A membership's product name and days. */
        public String name;
        public int days;
        /** "unpaid", "paid" or "failed". */
        public String status = "unpaid";
        public String failedstatus;
        public String faileddesc;
        public long time;
    }

    /** A line of /vip/tradelist: goldType "0" a payment to a tutor, "1" a recharge. */
    public static final class VipTrade {
        public String description = "";
        public String durationDesc = "";
        public String feePerHourDesc = "";
        public String goldType;
        public String pay;
        public String payType = "";
        public String salesMobile = "";
        public String salesName = "";
        public String teacherMobile = "";
        public String teacherName = "";
        public String time;
        public transient String userId;
    }

    /** A wallet line of /student_gold_records: gold is signed (10 gold = 1 yuan). */
    public static final class WalletRecord {
        public String description;
        public int gold;
        public long time;
        public transient String userId;
    }

    /** A rating of a tutor (/vip/pay_score) waiting for its fee. */
    public static final class Rating {
        public String orderId;
        public String userId;
        public String typeid;
        public String type;
        public String desc;
        public boolean paid;
    }

    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> chargeCategories = new ArrayList<>();
    final List<Map<String, Object>> scoreCategories = new ArrayList<>();
    final List<Map<String, Object>> memberProducts = new ArrayList<>();
    /** The hot activities: title, imageUrl, and the words of the page there. */
    final List<Map<String, Object>> banners = new ArrayList<>();
    /** The app's other web pages (seed "app_pages", as 功能介绍): title, imageUrl, words. */
    final List<Map<String, Object>> pages = new ArrayList<>();
    /** User id to VIP tuition fee in yuan. */
    final Map<String, Double> vipFees = new LinkedHashMap<>();
    final List<VipTrade> vipTrades = new ArrayList<>();
    final List<WalletRecord> walletRecords = new ArrayList<>();
    final Map<String, Rating> ratings = new LinkedHashMap<>();
    int nextId = 1;

    void reset(JsonObject seed) {
        orders.clear();
        chargeCategories.clear();
        scoreCategories.clear();
        memberProducts.clear();
        banners.clear();
        pages.clear();
        vipFees.clear();
        vipTrades.clear();
        walletRecords.clear();
        ratings.clear();
        nextId = 1;
        if (seed.has("charge_categories")) {
            for (JsonElement e : seed.getAsJsonArray("charge_categories")) {
                chargeCategories.add(map(e.getAsJsonObject()));
            }
        }
        if (seed.has("vip_score_categories")) {
            for (JsonElement e : seed.getAsJsonArray("vip_score_categories")) {
                scoreCategories.add(map(e.getAsJsonObject()));
            }
        }
        if (seed.has("member_products")) {
            for (JsonElement e : seed.getAsJsonArray("member_products")) {
                memberProducts.add(map(e.getAsJsonObject()));
            }
        }
        if (seed.has("ops_banners")) {
            for (JsonElement e : seed.getAsJsonArray("ops_banners")) {
                banners.add(map(e.getAsJsonObject()));
            }
        }
        if (seed.has("app_pages")) {
            for (JsonElement e : seed.getAsJsonArray("app_pages")) {
                pages.add(map(e.getAsJsonObject()));
            }
        }
        if (seed.has("vip_fees")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("vip_fees").entrySet()) {
                vipFees.put(e.getKey(), e.getValue().getAsDouble());
            }
        }
    }

    private static Map<String, Object> map(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), e.getValue().getAsJsonPrimitive().isNumber() ? (Object) e.getValue().getAsInt() : e.getValue().getAsString());
        }
        return m;
    }

    String nextOrderNo() {
        return String.format("P%06d", nextId++);
    }

    public Map<String, Order> orders() {
        return orders;
    }

    public double vipFee(String userId) {
        Double fee = vipFees.get(userId);
        return fee == null ? 0 : fee;
    }

    public void setVipFee(String userId, double fee) {
        vipFees.put(userId, fee);
    }

    public List<VipTrade> vipTrades() {
        return vipTrades;
    }

    public List<WalletRecord> walletRecords() {
        return walletRecords;
    }

    /** Writes a wallet record (/student_gold_records), newest first: gold in, or out when negative. */
    void record(String userId, String description, int gold) {
        WalletRecord r = new WalletRecord();
        r.userId = userId;
        r.description = description;
        r.gold = gold;
        r.time = System.currentTimeMillis();
        walletRecords.add(0, r);
    }

    public Map<String, Rating> ratings() {
        return ratings;
    }
}
