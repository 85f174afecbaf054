/*
 * Static bridge for the Unity side, with every entry forwarding to PaySdkManager except three. The
 * version queries go through reflection on CmgameApplication.dynamicClass. Vibration and the
 * process scan use the Activity that InitSDK stores. InitSDK must run first, because Vibrate and
 * getRunningProcess dereference that Activity, and the other PaySdkManager calls need the instance
 * and handler it creates. The version lookups fall back to fixed defaults when reflection fails.
 */
package com.Galmefen.PaySDK;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.Galmefen.PaySDKDynamic.PaySdkManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class MyPaySDKForUnity {
	private static MyPaySDKForUnity instance;
	private static PaySdkManager sdk;
	private static Activity activity;
	

	/**
	 * Calls the static GetVersionCode on the class that CmgameApplication.onCreate stored, so that
	 * Application subclass must have run; on any reflection failure it prints the trace and
	 * returns 1.
	 */
	public static int GetVersionCode()
	{
		try {
			
			Method method = CmgameApplication.dynamicClass.getDeclaredMethod("GetVersionCode");
			return (Integer) method.invoke(null);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return 1;

	}
	
	/**
	 * Uses the same reflective path as GetVersionCode but falls back to "1.0.0".
	 */
	public static String GetVersionName()
	{
		try {
			Method method = CmgameApplication.dynamicClass.getDeclaredMethod("GetVersionName");
			return (String) method.invoke(null);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return "1.0.0";
	}
	
	/**
	 * Despite the shared name, this overload both stores the flag and posts the exit request. With
	 * true a local confirm dialog appears, and with false the EgamePay exit flow runs.
	 */
	public static void GameExit(boolean isEnabled)
	{
		PaySdkManager.setExitPromptEnabled(isEnabled);
	}
	
	/**
	 * Always takes the EgamePay exit path, because PaySdkManager.GameExit clears the prompt flag
	 * before posting.
	 */
	public static void GameExit()
	{
		PaySdkManager.GameExit();
	}
	
	
	public static void MoreGames()
	{
		PaySdkManager.MoreGames();
	}
	
	public static boolean isMusicEnabled()
	{
		return PaySdkManager.isMusicEnabled();
	}
	
	private static String logTag = "MySDKLog";
	
	
	/**
	 * Needs the Activity from InitSDK; the length in milliseconds goes straight to the system
	 * vibrator.
	 */
	public static void Vibrate(long millisec)
	{
		Vibrator vibrate = (Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrate.vibrate(millisec);
	}
	
	
	/**
	 * Walks the running app processes and returns true when a process name, or any package loaded
	 * in one, equals the checked package name. Processes named "system" and the phone process are
	 * skipped, and it returns false when nothing matches.
	 */
	public static boolean getRunningProcess()
    {
            boolean isRunning = false;
            ActivityManager m = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> lists= m.getRunningAppProcesses();
            Iterator<RunningAppProcessInfo> it = lists.iterator();
            while (it.hasNext())
            {
                    RunningAppProcessInfo p = it.next();  	
                    if(p.processName.equals("system") || p.processName.equals("com.Android.phone"))
                            continue;
                    if(p.processName.equals("org.sbtools.gamehack"))
                    {
                            isRunning = true;
                            break;
                    }
                    for (int i = 0; i < p.pkgList.length; i++)
                    {
                            if(p.pkgList[i].equals("org.sbtools.gamehack"))
                            {
                                    return true;
                            }
                    }
            }
            return isRunning;
    }
	
	
	
	
	/**
	 * PosNum is the key that is looked up among the products loaded from MyPayConfig.xml.
	 */
	public static void MiPaySdk(String PosNum,String name,String extra)
	{
		PaySdkManager.MiPaySdk(PosNum, name, extra);

	}
	/**
	 * 初始化
	 */
	public static void InitSDK(Activity act)
	{

		// Only the first call creates the wrapper objects; later calls still replace the Activity
		// and run PaySdkManager.InitSDK again.
		if (instance == null)
		{
			instance =  new MyPaySDKForUnity ();
			sdk = new PaySdkManager();
		}
		
		activity = act;
		PaySdkManager.InitSDK(act);	
		Log.e(logTag, "MainActivity init OK");

	        
	}
}
