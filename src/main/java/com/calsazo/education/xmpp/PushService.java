package com.calsazo.education.xmpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.SparseIntArray;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.HomeActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.event.UserInfoEvent;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.prefs.AppPrefs;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

import java.util.Iterator;

/**
 * The push client: an XMPP connection to the server that /api/push/server names, logged in as
 * this device (the device id is the account, registered in-band the first time). Each message
 * body is a JSON object: "type" is one of the types HomeActivity handles, the other fields go
 * with it as extras; an optional "status" is handed to HomeActivity.onRequestStatus/refreshStore.
 * An answer ("search_question", "searchDelay") starts HomeActivity at once (a running Home gets a
 * search_question through its UserInfoEvent handler instead); every other type is counted and shown
 * as a notification that opens HomeActivity.
 */
public class PushService extends Service {

    static final String TAG = "PushService";

    /** Pushes counted per notification id. */
    private static final SparseIntArray notifyCounts = new SparseIntArray();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile XMPPConnection connection;
    /** Guarded by this service: a connect attempt is under way, and whether onDestroy has run. */
    private boolean connecting;
    private boolean destroyed;

    private synchronized boolean startConnecting() {
        if (connecting || destroyed) {
            return false;
        }
        connecting = true;
        return true;
    }

    /** Ends a connect attempt; keeps xmpp unless the service is gone, and returns whether it was kept. */
    private synchronized boolean finishConnecting(XMPPConnection xmpp) {
        connecting = false;
        if (destroyed || xmpp == null) {
            return false;
        }
        if (connection != null && connection != xmpp) {
            connection.disconnect();
        }
        connection = xmpp;
        return true;
    }

    public static synchronized void setNotifyCount(int notifyId, int count) {
        notifyCounts.put(notifyId, count);
    }

    public static synchronized int getNotifyCount(int notifyId) {
        return notifyCounts.get(notifyId, 0);
    }

    /** Sets the count and takes the notification away. */
    public static void cancelNotification(int notifyId, int count) {
        setNotifyCount(notifyId, count);
        NotificationManager manager = (NotificationManager) EDUApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

    /** Takes the hot-activity notice away once no new hot activity is waiting. */
    public static void refreshNotice() {
        if (!AppPrefs.hasHotActivity(EDUApplication.getAppContext())) {
            cancelNotification(10050, 0);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XMPPConnection current = connection;
        if ((current == null || !current.isConnected()) && startConnecting()) {
            AuthApi api = new AuthApi(this);
            api.setListener(new ServerAddressListener());
            api.getPushServer();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        XMPPConnection current;
        synchronized (this) {
            destroyed = true;
            current = connection;
            connection = null;
        }
        if (current != null) {
            current.disconnect();
        }
        super.onDestroy();
    }

    /** Connects, registers this device's account if it has none yet, and logs in; off the main thread. */
    final void connect(final String host, final int port) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user = AppPrefs.getDeviceId(PushService.this).toLowerCase();
                String password = AppUtils.sign(user, "push");
                SASLAuthentication.supportSASLMechanism("PLAIN", 0);
                ConnectionConfiguration config = new ConnectionConfiguration(host, port);
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                config.setRosterLoadedAtLogin(false);
                XMPPConnection xmpp = new XMPPConnection(config);
                try {
                    xmpp.connect();
                    if (AppPrefs.getUserJid(PushService.this).length() == 0) {
                        try {
                            xmpp.getAccountManager().createAccount(user, password);
                        } catch (XMPPException e) {
                            // already registered by an earlier start
                        }
                    }
                    xmpp.addPacketListener(new PushListener(), new PacketTypeFilter(Message.class));
                    xmpp.login(user, password, "app");
                    AppPrefs.setUserJid(PushService.this, xmpp.getUser());
                    if (!finishConnecting(xmpp)) {
                        xmpp.disconnect();
                        return;
                    }
                    Logger.debug(TAG, "connected as " + xmpp.getUser());
                } catch (XMPPException e) {
                    Logger.e(TAG, "push server unreachable: " + e);
                    xmpp.disconnect();
                    finishConnecting(null);
                }
            }
        }, "push-connect").start();
    }

    /** Handles one push on the main thread. */
    final void onPush(String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            Logger.e(TAG, "not a push: " + body);
            return;
        }
        String type = json.optString("type");
        Bundle extras = new Bundle();
        for (Iterator<?> keys = json.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            Object value = json.opt(key);
            if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else {
                extras.putString(key, String.valueOf(value));
            }
        }

        if (json.has("status")) {
            int status = json.optInt("status");
            HomeActivity home = HomeActivity.getInstance();
            if (home != null) {
                home.onRequestStatus(status);
            }
            HomeActivity.refreshStore(status);
        }

        Intent intent = new Intent(this, HomeActivity.class);
        if ("search_question".equals(type) && HomeActivity.getInstance() != null) {
            // The one running Home looks the answer up (its UserInfoEvent handler), under the screens over it.
            EventBus.getDefault().post(new UserInfoEvent(true, json.optString("image_id"), true));
            return;
        }
        if ("search_question".equals(type) || "searchDelay".equals(type)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(extras);
            startActivity(intent);
            return;
        }
        int notifyId = notifyIdOf(type, json.optInt("pushType"));
        if (notifyId == 0) {
            return;
        }
        if ("openGG".equals(type)) {
            AppPrefs.setHasHotActivity(this, true);
        }
        int count = getNotifyCount(notifyId) + 1;
        setNotifyCount(notifyId, count);
        extras.putInt("notifyId", notifyId);
        extras.putInt("pushCount", count);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(extras);
        String text = json.optString("text", getString(R.string.app_name));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.app_name)).setContentText(text)
                .setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher).setTicker(text)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE).getNotification();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId, notification);
    }

    /** The notification each push type is counted under; 0 for a type that shows none. */
    static int notifyIdOf(String type, int pushType) {
        if ("showNewAudio".equals(type)) {
            return 10020;
        } else if ("competion".equals(type)) {
            return pushType == 3040 ? 10040 : 10041;
        } else if ("redPacket".equals(type)) {
            return 10030;
        } else if ("openGG".equals(type)) {
            return 10050;
        } else if ("hottopic".equals(type)) {
            return 10060;
        } else if ("pushEnterReply".equals(type)) {
            return 10070;
        } else if ("pushUpdate".equals(type)) {
            return 10080;
        } else if ("pushChat".equals(type)) {
            return 10090;
        } else if ("openCamera".equals(type)) {
            return 10000;
        }
        return 0;
    }

    /** The push server's address: {status, result: {host, port}} as text. */
    final class ServerAddressListener implements ApiListener {
        @Override
        public void onResult(Object result) {
            try {
                JSONObject address = new JSONObject(String.valueOf(result)).getJSONObject("result");
                connect(address.getString("host"), address.optInt("port", 5222));
            } catch (JSONException e) {
                Logger.e(TAG, "no push server address: " + result);
                finishConnecting(null);
            }
        }

        @Override
        public void onError(Object error) {
            Logger.e(TAG, "no push server address: " + error);
            finishConnecting(null);
        }
    }

    /** Hands each message body to the main thread. */
    final class PushListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            final String body = ((Message) packet).getBody();
            if (body == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPush(body);
                }
            });
        }
    }
}
