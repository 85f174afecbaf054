package com.Galmefen.PaySDK;

import android.app.Application;

import dalvik.system.DexClassLoader;

/**
 * Holds the class loader and the class that MyPaySDKForUnity reaches by reflection.
 */
public class CmgameApplication extends Application {
	/** Dalvik加载类 **/
	public static DexClassLoader classLoader = null;
	/** 通过反射调用的动态类 **/
	public static Class dynamicClass = null;

	/**
	 * Sets dynamicClass to PaySdkManager, which is compiled in; classLoader stays as it is.
	 */
	@Override
	public void onCreate() 
	{
		super.onCreate();
		dynamicClass = com.Galmefen.PaySDKDynamic.PaySdkManager.class;
	}
}
