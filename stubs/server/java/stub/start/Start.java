// The app's start under Robolectric (not app code): a plain main() that runs AppHost through JUnit.
package stub.start;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * {@code java -Djdk.net.hosts.file=src/test/hosts -Drobolectric.usePreinstrumentedJars=false
 * -Dstart.monitorJar=... -Dstart.steps="..." -cp <test class path> stub.start.Start}: runs
 * {@link AppHost#run()} under Robolectric. Steps may also come as arguments, joined with ";".
 * The {@code -D} settings given to Maven (exec:exec starts this in a JVM of its own) are set here too,
 * and a service the app binds is created and its binder handed over, as Android does.
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.steps", String.join(";", args));
        }
        List<String> maven = ProcessHandle.current().parent().flatMap(p -> p.info().arguments()).map(Arrays::asList).orElse(List.of());
        for (int i = 0; i < maven.size(); i++) {
            String d = maven.get(i).equals("-D") && i + 1 < maven.size() ? maven.get(++i) : maven.get(i).startsWith("-D") ? maven.get(i).substring(2) : "";
            int eq = d.indexOf('=');
            if (eq > 0 && System.getProperty(d.substring(0, eq)) == null) {
                System.setProperty(d.substring(0, eq), d.substring(eq + 1));
            }
        }
        if (System.getProperty("bokecc.video.dir") == null) {   // the video cloud's lessons: the seed's
            System.setProperty("bokecc.video.dir", new File(System.getProperty("user.dir"), "stubs/server/videos").getPath());
        }
        System.setProperty("robolectric.bindRealServices", "true");
        // androidx.test:monitor comes as an AAR whose classes.jar Maven keeps off the class path;
        // Robolectric's sandbox reads java.class.path, so it is added there.
        String monitor = System.getProperty("start.monitorJar");
        if (monitor != null && new File(monitor).isFile()) {
            System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + monitor);
        }
        Result result = new JUnitCore().run(Request.method(AppHost.class, "run"));
        for (Failure f : result.getFailures()) {
            System.out.println("start failed: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
