// Stand-in for the app's backend: friends, friend requests, supports, nearby users, rankings and
// the uploaded address books.
package stub.server;

import stub.server.CircleData.FriendRequest;
import stub.server.CircleData.Support;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * friend/* (request, getToMeRequestList/Count, receiveRequest, list, rankList, detail, delete,
 * support, getSupportMeList/Count, getSupportDetailV2), user/getNearUsers[Count] (by the users'
 * last known place), rank/topTen, address/upload|update and the friend's exercise books
 * (payment/api/exercises/friendExercisesList: the books they bought); the follow and book counts
 * come from the teacher area's follows and purchases.
 */
final class FriendRoutes {

    private FriendRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/api/friend/request", FriendRoutes::request);
        r.on("/api/friend/getToMeRequestList", FriendRoutes::toMeRequests);
        r.on("/api/friend/getToMeRequestCount", FriendRoutes::toMeRequestCount);
        r.on("/api/friend/receiveRequest", FriendRoutes::receive);
        r.on("/api/friend/list", req -> rank(req, "friends"));
        r.on("/api/friend/rankList", req -> rank(req, "friendRank"));
        r.on("/api/rank/topTen", req -> rank(req, "topTen"));
        r.on("/api/friend/detail", FriendRoutes::detail);
        r.on("/api/friend/delete", FriendRoutes::delete);
        r.on("/api/friend/support", FriendRoutes::support);
        r.on("/api/friend/getSupportMeList", FriendRoutes::supportMeList);
        r.on("/api/friend/getSupportMeCount", FriendRoutes::supportMeCount);
        r.on("/api/friend/getSupportDetailV2", FriendRoutes::supportDetail);
        r.on("/api/user/getNearUsers", req -> nearUsers(req, false));
        r.on("/api/user/getNearUsersCount", req -> nearUsers(req, true));
        r.on("/api/address/upload", FriendRoutes::addressBook);
        r.on("/api/address/update", FriendRoutes::addressBook);
        r.on("/payment/api/exercises/friendExercisesList", FriendRoutes::friendExercises);
    }

    /** A WhoAddItem: user_info, user_count and, for a request, request_detail. */
    static Map<String, Object> whoAdd(State s, State.User u, State.User viewer, FriendRequest fr) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_id", u.user_id);
        info.put("loginname", u.loginname);
        info.put("gender", String.valueOf(u.gender));
        info.put("edu_school", u.edu_school);
        info.put("edu_grade", u.edu_grade);
        info.put("profile_image_url", u.profile_image_url);
        info.put("is_friend", String.valueOf(s.circle.areFriends(viewer.user_id, u.user_id)));
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("friends_count", String.valueOf(s.circle.friendsOf(u.user_id).size()));
        count.put("supports_count", String.valueOf(s.circle.supportCount(u.user_id)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_info", info);
        m.put("user_count", count);
        if (fr != null) {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("request_id", fr.request_id);
            detail.put("time", String.valueOf(fr.time));
            m.put("request_detail", detail);
        }
        return m;
    }

    /** A RankListItem: the user with their counts. */
    static Map<String, Object> rankItem(State s, State.User u, State.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.user_id);
        m.put("loginname", u.loginname);
        m.put("gender", String.valueOf(u.gender));
        m.put("profile_image_url", u.profile_image_url);
        m.put("is_friend", String.valueOf(s.circle.areFriends(viewer.user_id, u.user_id)));
        m.put("edu_school", u.edu_school);
        m.put("edu_grade", u.edu_grade);
        m.put("friends_count", String.valueOf(s.circle.friendsOf(u.user_id).size()));
        m.put("supports_count", String.valueOf(s.circle.supportCount(u.user_id)));
        m.put("buy_exersize_count", String.valueOf(booksBought(s, u.user_id).size()));
        m.put("follow_count", String.valueOf(s.teachers.follows(u.user_id).size()));
        m.put("enter_topic_count", String.valueOf(topicCount(s, u.user_id)));
        return m;
    }

    /** The exercise books the user bought, in the order bought. */
    static List<TeacherState.Book> booksBought(State s, String userId) {
        List<TeacherState.Book> list = new ArrayList<>();
        for (String id : s.teachers.purchases(userId)) {
            TeacherState.Book b = s.teachers.books().get(id);
            if (b != null) {
                list.add(b);
            }
        }
        return list;
    }

    static int topicCount(State s, String userId) {
        int n = 0;
        for (CircleData.Topic t : s.circle.topics.values()) {
            if (t.author_id.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    private static Reply count(int n) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", n);
        return Reply.ok(result);
    }

    /** The page of a list: pageNo/page_no from 1, count (10 by default). */
    static <T> List<T> page(Request req, List<T> all) {
        int page;
        int count;
        try {
            page = Math.max(1, Integer.parseInt(req.param("pageNo", req.param("page_no", req.param("pageno", "1")))));
            count = Math.max(1, Integer.parseInt(req.param("count", "10")));
        } catch (NumberFormatException e) {
            page = 1;
            count = 10;
        }
        int from = Math.min(all.size(), (page - 1) * count);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    // ---- requests and friends ----

    static Reply request(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            State.User other = s.user(req.param("friend_id"));
            if (other == null || other.user_id.equals(me.user_id)) {
                return Reply.fail(3, "找不到这位同学");
            }
            if (s.circle.areFriends(me.user_id, other.user_id)) {
                return Reply.fail(4, "你们已经是好友了");
            }
            for (FriendRequest fr : s.circle.requests.values()) {
                if (!fr.accepted && fr.from.equals(me.user_id) && fr.to.equals(other.user_id)) {
                    return Reply.envelope(0, "好友请求已发送", null);
                }
            }
            FriendRequest fr = new FriendRequest();
            fr.request_id = s.circle.nextId();
            fr.from = me.user_id;
            fr.to = other.user_id;
            fr.time = s.circle.now();
            s.circle.requests.put(fr.request_id, fr);
            return Reply.envelope(0, "好友请求已发送", null);
        }
    }

    static List<FriendRequest> openRequestsTo(State s, String userId) {
        List<FriendRequest> list = new ArrayList<>();
        for (FriendRequest fr : s.circle.requests.values()) {
            if (!fr.accepted && fr.to.equals(userId)) {
                list.add(fr);
            }
        }
        list.sort(Comparator.comparingLong((FriendRequest fr) -> fr.time).reversed());
        return list;
    }

    static Reply toMeRequests(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (FriendRequest fr : page(req, openRequestsTo(s, me.user_id))) {
                State.User u = s.user(fr.from);
                if (u != null) {
                    out.add(whoAdd(s, u, me, fr));
                }
            }
            return Reply.ok(out);
        }
    }

    static Reply toMeRequestCount(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            return me == null ? Reply.notLoggedIn() : count(openRequestsTo(s, me.user_id).size());
        }
    }

    static Reply receive(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            FriendRequest fr = s.circle.requests.get(req.param("request_id"));
            if (fr == null || !fr.to.equals(me.user_id)) {
                return Reply.fail(3, "好友请求不存在");
            }
            fr.accepted = true;
            s.circle.befriend(fr.from, fr.to);
            return Reply.envelope(0, "你们已经是好友了", null);
        }
    }

    static Reply rank(Request req, String which) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            List<State.User> users = new ArrayList<>();
            if ("topTen".equals(which)) {
                users.addAll(s.users().values());
            } else {
                for (String id : s.circle.friendsOf(me.user_id)) {
                    State.User u = s.user(id);
                    if (u != null) {
                        users.add(u);
                    }
                }
                if ("friendRank".equals(which)) {
                    users.add(me);
                }
            }
            if (!"friends".equals(which)) {
                users.sort(Comparator.comparingInt((State.User u) -> s.circle.supportCount(u.user_id)).reversed());
            }
            List<State.User> shown = "topTen".equals(which) ? users.subList(0, Math.min(10, users.size())) : page(req, users);
            List<Map<String, Object>> out = new ArrayList<>();
            for (State.User u : shown) {
                out.add(rankItem(s, u, me));
            }
            return Reply.ok(out);
        }
    }

    static Reply detail(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            State.User u = s.user(req.param("friend_id"));
            if (u == null) {
                return Reply.fail(3, "找不到这位同学");
            }
            Map<String, Object> m = rankItem(s, u, me);
            CircleData.Topic last = null;
            for (CircleData.Topic t : s.circle.topics.values()) {
                if (t.author_id.equals(u.user_id) && (last == null || t.createtime > last.createtime)) {
                    last = t;
                }
            }
            m.put("topicCount", String.valueOf(topicCount(s, u.user_id)));
            if (last != null) {
                m.put("lastTopic", CircleRoutes.post(last));
            }
            m.put("followCount", String.valueOf(s.teachers.follows(u.user_id).size()));
            m.put("exerciseCount", String.valueOf(booksBought(s, u.user_id).size()));
            return Reply.ok(m);
        }
    }

    static Reply delete(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            String other = req.param("friend_id");
            if (!s.circle.areFriends(me.user_id, other)) {
                return Reply.fail(3, "你们不是好友");
            }
            s.circle.unfriend(me.user_id, other);
            return Reply.ok(null);
        }
    }

    // ---- supports ----

    static Reply support(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            State.User u = s.user(req.param("support_user"));
            if (u == null) {
                return Reply.fail(3, "找不到这位同学");
            }
            Support sp = new Support();
            sp.from = me.user_id;
            sp.to = u.user_id;
            sp.time = s.circle.now();
            s.circle.supports.add(sp);
            return count(s.circle.supportCount(u.user_id));
        }
    }

    static List<String> supportersOf(State s, String userId) {
        List<String> ids = new ArrayList<>();
        for (int i = s.circle.supports.size() - 1; i >= 0; i--) {
            Support sp = s.circle.supports.get(i);
            if (sp.to.equals(userId) && !ids.contains(sp.from)) {
                ids.add(sp.from);
            }
        }
        return ids;
    }

    static Reply supportMeList(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : page(req, supportersOf(s, me.user_id))) {
                State.User u = s.user(id);
                if (u != null) {
                    out.add(whoAdd(s, u, me, null));
                }
            }
            return Reply.ok(out);
        }
    }

    static Reply supportMeCount(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            return me == null ? Reply.notLoggedIn() : count(supportersOf(s, me.user_id).size());
        }
    }

    static Reply supportDetail(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User u = s.user(req.param("user_id"));
            if (u == null) {
                return Reply.fail(3, "找不到这位同学");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", u.user_id);
            m.put("nickname", u.loginname);
            m.put("supports_count", s.circle.supportCount(u.user_id));
            return Reply.ok(m);
        }
    }

    // ---- nearby ----

    /** Distance in metres between two places (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Reply nearUsers(Request req, boolean countOnly) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            double lat;
            double lon;
            double min;
            double max;
            try {
                lat = Double.parseDouble(req.param("latitude", ""));
                lon = Double.parseDouble(req.param("longitude", ""));
                min = Double.parseDouble(req.param("minDistance", "0"));
                max = Double.parseDouble(req.param("maxDistance", "10000"));
            } catch (NumberFormatException e) {
                return Reply.fail(2, "没有位置");
            }
            me.latitude = lat;
            me.longitude = lon;
            boolean friendsToo = "true".equals(req.param("friend"));
            List<State.User> near = new ArrayList<>();
            for (State.User u : s.users().values()) {
                if (u == me || (u.latitude == 0 && u.longitude == 0)
                        || (!friendsToo && s.circle.areFriends(me.user_id, u.user_id))) {
                    continue;
                }
                double d = distance(lat, lon, u.latitude, u.longitude);
                if (d >= min && d <= max) {
                    near.add(u);
                }
            }
            near.sort(Comparator.comparingDouble((State.User u) -> distance(lat, lon, u.latitude, u.longitude)));
            if (countOnly) {
                return count(near.size());
            }
            List<Map<String, Object>> out = new ArrayList<>();
            int n = Math.max(1, Integer.parseInt(req.param("count", "20")));
            for (State.User u : near.subList(0, Math.min(n, near.size()))) {
                out.add(whoAdd(s, u, me, null));
            }
            return Reply.ok(out);
        }
    }

    // ---- address book and exercise books ----

    /** Adds the uploaded mobiles (a comma list, sent in parts) and answers those who use the app. */
    static Reply addressBook(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            List<String> book = s.circle.addressBooks.computeIfAbsent(me.user_id, k -> new ArrayList<>());
            for (String m : req.param("mobiles", "").split(",")) {
                if (!m.trim().isEmpty() && !book.contains(m.trim())) {
                    book.add(m.trim());
                }
            }
            List<Map<String, Object>> registered = new ArrayList<>();
            for (String m : book) {
                State.User u = s.userByMobile(m);
                if (u != null) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("mobile", m);
                    r.put("user_id", u.user_id);
                    registered.add(r);
                }
            }
            return Reply.ok(registered);
        }
    }

    /** The friend's bought exercise books, a page of ExerciseItems (isBuy: whether the viewer has it too). */
    static Reply friendExercises(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (TeacherState.Book b : page(req, booksBought(s, req.param("friendId", "")))) {
                int[] n = TeacherRoutes.counts(b.id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", b.id);
                m.put("name", b.name);
                m.put("price", String.valueOf(b.price));
                m.put("isFree", b.isFree);
                m.put("isBuy", String.valueOf(me != null && s.teachers.purchases(me.user_id).contains(b.id)));
                m.put("goodCounts", String.valueOf(n[1]));
                m.put("midCounts", String.valueOf(n[2]));
                m.put("badCounts", String.valueOf(n[3]));
                out.add(m);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", "0");
            body.put("msg", "ok");
            body.put("result", out);
            return Reply.json(body);
        }
    }
}
