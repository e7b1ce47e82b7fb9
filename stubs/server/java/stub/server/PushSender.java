// Stand-in for the app's backend: its push channel, an XMPP account on the local prosody server
// (Debian's), which it starts from stubs/server/prosody.cfg.lua when none is listening.
package stub.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * Sends pushes as the account "push" (registered in-band on first use) to "device id @ host" of the
 * seed's "push" section, the address /api/push/server gives the app. Each push sent is logged in
 * {@link QuestionData#pushes}.
 */
public final class PushSender {

    static final String ACCOUNT = "push";
    static final String PASSWORD = "stub-push";
    static final String PROSODY_DIR = "/tmp/stub-prosody";

    private static final ScheduledExecutorService SENDER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-push");
        t.setDaemon(true);
        return t;
    });
    private static XMPPConnection connection;

    private PushSender() {
    }

    /** Starts prosody (as a daemon that outlives this process) unless something listens on the push port. */
    public static synchronized void startXmppServer() {
        int port = address().get("port").getAsInt();
        if (listening(port)) {
            return;
        }
        File config = new File(System.getProperty("user.dir"), "stubs/server/prosody.cfg.lua");
        new File(PROSODY_DIR, "data").mkdirs();
        try {
            Process p = new ProcessBuilder("prosody", "-D", "--config", config.getPath())
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            p.waitFor();
        } catch (IOException e) {
            System.err.println("[stub-server] no push server: prosody could not start (" + e + ")");
            return;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        for (int i = 0; i < 100 && !listening(port); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Sends body to the device's account after delayMs, off the caller's thread. */
    static void sendLater(String devId, String body, long delayMs) {
        SENDER.schedule(() -> send(devId, body), delayMs, TimeUnit.MILLISECONDS);
    }

    /** Sends body to each device bound to the user (/api/device/bind names it in URL-safe Base64); the caller holds the state. */
    static void sendToUser(State s, String userId, String body) {
        for (State.Device d : s.devices.values()) {
            if (userId.equals(d.user_id)) {
                sendLater(new String(Base64.getUrlDecoder().decode(d.dev_id), StandardCharsets.UTF_8).toLowerCase(), body, 0);
            }
        }
    }

    /** Sends body to the device's account now. */
    public static synchronized void send(String devId, String body) {
        JsonObject address = address();
        String jid = devId + "@" + address.get("host").getAsString();
        try {
            if (connection == null || !connection.isConnected()) {
                connection = connect(address.get("host").getAsString(), address.get("port").getAsInt());
            }
            Message message = new Message(jid, Message.Type.normal);
            message.setBody(body);
            connection.sendPacket(message);
            State s = StubServer.state();
            synchronized (s) {
                s.questions.pushes.add(jid + " " + body);
            }
        } catch (XMPPException | RuntimeException e) {
            System.err.println("[stub-server] push to " + jid + " failed: " + e);
            connection = null;
        }
    }

    private static XMPPConnection connect(String host, int port) throws XMPPException {
        SASLAuthentication.supportSASLMechanism("PLAIN", 0);
        ConnectionConfiguration config = new ConnectionConfiguration(host, port);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setRosterLoadedAtLogin(false);
        XMPPConnection xmpp = new XMPPConnection(config);
        xmpp.connect();
        try {
            xmpp.getAccountManager().createAccount(ACCOUNT, PASSWORD);
        } catch (XMPPException e) {
            // registered by an earlier run
        }
        xmpp.login(ACCOUNT, PASSWORD, "server-" + ProcessHandle.current().pid() + "-" + System.nanoTime());
        return xmpp;
    }

    private static JsonObject address() {
        JsonObject seed = StubServer.state().seed();
        JsonObject push = seed.has("push") ? seed.getAsJsonObject("push") : new JsonObject();
        JsonObject a = new JsonObject();
        a.addProperty("host", push.has("host") ? push.get("host").getAsString() : "localhost");
        a.addProperty("port", push.has("port") ? push.get("port").getAsInt() : 5222);
        return a;
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
