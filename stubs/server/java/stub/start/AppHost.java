// The app's start under Robolectric (not app code): launches the launcher activity and runs the steps.
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;
import stub.server.StubServer;

/**
 * Run by {@link Start}: starts the stand-in server, launches the manifest's launcher activity as
 * Android would (the first MAIN/LAUNCHER activity of the manifest), runs the main looper, and prints
 * the screen; then runs the steps of {@code -Dstart.steps}, printing the screen after each one. An
 * activity a screen starts is started on top; one that finishes hands its result to the one below.
 * Steps, separated by ";":
 * <pre>
 * open NAME [key=value | key:int=1 | key:bool=true | key:long=1 ...]   start an activity (simple or full class name)
 * click ID_NAME              click a view of the top screen (or its dialog) by its id name
 * type ID_NAME TEXT          set the text of an EditText
 * back                       press back
 * wait SECONDS               keep the looper running
 * server                     print the server's users, sessions and SMS codes
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private Context context;
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            context = RuntimeEnvironment.getApplication();
            String steps = System.getProperty("start.steps", "");
            if (steps.startsWith("${")) {
                steps = "";
            }
            launchLauncher();
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) {
                    System.out.println();
                    System.out.println("> " + step.trim());
                    try {
                        runStep(step.trim());
                    } catch (Throwable t) {
                        report("step failed", t);
                    }
                    settle(settleMs());
                    printScreen();
                }
            }
        } finally {
            StubServer.stop();
        }
    }

    /** The first MAIN/LAUNCHER activity in the manifest's order, as a launcher starts it. */
    private void launchLauncher() throws Exception {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = pm.queryIntentActivities(main, 0);
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        String launcher = null;
        for (ActivityInfo a : info.activities == null ? new ActivityInfo[0] : info.activities) {
            for (ResolveInfo r : launchers) {
                if (launcher == null && r.activityInfo.name.equals(a.name)) {
                    launcher = a.name;
                }
            }
        }
        if (launcher == null) {
            System.out.println("no MAIN/LAUNCHER activity in the manifest");
            return;
        }
        System.out.println("> launch " + launcher);
        Intent launch = new Intent(main).setComponent(new ComponentName(context.getPackageName(), launcher))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        start(launch);
        settle(settleMs());
        printScreen();
    }

    private void runStep(String step) throws Exception {
        String[] words = step.split("\\s+");
        switch (words[0]) {
            case "open": {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, activityClass(words[1])));
                for (int i = 2; i < words.length; i++) {
                    putExtra(intent, words[i]);
                }
                start(intent);
                break;
            }
            case "click": {
                View v = find(words[1]);
                if (!v.performClick()) {
                    System.out.println("(" + words[1] + " has no click listener)");
                }
                break;
            }
            case "type": {
                View v = find(words[1]);
                String text = step.substring(step.indexOf(words[1]) + words[1].length()).trim();
                ((TextView) v).setText(text);
                break;
            }
            case "back":
                top().onBackPressed();
                break;
            case "wait":
                settle((long) (Double.parseDouble(words[1]) * 1000));
                break;
            case "server":
                printServer();
                break;
            default:
                System.out.println("unknown step: " + words[0] + " (open, click, type, back, wait, server)");
        }
    }

    /** Starts an activity the way the framework would: create, start, resume, visible. */
    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            System.out.println(name + " is not in the build (yet): " + e);
            return;
        }
        ActivityController<? extends Activity> c = null;
        try {
            c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
        } catch (Throwable t) {
            report("starting " + name + " failed", t);
            stack.remove(c);
        }
    }

    /** Creates and starts a service the way the framework would; it keeps running. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
            System.out.println("(starts service " + intent.getComponent().getShortClassName() + ")");
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1));
        } catch (Throwable t) {
            report("starting service " + name + " failed", t);
        }
    }

    /** Runs the looper for a while, following the activities the screens start and finish. */
    private void settle(long ms) {
        for (long waited = 0; waited <= ms; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void follow() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null && service.getComponent() != null) {
            startService(service);
        }
        Activity top = top();
        if (top == null) {
            return;
        }
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("(" + simple(top) + " starts " + next.getComponent().getShortClassName() + ")");
            start(next);
            return;
        }
        if (top.isFinishing() && stack.size() > 0) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            int code = shadowOf(top).getResultCode();
            Intent data = shadowOf(top).getResultIntent();
            System.out.println("(" + simple(top) + " finishes, result " + code + ")");
            try {
                done.pause().stop().destroy();
            } catch (Throwable t) {
                report("closing " + simple(top) + " failed", t);
            }
            Activity under = top();
            if (under != null) {
                try {
                    Intent request = new Intent().setComponent(top.getComponentName());
                    shadowOf(under).receiveResult(request, code, data);
                } catch (Throwable t) {
                    // the screen below did not start it for a result
                }
            }
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private View find(String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id named " + idName);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        Activity top = top();
        View v = top == null ? null : top.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        return v;
    }

    private String activityClass(String name) throws Exception {
        if (name.contains(".")) {
            return name;
        }
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        if (info.activities != null) {
            for (ActivityInfo a : info.activities) {
                if (a.name.endsWith("." + name)) {
                    return a.name;
                }
            }
        }
        return "com.calsazo.education." + name;
    }

    private static void putExtra(Intent intent, String spec) {
        int eq = spec.indexOf('=');
        if (eq < 0) {
            throw new IllegalArgumentException("extra " + spec + ": want key=value");
        }
        String key = spec.substring(0, eq);
        String value = spec.substring(eq + 1);
        int colon = key.indexOf(':');
        String type = colon < 0 ? "string" : key.substring(colon + 1);
        key = colon < 0 ? key : key.substring(0, colon);
        switch (type) {
            case "int": intent.putExtra(key, Integer.parseInt(value)); break;
            case "long": intent.putExtra(key, Long.parseLong(value)); break;
            case "bool": intent.putExtra(key, Boolean.parseBoolean(value)); break;
            default: intent.putExtra(key, value);
        }
    }

    private void printScreen() {
        Activity top = top();
        System.out.println("---- screen ----");
        if (top == null) {
            System.out.println("(no activity)");
        } else {
            System.out.println("activity: " + top.getClass().getName() + "   title: " + top.getTitle());
            printViews(top.getWindow().getDecorView(), "  ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("dialog:");
            printViews(dialog.getWindow().getDecorView(), "  ");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            CharSequence text = ShadowToast.getTextOfLatestToast();
            if (text != null) {
                System.out.println("toast: " + text);
            } else if (toast.getView() != null) {
                System.out.println("toast:");
                printViews(toast.getView(), "  ");
            }
        }
        lastToast = toast;
        System.out.println("----------------");
    }

    private void printViews(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String line = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String kind = v instanceof EditText ? "input" : v.isClickable() ? "button" : "text";
            line = kind + (id == null ? "" : "#" + id) + " \"" + t.getText() + "\"";
            if (v instanceof EditText && t.getHint() != null) {
                line += " hint \"" + t.getHint() + "\"";
            }
            if (v instanceof Checkable) {
                line += ((Checkable) v).isChecked() ? " [on]" : " [off]";
            }
        } else if (v instanceof ImageView && (id != null || v.isClickable())) {
            line = (v.isClickable() ? "image-button" : "image") + (id == null ? "" : "#" + id);
        } else if (!(v instanceof ViewGroup) && id != null) {
            line = v.getClass().getSimpleName() + "#" + id;
        } else if (v instanceof ViewGroup && v.isClickable() && v.hasOnClickListeners() && id != null) {
            line = "button#" + id;
        }
        if (line != null) {
            if (!v.isEnabled()) {
                line += " (disabled)";
            }
            System.out.println(indent + line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printViews(g.getChildAt(i), indent);
            }
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static void printServer() {
        State s = StubServer.state();
        synchronized (s) {
            System.out.println("server users:");
            for (State.User u : s.users().values()) {
                System.out.println("  " + u.user_id + " " + u.mobile + " " + u.loginname + (u.hasPassword() ? "" : " (no password)"));
            }
            System.out.println("server sessions: " + s.sessions());
            for (State.SmsCode c : s.smsLog()) {
                System.out.println("server SMS to " + c.mobile + ": " + c.code);
            }
        }
    }

    private static String simple(Activity a) {
        return a.getClass().getSimpleName();
    }

    private static long settleMs() {
        return Long.getLong("start.settleMs", 1500L);
    }

    private static void report(String what, Throwable t) {
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        System.out.println(what + ": " + root);
        StackTraceElement[] trace = root.getStackTrace();
        for (int i = 0; i < Math.min(8, trace.length); i++) {
            System.out.println("    at " + trace[i]);
        }
    }
}
