// The start's taps on a web page (not app code): what a phone's WebView does when a page's button is tapped.
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView runs no script. A tap on a page's {@code <button onclick="FN('ACTION', ARGS)">TEXT</button>},
 * where the page's script has {@code function FN(action, args...) { cordova.exec(..., "SERVICE", action, args) }},
 * is what that script does: the page's Cordova bridge (_cordovaNative) gets exec(SERVICE, ACTION, id, ARGS);
 * so does a {@code <button onclick="cordova.exec(S, F, 'SERVICE', 'ACTION', ARGS)">TEXT</button>}.
 * Only buttons whose ARGS are plain JSON (strings in single quotes too) are tapped so. The page is the last
 * one the WebView loaded ({@link Web}), not a {@code javascript:} call since. Once a page has loaded, its
 * {@code window.onload}'s first such call runs too.
 */
final class PhonePage {

    private static final String ASSETS = "file:///android_asset/";
    private static int callbacks;

    private PhonePage() {
    }

    /** Taps the button that says text on the page the screen's WebView shows; false where there is none. */
    static boolean tap(Activity top, String text) throws Exception {
        WebView web = top == null ? null : web(top.getWindow().getDecorView());
        String url = web == null ? null : ((Web) Shadow.extract(web)).page;
        if (url == null || !url.startsWith(ASSETS)) {
            return false;
        }
        String page = page(web, url);
        Matcher button = Pattern.compile("<button onclick=\"([^\"]*)\">" + Pattern.quote(text) + "</button>").matcher(page);
        return button.find() && call(web, page, button.group(1));
    }

    /** What the page's window.onload calls first, as a phone's WebView runs it once the page has loaded. */
    static void load(WebView web, String url) throws Exception {
        String page = page(web, url);
        Matcher onload = Pattern.compile("window\\.onload = function \\(\\) \\{\\s*([^;]*);").matcher(page);
        if (onload.find()) {
            call(web, page, onload.group(1));
        }
    }

    /** Runs a cordova.exec(S, F, 'SERVICE', 'ACTION', ARGS) or FN('ACTION', ARGS[, CALLBACK]) call of the page. */
    private static boolean call(WebView web, String page, String call) throws Exception {
        Matcher inline = Pattern.compile("cordova\\.exec\\([^,]*, [^,]*, '(\\w+)', '(\\w+)', (\\[.*\\])\\)").matcher(call);
        if (inline.matches()) {
            return exec(web, inline.group(1), inline.group(2), inline.group(3).replace('\'', '"'));
        }
        Matcher fnCall = Pattern.compile("(\\w+)\\(['\"](\\w+)['\"], (\\[[^()]*\\])(, \\w+)?\\)").matcher(call);
        if (!fnCall.matches()) {
            return false;
        }
        Matcher service = Pattern.compile("function " + fnCall.group(1) + "\\(action, args[^)]*\\)\\s*\\{\\s*cordova\\.exec\\([\\s\\S]*?\"(\\w+)\", action, args\\)").matcher(page);
        return service.find() && exec(web, service.group(1), fnCall.group(2), fnCall.group(3));
    }

    /** The page's text, then its scripts'. */
    private static String page(WebView web, String url) throws Exception {
        String path = url.substring(ASSETS.length()).replaceAll("[?#].*", "");
        String page = asset(web, path);
        StringBuilder all = new StringBuilder(page);
        Matcher scripts = Pattern.compile("<script src=\"([^\"]+)\"").matcher(page);
        while (scripts.find()) {
            all.append(asset(web, path.substring(0, path.lastIndexOf('/') + 1) + scripts.group(1)));
        }
        return all.toString();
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
        @RealObject private WebView real;
        private String page;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            page = url.startsWith("javascript:") ? page : url;
            super.loadUrl(url, headers);
            if (url.startsWith(ASSETS)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        load(real, url);
                    } catch (Exception e) {
                        System.out.println("(the page's onload failed: " + e + ")");
                    }
                });
            }
        }
    }

    private static String asset(WebView web, String path) throws Exception {
        try (InputStream in = web.getContext().getAssets().open(path)) {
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
