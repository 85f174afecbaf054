/*
 * Main-thread dispatcher for PaySdkManager: callers post a message code, and this handler makes
 * the matching EgamePay call or UI step on the Looper it was given. Codes 0, 1, 2 and 10000 start
 * init, exit, more games and payment. Codes 20000, 30000 and 40000 only show a result toast and
 * log; PayResultListener posts them, and PaySdkManager posts 40000 for an unknown key. Every case
 * reads the shared Activity or the current purchase fields from PaySdkManager.
 */
package com.Galmefen.PaySDKDynamic;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.play.dserv.CheckTool;

import java.util.HashMap;
import java.util.Map;

final class PayMessageHandler extends Handler {

    PayMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        int id = msg.what;
        switch (id) {
            case 0://初始化
                // Default channel, kept when the manifest has no EGAME_CHANNEL meta-data or the
                // package lookup fails.
                int channel_id = 10000000;
                try
                {   Bundle metaData = PaySdkManager.activity.getPackageManager().getApplicationInfo(PaySdkManager.activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    if (metaData != null) channel_id = metaData.getInt("EGAME_CHANNEL", channel_id);
                } catch (PackageManager.NameNotFoundException e) {}
                EgamePay.init(PaySdkManager.activity);
                String str_channel_id = String.valueOf(channel_id);

                // The channel travels as a string, so the integer 10000000 becomes "10000000".
                CheckTool.init(PaySdkManager.activity, "YOUR_GAME_ID", str_channel_id);



                break;
            case 1://退出
                // setExitPromptEnabled sets this flag and GameExit clears it, each just before
                // posting this message, so it selects between the local dialog and the EgamePay
                // exit flow.
                if(PaySdkManager.instance.exitPromptEnabled)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PaySdkManager.activity);
                    builder.setMessage("是否退出？")
                            .setCancelable(false)
                            .setPositiveButton("是", new ExitConfirmListener(this))
                            .setNegativeButton("否", new ExitCancelListener(this));
                    builder.show();
                }
                else
                {
                    EgamePay.exit(PaySdkManager.activity, new EgameExitCallback(this));
                }
                break;
            case 2://更多

                EgamePay.moreGame(PaySdkManager.activity);
                break;

            case 10000://支付

                Log.v(PaySdkManager.logTag, "MiPaySdk Running:" + PaySdkManager.instance.currentKey);

                Map<String, String> payParams = new HashMap<String, String>();
                // The payment is identified only by the fee code of the product that MiPaySdk
                // matched; the key is used here just for logging.
                payParams.put("toolsAlias",
                        PaySdkManager.instance.currentFeeCode);
                EgamePay.pay(PaySdkManager.activity, payParams, new PayResultListener(this));
                break;
            case 20000:
                Toast.makeText(PaySdkManager.activity, "购买成功", Toast.LENGTH_LONG).show();
                Log.v(PaySdkManager.logTag, "MiPaySdk OK:" + PaySdkManager.instance.currentKey);
                break;
            case 30000:
                Toast.makeText(PaySdkManager.activity, "取消购买", Toast.LENGTH_LONG).show();
                Log.v(PaySdkManager.logTag, "MiPaySdk Fail:" + PaySdkManager.instance.currentKey);
                break;
            case 40000:
                Toast.makeText(PaySdkManager.activity, "购买失败", Toast.LENGTH_LONG).show();
                Log.v(PaySdkManager.logTag, "MiPaySdk Fail:" + PaySdkManager.instance.currentKey);
                break;

            default:
                break;
        }
    }


}
