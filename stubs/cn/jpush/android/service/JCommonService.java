// Plain stand-in for the JPush SDK's JCommonService (not served), written from this project's
// callers. It receives the pushes that JPushInterface.deliverPush hands it (there is no push
// server here), shows each as a system notification and passes it on to the app's receivers.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * The app declares a subclass of this service; a push for this device starts it with a
 * {@link JPushInterface#ACTION_NOTIFICATION_RECEIVED} intent. It posts the notification (a tap
 * opens the app's launch activity with the push's extras) and sends the same intent as a
 * broadcast limited to the app's package.
 */
public class JCommonService extends Service {

    static final String CHANNEL_ID = "jpush_default";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            showNotification(intent);
            Intent broadcast = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
            broadcast.setPackage(getPackageName());
            if (intent.getExtras() != null) {
                broadcast.putExtras(intent.getExtras());
            }
            sendBroadcast(broadcast);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void showNotification(Intent push) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        int id = push.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        String title = push.getStringExtra(JPushInterface.EXTRA_TITLE);
        if (title == null || title.length() == 0) {
            title = getApplicationInfo().loadLabel(getPackageManager()).toString();
        }
        String alert = push.getStringExtra(JPushInterface.EXTRA_ALERT);
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true);
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (open != null) {
            open.putExtras(push.getExtras());
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(this, id, open, flags));
        }
        manager.notify(id, builder.build());
    }
}
