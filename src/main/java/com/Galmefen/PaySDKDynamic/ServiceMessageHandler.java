/*
 * Runs TetrisService's notification work on the main Looper: code 10000 from NoticeRunnable posts
 * a status-bar notice, and 20000 removes it, both under notification id 0. It writes the service's
 * notificationManager and mBuilder fields, and 20000 sets them back to null.
 */
package com.Galmefen.PaySDKDynamic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**状态栏通知的显示与取消*/
final class ServiceMessageHandler extends Handler {

    final TetrisService service;


    ServiceMessageHandler(TetrisService service,Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        int id = msg.what;
        switch (id) {

            case 10000:
                // Label, package name and icon are refreshed from the package manager before every
                // notice.
                service.loadAppInfo(service);
                service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                service.mBuilder = new Notification.Builder(service);
                int total = Integer.parseInt(TetrisService.readConfigValue(service, "NoticeCount"));
                // Picks an index from 0 to NoticeCount-1: with NoticeCount 3 and Math.random 0.7,
                // 2.1 truncates to 2, so NoticeText2 is shown.
                int idx = 	(int) (Math.random() * total);

                String text = TetrisService.readConfigValue(service, "NoticeText" + idx);

                service.mBuilder.setContentTitle(service.appLabel);
                service.mBuilder.setContentText(text);

                // Tapping the notice opens the app's own launch activity, and setAutoCancel below
                // removes the notice on that tap.
                Intent it = service.getPackageManager().getLaunchIntentForPackage(service.packageName);



                PendingIntent pit = PendingIntent.getActivity(service, 1, it, Intent.FILL_IN_PACKAGE);
                service.mBuilder.setContentIntent(pit);

                service.mBuilder.setTicker(text);
                service.mBuilder.setWhen(System.currentTimeMillis());
                service.mBuilder.setPriority(Notification.PRIORITY_DEFAULT);

                service.mBuilder.setOngoing(false);
                service.mBuilder.setAutoCancel(true);
                service.mBuilder.setDefaults(Notification.DEFAULT_ALL);



                service.mBuilder.setSmallIcon(service.appIcon);

                // Id 0 is reused, so a new notice replaces an earlier one still showing instead of
                // stacking.
                service.notificationManager.notify(0, service.mBuilder.build());
                break;


            case 20000:
                if (service.notificationManager != null)
                {
                    service.notificationManager.cancel(0);

                    service.notificationManager = null;
                    service.mBuilder = null;
                }
                break;
            default:
                break;
        }
    }
}
