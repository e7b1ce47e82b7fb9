// The start's phone WebView runs a page's script (not app code): Mozilla Rhino, with the little DOM the app's pages use.
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;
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
 * Robolectric's WebView runs no script; this one does, as a phone's does. A {@code file:///android_asset/} page
 * that loads gets a scope (its {@code window}) with a {@code document} of the page's elements by id (textContent,
 * innerHTML, src, appendChild, onclick) and createElement, and {@code _cordovaNative}, the object the app added
 * with addJavascriptInterface; its scripts run, then its {@code window.onload}. A {@code javascript:} URL runs
 * in that scope. A tap on a button runs its onclick: the page's {@code <button onclick="CODE">TEXT</button>},
 * else a button the script added with that textContent.
 */
final class PhonePage {

    private static final String ASSETS = "file:///android_asset/";
    private static final String DOM = "var window = this;\n"
            + "function Element(tag) { this.tagName = tag; this.children = []; this.textContent = ''; this.src = ''; }\n"
            + "Object.defineProperty(Element.prototype, 'innerHTML', {get: function () { return this.html || ''; },"
            + " set: function (h) { this.html = h; this.children = []; }});\n"
            + "Element.prototype.appendChild = function (c) { this.children.push(c); return c; };\n"
            + "var document = {all: {}, getElementById: function (id) { return this.all[id] || null; },"
            + " createElement: function (tag) { return new Element(tag.toUpperCase()); }};\n"
            + "IDS.forEach(function (id) { document.all[id] = new Element(''); });\n"
            + "function __tap(text, els) { els = els || Object.keys(document.all).map(function (id) { return document.all[id]; });\n"
            + " for (var i = els.length - 1; i >= 0; i--) { var e = els[i];"
            + " if (e.tagName == 'BUTTON' && e.textContent == text && e.onclick) { e.onclick(); return true; }"
            + " if (__tap(text, e.children)) { return true; } } return false; }\n";

    private PhonePage() {
    }

    /** Taps the button that says text on the page the screen's WebView shows; false where there is none. */
    static boolean tap(Activity top, String text) {
        WebView web = top == null ? null : web(top.getWindow().getDecorView());
        Web page = web == null ? null : (Web) Shadow.extract(web);
        if (page == null || page.scope == null) {
            return false;
        }
        Matcher button = Pattern.compile("<button onclick=\"([^\"]*)\">" + Pattern.quote(text) + "</button>").matcher(page.html);
        if (button.find()) {
            run(page.scope, button.group(1));
            return true;
        }
        return Boolean.TRUE.equals(run(page.scope, "__tap(" + quote(text) + ")"));
    }

    /** Runs code in the page's scope; an error of the script is printed, as a phone's console would show it. */
    private static Object run(Scriptable scope, String code) {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            return cx.evaluateString(scope, code, "page", 1, null);
        } catch (RhinoException e) {
            System.out.println("(the page's script failed: " + e.getMessage() + ")");
            return null;
        } finally {
            Context.exit();
        }
    }

    private static String quote(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
    }

    /** A WebView that runs its page's script; a javascript: URL runs on the page it loaded last. */
    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        @RealObject private WebView real;
        private String html;
        private Scriptable scope;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (url.startsWith("javascript:") && scope != null) {
                run(scope, url.substring("javascript:".length()));
            } else if (url.startsWith(ASSETS)) {
                scope = null;
                new Handler(Looper.getMainLooper()).post(() -> load(url));
            }
        }

        /** The page's scope, its scripts (src files, then inline blocks, in order), then its window.onload. */
        private void load(String url) {
            String path = url.substring(ASSETS.length()).replaceAll("[?#].*", "");
            html = asset(path);
            Context cx = Context.enter();
            try {
                scope = cx.initStandardObjects();
            } finally {
                Context.exit();
            }
            StringBuilder ids = new StringBuilder("var IDS = [");
            for (Matcher id = Pattern.compile(" id=\"([^\"]+)\"").matcher(html); id.find(); ) {
                ids.append(quote(id.group(1))).append(',');
            }
            run(scope, ids.append("];\n").append(DOM).toString());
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
                run(scope, script.group(2) == null ? script.group(3) : asset(path.substring(0, path.lastIndexOf('/') + 1) + script.group(2)));
            }
            if (scope.get("onload", scope) instanceof Function) {
                run(scope, "window.onload()");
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

        private String asset(String path) {
            try (InputStream in = real.getContext().getAssets().open(path)) {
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
