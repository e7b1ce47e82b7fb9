// Stand-in for the app's backend: one HTTP answer of the stand-in server.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Status code, content type, body and Set-Cookie lines. Most answers are the app's JSON envelope
 * {@code {status, msg, result}}: {@link #ok(Object)} and {@link #fail(int, String)}.
 */
public final class Reply {

    /** Gson that keeps null fields out and writes maps in insertion order. */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Status of a call that needs a session and has none. */
    public static final int NOT_LOGGED_IN = 401;

    final int code;
    final String contentType;
    final byte[] body;
    final List<String> setCookies = new ArrayList<>();

    public Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    /** {@code {status:0, msg:"ok", result}}. */
    public static Reply ok(Object result) {
        return envelope(0, "ok", result);
    }

    /** {@code {status, msg}} with a nonzero status. */
    public static Reply fail(int status, String msg) {
        return envelope(status, msg, null);
    }

    public static Reply notLoggedIn() {
        return fail(NOT_LOGGED_IN, "请先登录");
    }

    public static Reply envelope(int status, String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        if (result != null) {
            m.put("result", result);
        }
        return json(m);
    }

    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    public static Reply notFound(String what) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 404);
        m.put("msg", "not found: " + what);
        return new Reply(404, "application/json; charset=utf-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a Set-Cookie line, e.g. {@code cookie("calsazo_club", sid, "Path=/")}. */
    public Reply cookie(String name, String value, String attributes) {
        setCookies.add(name + "=" + value + (attributes == null || attributes.isEmpty() ? "" : "; " + attributes));
        return this;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
