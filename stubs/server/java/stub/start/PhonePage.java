// The start's phone WebView runs a page's script (not app code): Mozilla Rhino, with the little DOM the app's pages use.
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView runs no script; this one does, as a phone's does. A page that loads (an asset,
 * {@code file:///android_asset/}, or an http(s) page the server answers) gets a scope (its {@code window}) with a
 * {@code document} of the page's elements (getElementById, createElement; textContent, innerText, innerHTML, src,
 * style, appendChild, onclick), an {@code Audio} that plays through the media framework (play, pause; paused,
 * onended), an {@code XMLHttpRequest} that asks the server (open, setRequestHeader, send; status, responseText,
 * onreadystatechange, onload or, where the server can't be reached, onerror, on the main looper) and
 * {@code _cordovaNative}, the object the app added with addJavascriptInterface; its scripts run, then its {@code window.onload}. A {@code javascript:} URL
 * runs in that scope. The screen print shows the page as its script left it: its texts and buttons. A tap on a
 * button (one of the page or one its script added, by its text) runs its onclick.
 */
final class PhonePage {

    private static final String ASSETS = "file:///android_asset/";
    private static final String DOM = "var window = this;\n"
            + "function Element(tag, text) { this.tagName = tag; this.children = []; this.text = text; this.src = ''; this.style = {}; }\n"
            + "function text(e) { return e.tagName == '#text' ? e.text : e.children.map(text).join(''); }\n"
            + "var words = {get: function () { return text(this); }, set: function (t) { this.children = [new Element('#text', String(t))]; }};\n"
            + "Object.defineProperty(Element.prototype, 'textContent', words);\n"
            + "Object.defineProperty(Element.prototype, 'innerText', words);\n"
            + "Object.defineProperty(Element.prototype, 'innerHTML', {get: function () { return this.html || ''; },"
            + " set: function (h) { this.html = String(h); this.children = []; parse(this.html, this); }});\n"
            + "Element.prototype.appendChild = function (c) { this.children.push(c); return c; };\n"
            // the page's HTML as elements: tags (their id, src, onclick), text with its entities
            + "function parse(html, root) { var open = [root], tag = /<(\\/?)(\\w+)([^>]*)>|([^<]+)/g, m, a;\n"
            + " while ((m = tag.exec(html))) { var top = open[open.length - 1];\n"
            + "  if (m[4]) { top.appendChild(new Element('#text', m[4].replace(/&(lt|gt|amp|quot|nbsp);/g, function (x, n) {"
            + " return {lt: '<', gt: '>', amp: '&', quot: '\"', nbsp: ' '}[n]; }))); }\n"
            + "  else if (m[1]) { for (var i = open.length - 1; i > 0; i--) { if (open[i].tagName == m[2].toUpperCase()) { open.length = i; break; } } }\n"
            + "  else { var e = top.appendChild(new Element(m[2].toUpperCase()));\n"
            + "   for (var at = /([\\w-]+)=\"([^\"]*)\"/g; (a = at.exec(m[3])); ) { if (a[1] != 'style') { e[a[1]] = a[1] == 'onclick' ? new Function(a[2]) : a[2]; } }\n"
            + "   if (!/^(IMG|BR|HR|INPUT|META|LINK)$/.test(e.tagName) && !/\\/$/.test(m[3])) { open.push(e); } } } }\n"
            + "function each(e, fn) { if (e.style.display != 'none' && fn(e) !== false) { e.children.forEach(function (c) { each(c, fn); }); } }\n"
            + "var document = {body: new Element('BODY'), createElement: function (tag) { return new Element(tag.toUpperCase()); },"
            + " getElementById: function (id) { var f = null; each(this.body, function (e) { f = f || (e.id == id ? e : null); }); return f; }};\n"
            + "parse(BODY, document.body);\n"
            // a tap on the button that says text (go: run its onclick), and the page as the screen shows it
            + "function __tap(text, go) { var b = null; each(document.body, function (e) {"
            + " b = b || (e.tagName == 'BUTTON' && e.textContent.trim() == text && e.onclick ? e : null); });"
            + " if (b && go) { b.onclick(); } return b != null; }\n"
            + "function __print() { var lines = [], line = ''; function flush() { line = line.replace(/\\s+/g, ' ').trim();"
            + " if (line) { lines.push('text \"' + line + '\"'); } line = ''; }\n"
            + " each(document.body, function (e) { if (e.tagName == '#text') { line += e.text; }"
            + " else if (e.tagName == 'BUTTON') { flush(); lines.push('button \"' + e.textContent.trim() + '\"'); return false; }"
            + " else if (!/^(SPAN|B|I|EM|STRONG|A|FONT|SUB|SUP|U)$/.test(e.tagName)) { flush(); } });\n"
            + " flush(); return lines.join('\\n'); }\n"
            // a phone's XMLHttpRequest: the request goes to the server, its answer comes back on the main looper
            + "function XMLHttpRequest() { this.readyState = 0; this.headers = {}; }\n"
            + "XMLHttpRequest.prototype.open = function (method, url) { this.method = method; this.url = url; this.readyState = 1; };\n"
            + "XMLHttpRequest.prototype.setRequestHeader = function (k, v) { this.headers[k] = v; };\n"
            + "XMLHttpRequest.prototype.send = function (body) { var x = this, r = __http(x.method, x.url, x.headers, body == null ? null : String(body));\n"
            + " __post(function () { x.status = r[0]; x.responseText = r[1]; x.readyState = 4;"
            + " if (x.onreadystatechange) { x.onreadystatechange(); } if (r[0] == 0 && x.onerror) { x.onerror(); }"
            + " else if (r[0] != 0 && x.onload) { x.onload(); } }); };\n"
            // a phone's audio: its address plays through the media framework; at its end it is paused and onended runs
            + "function Audio(src) { this.src = src; this.paused = true; }\n"
            + "Audio.prototype.play = function () { this.paused = !__play(this, true); };\n"
            + "Audio.prototype.pause = function () { __play(this, false); this.paused = true; };\n";

    private PhonePage() {
    }

    /**
     * Taps the button that says text on the page the screen's WebView shows, if reaches lets a finger reach the
     * WebView; false where there is none.
     */
    static boolean tap(Activity top, String text, Predicate<View> reaches) {
        WebView web = top == null ? null : web(top.getWindow().getDecorView());
        Web page = web == null ? null : (Web) Shadow.extract(web);
        if (page == null || page.scope == null || !Boolean.TRUE.equals(run(page.scope, "__tap(" + quote(text) + ", false)"))) {
            return false;
        }
        if (reaches.test(web)) {
            run(page.scope, "__tap(" + quote(text) + ", true)");
        }
        return true;
    }

    /** The page the WebView shows, as its script left it: its address, then its texts and buttons. */
    static void print(WebView web, String indent) {
        Web page = (Web) Shadow.extract(web);
        Object shown = page.scope == null ? null : run(page.scope, "__print()");
        if (shown != null) {
            System.out.println(indent + "page " + page.url);
            shown.toString().lines().forEach(line -> System.out.println(indent + "  " + line));
        }
    }

    /** Runs code (or calls a function) in the page's scope; an error of the script is printed, as a phone's console would show it. */
    private static Object run(Scriptable scope, Object code) {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            return code instanceof Function ? ((Function) code).call(cx, scope, scope, new Object[0])
                    : cx.evaluateString(scope, (String) code, "page", 1, null);
        } catch (RhinoException e) {
            System.out.println("(the page's script failed: " + e.getMessage() + ")");
            return null;
        } finally {
            Context.exit();
        }
    }

    private static String quote(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "") + "'";
    }

    /** What the server answers a request: [status, text] (status 0 where it could not be reached). */
    private static Object[] http(String method, String url, Map<?, ?> headers, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            headers.forEach((k, v) -> c.setRequestProperty(String.valueOf(k), String.valueOf(v)));
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new Object[] {c.getResponseCode(), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        } catch (IOException e) {
            System.out.println("(the page's request " + method + " " + url + " failed: " + e + ")");
            return new Object[] {0, ""};
        }
    }

    /**
     * A WebView that runs its page's script; a javascript: URL runs on the page it loaded last. An http(s) page
     * comes from the server, as a phone fetches it.
     */
    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        @RealObject private WebView real;
        private String url;
        private Scriptable scope;
        private final Map<Scriptable, MediaPlayer> players = new IdentityHashMap<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (url.startsWith("javascript:") && scope != null) {
                run(scope, url.substring("javascript:".length()));
            } else if (url.startsWith(ASSETS) || url.startsWith("http://") || url.startsWith("https://")) {
                scope = null;
                new Handler(Looper.getMainLooper()).post(() -> load(url));
            }
        }

        /** The page's scope, its scripts (src files, then inline blocks, in order), then its window.onload. */
        private void load(String url) {
            String html = get(url);
            this.url = url;
            Context cx = Context.enter();
            try {
                scope = cx.initStandardObjects();
            } finally {
                Context.exit();
            }
            String body = html.replaceAll("(?s)<!--.*?-->|<script.*?</script>|<head>.*?</head>|<!DOCTYPE[^>]*>", "");
            ScriptableObject.putProperty(scope, "__http", new LambdaFunction(scope, "__http", 4, (c, s, thisObj, args) -> c.newArray(s,
                    http(Context.toString(args[0]), Context.toString(args[1]), (Map<?, ?>) args[2], args[3] == null ? null : Context.toString(args[3])))));
            ScriptableObject.putProperty(scope, "__post", new LambdaFunction(scope, "__post", 1, (c, s, thisObj, args) ->
                    new Handler(Looper.getMainLooper()).post(() -> run(s, args[0]))));
            ScriptableObject.putProperty(scope, "__play", new LambdaFunction(scope, "__play", 2, (c, s, thisObj, args) ->
                    play(s, (Scriptable) args[0], Context.toBoolean(args[1]))));
            run(scope, "var BODY = " + quote(body) + ";\n" + DOM);
            NativeObject bridge = new NativeObject();
            bridge.put("exec", bridge, new LambdaFunction(scope, "exec", 4, (c, s, thisObj, args) -> exec(args)));
            ScriptableObject.putProperty(scope, "_cordovaNative", bridge);
            NativeObject location = new NativeObject();
            location.put("href", location, url);
            location.put("reload", location, new LambdaFunction(scope, "reload", 0, (c, s, thisObj, args) -> {
                real.loadUrl(url);
                return null;
            }));
            ScriptableObject.putProperty(scope, "location", location);
            Matcher script = Pattern.compile("<script( src=\"([^\"]+)\")?>([\\s\\S]*?)</script>").matcher(html);
            while (script.find()) {
                run(scope, script.group(2) == null ? script.group(3) : get(url.replaceAll("[?#].*", "").replaceAll("[^/]*$", "") + script.group(2)));
            }
            if (scope.get("onload", scope) instanceof Function) {
                run(scope, "window.onload()");
            }
        }

        /** Plays (on) or pauses the page's audio; false where its address can't be played. */
        private boolean play(Scriptable scope, Scriptable audio, boolean on) {
            String src = Context.toString(ScriptableObject.getProperty(audio, "src"));
            MediaPlayer player = players.get(audio);
            try {
                if (player == null && on) {
                    player = new MediaPlayer();
                    player.setDataSource(src);
                    player.prepare();
                    player.setOnCompletionListener(mp -> {
                        ScriptableObject.putProperty(audio, "paused", true);
                        if (ScriptableObject.getProperty(audio, "onended") instanceof Function) {
                            run(scope, ScriptableObject.getProperty(audio, "onended"));
                        }
                    });
                    players.put(audio, player);
                }
                if (player != null && on) {
                    player.start();
                } else if (player != null) {
                    player.pause();
                }
                System.out.println("(the page's audio " + (on ? "plays " : "pauses ") + src + ")");
                return on;
            } catch (IOException e) {
                System.out.println("(the page's audio " + src + " can't be played: " + e + ")");
                return false;
            }
        }

        /** The app's bridge (_cordovaNative) takes the page's exec(service, action, callbackId, argsJson). */
        private Object exec(Object[] args) {
            try {
                Object bridge = shadowOf(real).getJavascriptInterface("_cordovaNative");
                Method exec = bridge.getClass().getDeclaredMethod("exec", String.class, String.class, String.class, String.class);
                exec.setAccessible(true);
                System.out.println("(the page calls " + args[0] + "." + args[1] + " " + args[3] + ")");
                exec.invoke(bridge, Context.toString(args[0]), Context.toString(args[1]), Context.toString(args[2]), Context.toString(args[3]));
                return null;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }

        /** An asset page's text, else the server's answer to a GET of the address. */
        private String get(String url) {
            if (!url.startsWith(ASSETS)) {
                return (String) http("GET", url, Map.of(), null)[1];
            }
            try (InputStream in = real.getContext().getAssets().open(url.substring(ASSETS.length()).replaceAll("[?#].*", ""))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static WebView web(View v) {
        if (v instanceof WebView) {
            return v.isShown() ? (WebView) v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
