// Stand-in for the EgamePay billing SDK (billing is not rebuilt here): init and moreGame only log,
// pay always answers unpaid, and exit asks with a plain Yes/No dialog.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    static final String TAG = "EgamePay";
    /** Error code given with every payFailed: nothing is ever paid here. */
    public static final int NOT_PAID = -1;

    public static void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public static void moreGame(Activity activity) {
        Log.i(TAG, "moreGame");
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.i(TAG, "pay " + params);
        listener.payFailed(params, NOT_PAID);
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> listener.exit())
                .setNegativeButton("No", (dialog, which) -> listener.cancel())
                .show();
    }
}
