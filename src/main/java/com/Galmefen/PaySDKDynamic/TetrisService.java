/*
 * Background service that periodically shows a reminder notification, with its text values read
 * from assets/Config.properties. onCreate loads app info and the NoticeTime minutes value, then
 * creates a ServiceMessageHandler on the main Looper. It then starts a NoticeRunnable thread that
 * posts to that handler. The service runs in the foreground and asks to be started again from
 * onDestroy.
 */
package com.Galmefen.PaySDKDynamic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 定时在状态栏显示通知的后台Service
 */
public class TetrisService extends Service {

	private TetrisService serviceRef;
	/**
	 * Cleared in onDestroy; NoticeRunnable checks it once per second, so its thread ends about a
	 * second later.
	 */
	boolean running = true;
	private final IBinder binder = new MyBinder(this);

	/**
	 * Static, so a new service instance in the same process continues from the previous count
	 * instead of zero.
	 */
	public static long elapsedSeconds = 0;
	/**
	 * Minutes between notices; onCreate replaces it with NoticeTime from Config.properties.
	 */
	int noticeInterval = 720;
	Handler handler;
	NotificationManager notificationManager;
	CharSequence appLabel;
	String packageName;
	int appIcon;
	Notification.Builder mBuilder;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Properties.load(InputStream) reads bytes as ISO-8859-1, so turning the value back into those
	 * bytes and decoding them as UTF-8 recovers UTF-8 text. It returns "" when the file cannot be
	 * read.
	 */
	static String readConfigValue(Context context, String paramName) {
		Properties props = new Properties();
		// 读取assets下的Config.properties文件
		try (InputStream in = context.getAssets().open("Config.properties")) {
			props.load(in);
			String value = props.getProperty(paramName);


			value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
			return value;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";


	}

	/**
	 * Fills appLabel, packageName and appIcon for ServiceMessageHandler; if the lookup throws,
	 * they keep their previous values.
	 */
	final void loadAppInfo(Context context) {

		try {

			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);


			appLabel = packageInfo.applicationInfo.loadLabel(pm);
			packageName = packageInfo.packageName;
			appIcon = packageInfo.applicationInfo.icon;

		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);

		}



	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		serviceRef = this;
		running = true;
		Log.e("MyService", "onCreate() ");
		loadAppInfo(this);
		startForeground(1, new Notification());
		String val = readConfigValue(this, "NoticeTime");

		// NoticeTime is in minutes; 30, for example, makes NoticeRunnable post every 1,800
		// seconds.
		noticeInterval = Integer.parseInt(val);


		Log.e("MyService", "NoticeTime " + noticeInterval);
		if (handler == null) {
			handler = new ServiceMessageHandler(this, Looper.getMainLooper());
		}

		Thread processThread = new Thread(new NoticeRunnable(this));
		processThread.start();

	}

	@Override
	public void onDestroy() {
		running = false;
		// Starts this service again as it is destroyed, so onCreate runs anew with a fresh timer
		// thread.
		startService(new Intent(this, TetrisService.class));
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		flags = Service.START_STICKY;
		return super.onStartCommand(intent, flags, startId);
	}

	public static class MyBinder extends Binder {
		final TetrisService service;

		public MyBinder(TetrisService service) {
			this.service = service;
		}
	}
}
