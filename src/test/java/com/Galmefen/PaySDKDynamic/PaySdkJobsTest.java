package com.Galmefen.PaySDKDynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Vibrator;

import com.Galmefen.PaySDK.MyPaySDKForUnity;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The bridge's jobs, beginning behind InitSDK's integrity check. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkJobsTest {
    private UnityPlayerActivity activity;

    /** Leaves what InitSDK leaves after its check. */
    @Before
    public void behindTheCheck() throws Exception {
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // The static fields are set anew, so a manager or handler from an earlier test does not
        // carry into this one.
        PaySdkManager.instance = new PaySdkManager();
        PaySdkManager.activity = activity;
        PaySdkManager.handler = new PayMessageHandler(Looper.getMainLooper());
        // loadProducts is private and is reached by reflection. The pay test with key "3" depends
        // on the table it fills.
        Method loadProducts = PaySdkManager.class.getDeclaredMethod("loadProducts", String.class);
        loadProducts.setAccessible(true);
        loadProducts.invoke(PaySdkManager.instance, "MyPayConfig.xml");
        set(MyPaySDKForUnity.class, "activity", activity);
        // Clearing here leaves each test's log lists with only what that test caused.
        ShadowLog.clear();
    }

    /**
     * The null target means only static fields can be set this way. Access checks are lifted
     * first.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what waits on the main looper, then gives what was logged under the tag. */
    private static List<String> logs(String tag) {
        // Without the idle, messages still queued on the handler would not have logged yet.
        idle();
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * getLatestAlertDialog gives the dialog shown last. The idle lets whatever the click posts run
     * before the caller reads the results.
     */
    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void payWithKnownKeyGoesToEgamePayAndReportsItsFailure() {
        MyPaySDKForUnity.MiPaySdk("3", "复活", "");
        assertEquals(Arrays.asList("TOOL3 errorcode:-1"), logs("Fail"));
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("AdsManager.finishPayProcessCode(3)", "AdsManager.finishPayProcess(2)"),
                logs("Unity"));
    }

    @Test
    public void payWithUnknownKeyFailsWithoutPaying() {
        // A first pay with key "1" runs and its output is cleared, so the checks below see only
        // the unknown key "99".
        MyPaySDKForUnity.MiPaySdk("1", "解锁全部关卡", "");
        idle();
        ShadowLog.clear();
        ShadowToast.reset();
        MyPaySDKForUnity.MiPaySdk("99", "none", "");
        // An unknown key reaches neither EgamePay nor Unity. Only the failure toast shows.
        assertTrue(logs("EgamePay").isEmpty());
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void paySuccessAndCancelGiveTheirToastsAndCodes() {
        // currentKey is set by hand because the listener is called directly rather than through a
        // pay. It is the value sent as finishPayProcessCode.
        PaySdkManager.instance.currentKey = "2";
        HashMap<String, String> params = new HashMap<>();
        params.put("toolsAlias", "TOOL2");
        PayResultListener listener = new PayResultListener((PayMessageHandler) PaySdkManager.handler);
        // Each result's toast is read after idling, since the toast comes through the handler. The
        // codes follow: success gives 1 and cancel gives 3, each after code 2.
        listener.paySuccess(params);
        idle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        listener.payCancel(params);
        idle();
        assertEquals("取消购买", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("AdsManager.finishPayProcessCode(2)", "AdsManager.finishPayProcess(1)",
                "AdsManager.finishPayProcessCode(2)", "AdsManager.finishPayProcess(3)"), logs("Unity"));
    }

    @Test
    public void exitWithPromptAsksYesOrNo() {
        // With a prompt, the bridge shows its own dialog. Yes sends GameExit(1) and No sends
        // GameExit(0).
        MyPaySDKForUnity.GameExit(true);
        idle();
        assertEquals("是否退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        MyPaySDKForUnity.GameExit(true);
        idle();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Arrays.asList("AdsManager.GameExit(1)", "AdsManager.GameExit(0)"), logs("Unity"));
    }

    @Test
    public void exitThroughTheSdkSendsItsAnswer() {
        // GameExit() shows a dialog other than the bridge's prompt. GameExit(false) is answered
        // the same way, and the Yes/No answers still reach Unity as 1 and 0.
        MyPaySDKForUnity.GameExit();
        idle();
        assertNotEquals("是否退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        MyPaySDKForUnity.GameExit(false);
        idle();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("AdsManager.GameExit(1)", "AdsManager.GameExit(0)"), logs("Unity"));
    }

    @Test
    public void initMessageStartsEgamePayAndCheckToolWithTheManifestChannel() {
        // Message 0 starts both SDKs. CheckTool receives the game id and the channel id 80012345
        // taken from the manifest.
        PaySdkManager.handler.sendEmptyMessage(0);
        assertEquals(Arrays.asList("init"), logs("EgamePay"));
        assertEquals(Arrays.asList("init YOUR_GAME_ID 80012345"), logs("CheckTool"));
    }

    @Test
    public void moreGamesGoesToEgamePay() {
        MyPaySDKForUnity.MoreGames();
        assertEquals(Arrays.asList("moreGame"), logs("EgamePay"));
    }

    @Test
    public void musicIsEnabled() {
        assertTrue(MyPaySDKForUnity.isMusicEnabled());
    }

    @Test
    public void vibrateRunsTheVibrator() {
        // Robolectric's vibrator shadow records the duration it was given, so 250 here shows the
        // argument is passed on unchanged.
        MyPaySDKForUnity.Vibrate(250);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void cheatToolIsFoundByProcessOrPackage() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The game's own process alone is not flagged. A process named org.sbtools.gamehack is
        // flagged. So is a process with another name that lists that package, as the third case
        // shows.
        RunningAppProcessInfo game = new RunningAppProcessInfo("com.Galmefen.MyTetris.zh", 1, new String[] {"com.Galmefen.MyTetris.zh"});
        shadowOf(am).setProcesses(Arrays.asList(game));
        assertFalse(MyPaySDKForUnity.getRunningProcess());
        shadowOf(am).setProcesses(Arrays.asList(game,
                new RunningAppProcessInfo("org.sbtools.gamehack", 2, new String[] {"org.sbtools.gamehack"})));
        assertTrue(MyPaySDKForUnity.getRunningProcess());
        shadowOf(am).setProcesses(Arrays.asList(game,
                new RunningAppProcessInfo("com.example.host", 3, new String[] {"org.sbtools.gamehack"})));
        assertTrue(MyPaySDKForUnity.getRunningProcess());
    }

    @Test
    public void versionComesFromTheDynamicClass() throws Exception {
        // Robolectric's package info for the app is copied into PaySdkManager's static fields. The
        // bridge then gives back 3 and "1.2.0" from them.
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        set(PaySdkManager.class, "versionCode", info.versionCode);
        set(PaySdkManager.class, "versionName", info.versionName);
        assertEquals(3, MyPaySDKForUnity.GetVersionCode());
        assertEquals("1.2.0", MyPaySDKForUnity.GetVersionName());
    }
}
