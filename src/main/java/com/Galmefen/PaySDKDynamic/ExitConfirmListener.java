/*
 * "Yes" button of the exit dialog built by PayMessageHandler; it only reports "1" to
 * AdsManager.GameExit and neither dismisses the dialog nor ends the process itself.
 */
package com.Galmefen.PaySDKDynamic;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PayMessageHandler owner;

    ExitConfirmListener(PayMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PaySdkManager.unityCallbackEnabled)
            UnityPlayer.UnitySendMessage("AdsManager", "GameExit", "1");
    }
}
