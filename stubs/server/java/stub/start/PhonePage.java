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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's WebView runs no script. A tap on a page's {@code <button onclick="FN('ACTION', ARGS)">TEXT</button>},
 * where the page's script has {@code function FN(action, args...) { cordova.exec(..., "SERVICE", action, args) }},
 * is what that script does: the page's Cordova bridge (_cordovaNative) gets exec(SERVICE, ACTION, id, ARGS).
 * Only buttons whose ARGS are plain JSON are tapped so.
 */
final class PhonePage {

    private static int callbacks;

    private PhonePage() {
    }

    /** Taps the button that says text on the page the screen's WebView shows; false where there is none. */
    static boolean tap(Activity top, String text) throws Exception {
        WebView web = top == null ? null : web(top.getWindow().getDecorView());
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        if (url == null || !url.startsWith("file:///android_asset/")) {
            return false;
        }
        String dir = url.substring("file:///android_asset/".length(), url.lastIndexOf('/') + 1);
        String page = asset(top, url.substring("file:///android_asset/".length()).replaceAll("[?#].*", ""));
        Matcher button = Pattern.compile("<button onclick=\"(\\w+)\\('(\\w+)', (\\[[^\"()]*\\])\\)\">" + Pattern.quote(text) + "</button>").matcher(page);
        if (!button.find()) {
            return false;
        }
        Pattern fn = Pattern.compile("function " + button.group(1) + "\\(action, args[^)]*\\)\\s*\\{\\s*cordova\\.exec\\([\\s\\S]*?\"(\\w+)\", action, args\\)");
        Matcher scripts = Pattern.compile("<script src=\"([^\"]+)\"").matcher(page);
        while (scripts.find()) {
            Matcher service = fn.matcher(asset(top, dir + scripts.group(1)));
            if (service.find()) {
                Object bridge = shadowOf(web).getJavascriptInterface("_cordovaNative");
                Method exec = bridge.getClass().getDeclaredMethod("exec", String.class, String.class, String.class, String.class);
                exec.setAccessible(true);
                System.out.println("(the page calls " + service.group(1) + "." + button.group(2) + " " + button.group(3) + ")");
                exec.invoke(bridge, service.group(1), button.group(2), service.group(1) + (1000 + ++callbacks), button.group(3));
                return true;
            }
        }
        return false;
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
