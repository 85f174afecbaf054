/*
 * Receives payment outcomes from EgamePay. Each outcome posts a toast code to PaySdkManager's
 * handler: 20000 for success, 30000 for cancel and 40000 for failure. When Unity callbacks are on,
 * it also sends AdsManager the current key through finishPayProcessCode, then a status through
 * finishPayProcess: 1 for success, 2 for failure, 3 for cancel. The key is read at callback time,
 * so it is whichever one MiPaySdk stored last.
 */
package com.Galmefen.PaySDKDynamic;

import android.util.Log;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

// 付费回调
final class PayResultListener implements EgamePayListener {
    PayResultListener(PayMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void payCancel(Map params) {
        Log.v("Cancel", (String) params.get("toolsAlias"));
        PaySdkManager.handler.sendEmptyMessage(30000);
        if (PaySdkManager.unityCallbackEnabled) {
            UnityPlayer.UnitySendMessage("AdsManager",
                    "finishPayProcessCode",
                    PaySdkManager.instance.currentKey);
            UnityPlayer.UnitySendMessage("AdsManager",
                    "finishPayProcess",
                    Integer.toString(3));
        }

        // 用户取消付费
    }

    @Override
    public final void payFailed(Map params, int errorInt) {
        String toolsAlias = (String) params.get("toolsAlias");
        // errorInt is only logged; Unity receives the status 2, not the SDK's error code.
        Log.e("Fail", toolsAlias + " errorcode:" + errorInt);
        PaySdkManager.handler.sendEmptyMessage(40000);

        if (PaySdkManager.unityCallbackEnabled) {
            UnityPlayer.UnitySendMessage("AdsManager",
                    "finishPayProcessCode",
                    PaySdkManager.instance.currentKey);
            UnityPlayer.UnitySendMessage("AdsManager",
                    "finishPayProcess",
                    Integer.toString(2));
        }
        // 付费失败
    }

    @Override
    public final void paySuccess(Map map) {
        Log.v("Success", (String) map.get("toolsAlias"));

        PaySdkManager.handler.sendEmptyMessage(20000);

        if (PaySdkManager.unityCallbackEnabled) {
            UnityPlayer.UnitySendMessage("AdsManager",
                    "finishPayProcessCode",
                    PaySdkManager.instance.currentKey);
            UnityPlayer.UnitySendMessage("AdsManager",
                    "finishPayProcess",
                    Integer.toString(1));
        }


        // 购买成功
    }

    final PayMessageHandler owner;
}
