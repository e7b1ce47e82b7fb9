// The start's taps on a web page (not app code): what a phone's WebView does when a page's button is tapped.
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView runs no script. A tap on a page's {@code <button onclick="FN('ACTION', ARGS)">TEXT</button>},
 * where the page's script has {@code function FN(action, args...) { cordova.exec(..., "SERVICE", action, args) }},
 * is what that script does: the page's Cordova bridge (_cordovaNative) gets exec(SERVICE, ACTION, id, ARGS);
 * so does a {@code <button onclick="cordova.exec(S, F, 'SERVICE', 'ACTION', ARGS)">TEXT</button>}.
 * Only buttons whose ARGS are plain JSON (strings in single quotes too) are tapped so. The page is the last
 * one the WebView loaded ({@link Web}), not a {@code javascript:} call since.
 */
final class PhonePage {

    private static int callbacks;

    private PhonePage() {
    }

    /** Taps the button that says text on the page the screen's WebView shows; false where there is none. */
    static boolean tap(Activity top, String text) throws Exception {
        WebView web = top == null ? null : web(top.getWindow().getDecorView());
        String url = web == null ? null : ((Web) Shadow.extract(web)).page;
        if (url == null || !url.startsWith("file:///android_asset/")) {
            return false;
        }
        String dir = url.substring("file:///android_asset/".length(), url.lastIndexOf('/') + 1);
        String page = asset(top, url.substring("file:///android_asset/".length()).replaceAll("[?#].*", ""));
        Matcher inline = Pattern.compile("<button onclick=\"cordova\\.exec\\([^,]*, [^,]*, '(\\w+)', '(\\w+)', (\\[[^\"]*\\])\\)\">"
                + Pattern.quote(text) + "</button>").matcher(page);
        if (inline.find()) {
            return exec(web, inline.group(1), inline.group(2), inline.group(3).replace('\'', '"'));
        }
        Matcher button = Pattern.compile("<button onclick=\"(\\w+)\\('(\\w+)', (\\[[^\"()]*\\])\\)\">" + Pattern.quote(text) + "</button>").matcher(page);
        if (!button.find()) {
            return false;
        }
        Pattern fn = Pattern.compile("function " + button.group(1) + "\\(action, args[^)]*\\)\\s*\\{\\s*cordova\\.exec\\([\\s\\S]*?\"(\\w+)\", action, args\\)");
        Matcher scripts = Pattern.compile("<script src=\"([^\"]+)\"").matcher(page);
        while (scripts.find()) {
            Matcher service = fn.matcher(asset(top, dir + scripts.group(1)));
            if (service.find()) {
                return exec(web, service.group(1), button.group(2), button.group(3));
            }
        }
        return false;
    }

    private static boolean exec(WebView web, String service, String action, String args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_cordovaNative");
        Method exec = bridge.getClass().getDeclaredMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        System.out.println("(the page calls " + service + "." + action + " " + args + ")");
        exec.invoke(bridge, service, action, service + (1000 + ++callbacks), args);
        return true;
    }

    /** A WebView that keeps the page it loaded last (a javascript: URL runs on that page). */
    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        private String page;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            page = url.startsWith("javascript:") ? page : url;
            super.loadUrl(url, headers);
        }
    }

    private static String asset(Activity a, String path) throws Exception {
        try (InputStream in = a.getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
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
