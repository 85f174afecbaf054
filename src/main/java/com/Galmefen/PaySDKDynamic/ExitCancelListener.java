/*
 * "No" button of the exit dialog built by PayMessageHandler: it reports "0" to AdsManager.GameExit
 * when Unity callbacks are on, then dismisses the dialog.
 */
package com.Galmefen.PaySDKDynamic;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    final PayMessageHandler owner;
    ExitCancelListener(PayMessageHandler owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(PaySdkManager.unityCallbackEnabled)
            UnityPlayer.UnitySendMessage("AdsManager","GameExit","0");
        dialog.cancel();
    }
}
