/*
 * Drives PlatformGuopan and AppUtils as the Lua side would, with the SDK's answers set beforehand
 * through the api fields, and reads each answer back from the bridge's log once the main looper
 * has run the queued events. Each test starts the game activity first, so the platform is
 * initialised with it. Bridge log lines pile up within a test, so a later assertion also sees the
 * lines from earlier calls.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The jobs that Lua starts through PlatformGuopan and AppUtils, and the rules they rest on. */
public class PlatformGuopanTest extends GameTestBase {

    /**
     * Expected log lines for one callback answer: the Lua function is called with the data by its
     * handle, then that handle is released, in that order.
     */
    private static List<String> answer(int handle, String data) {
        return Arrays.asList("callLuaFunctionWithString " + handle + " " + data, "releaseLuaFunction " + handle);
    }

    /**
     * Shared purchase call with order "order-7", price 600, item name "Gems" and item id "gems60",
     * the remaining arguments left empty or zero.
     */
    private static void pay(int handle) {
        PlatformGuopan.pay(handle, "order-7", 600, "Gems", 5, "gems60", "", "", "", "", "", "", "", 0, "");
    }

    // init

    @Test
    public void initCodes1And2RetryAtMostThreeTimesInTheProcess() {
        // Code 1 makes init retry: one first call plus three retries gives 4 calls.
        api.initErrCode = 1;
        AppActivity activity = start();
        assertEquals(4, api.initCalls);
        // The retries are spent for the process, so a second init with code 2 adds just one call,
        // 4 to 5, and login still reports that init never succeeded.
        api.initErrCode = 2;
        PlatformGuopan.initPlatform(activity);
        assertEquals(5, api.initCalls);

        PlatformGuopan.login(2);
        assertEquals(answer(2, "failsdkinit|InitOPSDK is not OK"), lua());
    }

    @Test
    public void initCode2Retries() {
        api.initErrCode = 2;
        start();
        // Code 2 retries like code 1: 1 + 3 = 4 calls.
        assertEquals(4, api.initCalls);
    }

    @Test
    public void initCode3StopsAndLoginAnswersFailSdkInit() {
        api.initErrCode = 3;
        start();
        // Code 3 gives up after the first call, with no retry.
        assertEquals(1, api.initCalls);

        PlatformGuopan.login(7);
        assertEquals(answer(7, "failsdkinit|InitOPSDK is not OK"), lua());
    }

    // login

    @Test
    public void loginCode1AnswersFailAndOtherCodesNothing() {
        start();
        api.loginErrCode = 1;
        PlatformGuopan.login(4);
        assertEquals(answer(4, "fail|"), lua());

        // Code 2 answers nothing, so the log still holds only handle 4's answer and handle 5 is
        // never called.
        api.loginErrCode = 2;
        PlatformGuopan.login(5);
        assertEquals(answer(4, "fail|"), lua());
    }

    // Lua handles

    @Test
    public void anAnswerReachesLuaOnceThenItsHandleIsReleased() {
        start();
        // No uin or token was set, so the success answer carries "null|null".
        PlatformGuopan.login(3);
        lua();
        // Handle 3 was released after its answer, so this recall reaches nothing and the log is
        // unchanged.
        PlatformGuopan.recallLua("again");
        assertEquals(answer(3, "success|null|null"), lua());
    }

    @Test
    public void logoutStoresItsHandleAndEndsTheSession() {
        api.uin = "10086";
        start();
        PlatformGuopan.login(3);
        lua();
        PlatformGuopan.logout(6);
        // GPApi.logout clears its logged-in flag, so the uin reads null afterwards.
        assertNull(api.getLoginUin());

        PlatformGuopan.switchAccount(8);
        // The first two entries are the login answer and the release of handle 3; the third shows
        // switchAccount releasing the handle that logout stored.
        assertEquals("releaseLuaFunction 6", lua().get(2));
    }

    @Test
    public void switchAccountAndUserCenterReleaseOnlyADifferentEarlierHandle() {
        start();
        PlatformGuopan.switchAccount(4);
        PlatformGuopan.switchAccount(4);
        // Storing the same handle twice releases nothing, so no line reaches Lua.
        assertEquals(Collections.emptyList(), lua());

        // userCenter brings a different handle, so handle 4 is released first; the recall then
        // answers 5 and releases it.
        PlatformGuopan.userCenter(5);
        PlatformGuopan.recallLua("x");
        assertEquals(Arrays.asList("releaseLuaFunction 4", "callLuaFunctionWithString 5 x", "releaseLuaFunction 5"), lua());
    }

    // pay

    @Test
    public void payHandsTheSdkOnePaymentAndAnswersSuccess() {
        AppActivity activity = start();
        // Code 0 is success; without this line GPApi answers code 4.
        api.payErrCode = 0;
        pay(9);
        assertEquals(answer(9, "success|"), lua());

        GPSDKGamePayment payment = api.payment;
        // The item name doubles as the payment description, the price as the original price, and
        // the order id as both serial number and reserved field; the count is 1.
        assertEquals("Gems", payment.mItemName);
        assertEquals("Gems", payment.mPaymentDes);
        assertEquals(600f, payment.mItemPrice, 0f);
        assertEquals(600f, payment.mItemOrigPrice, 0f);
        assertEquals(1, payment.mItemCount);
        // The payment is bound to the current activity, here the one start created.
        assertSame(activity, payment.mCurrentActivity);
        assertEquals("order-7", payment.mSerialNumber);
        assertEquals("order-7", payment.mReserved);
        assertEquals("gems60", payment.mItemId);
    }

    @Test
    public void payFailureCodeAnswersItsReason() {
        start();
        // With payErrCode left at 4 the answer is fail followed by that code's reason text.
        pay(9);
        assertEquals(answer(9, "fail|用户取消"), lua());
    }

    @Test
    public void payInterimCodeAnswersNothingUntilTheFinalAnswer() {
        start();
        // Code 6 is interim: nothing reaches Lua yet and handle 9 stays held.
        api.payErrCode = 6;
        pay(9);
        assertEquals(Collections.emptyList(), lua());

        GPPayResult last = new GPPayResult();
        last.mErrCode = 0;
        // GPApi kept the pay observer, so this later final result still answers handle 9.
        api.payObsv.onPayFinish(last);
        assertEquals(answer(9, "success|"), lua());
    }

    @Test
    public void payUnknownCodeAnswersFailWithTheResult() {
        start();
        api.payErrCode = 42;
        pay(9);
        // An unknown code answers fail with the result's toString text.
        assertEquals(answer(9, "fail|fail GPPayResult mErrCode=42"), lua());
    }

    // exit

    private static class ExitTrap extends SecurityManager {
        /**
         * Exit status seen by checkExit; null until System.exit is called.
         */
        Integer status;

        /**
         * Permits every other check, so the previous manager can be set back afterwards.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Records the status and throws, so System.exit cannot end the test JVM.
            this.status = status;
            throw new SecurityException("exit trapped");
        }
    }

    @Test
    public void exitAnswer1FinishesTheActivityAndEndsTheProcess() {
        AppActivity activity = start();
        api.exitResultCode = 1;
        ExitTrap trap = new ExitTrap();
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(trap);
        try {
            PlatformGuopan.exitGame(1);
        } finally {
            // Restored in finally so later tests run without the trap, even if exitGame throws.
            System.setSecurityManager(old);
        }
        // Exit code 1 finishes the activity and calls System.exit with status 0, which the trap
        // records.
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(0), trap.status);
    }

    @Test
    public void exitAnswers6And7LeaveTheActivityRunning() {
        AppActivity activity = start();
        // Codes 6 and 7, the second being GPApi's default, neither finish the activity nor answer
        // Lua.
        api.exitResultCode = 6;
        PlatformGuopan.exitGame(1);
        api.exitResultCode = 7;
        PlatformGuopan.exitGame(1);
        assertFalse(activity.isFinishing());
        assertEquals(Collections.emptyList(), lua());
    }

    // player info

    @Test
    public void playerInfoReachesTheSdkAsStringsAndItsAnswerIsLogged() {
        start();
        PlatformGuopan.submitUserLoginInfo("enter", 1001, "Hero", 12, "s1", "Server 1", 0, 0, "");
        // Level 12 and player id 1001 arrive as the strings "12" and "1001".
        GPSDKPlayerInfo info = api.playerInfo;
        assertEquals(Arrays.asList("12", "1001", "Hero", "s1", "Server 1"),
                Arrays.asList(info.mGameLevel, info.mPlayerId, info.mPlayerNickName, info.mServerId, info.mServerName));
        // Upload code 0 logged the success line; code 1 now logs the failure line, both under
        // "JNI_GameSdk".
        api.uploadResultCode = 1;
        PlatformGuopan.submitUserLoginInfo("enter", 1001, "Hero", 12, "s1", "Server 1", 0, 0, "");
        List<String> logs = logs("JNI_GameSdk");
        assertTrue(logs.contains("上报数据回调:成功"));
        assertTrue(logs.contains("上报数据回调:失败"));
    }

    // change-account tip and Lua globals

    @Test
    public void changeAccountTipCannotBeCancelledAndItsButtonSwitchesAccount() {
        start();
        PlatformGuopan.changeAccountTip();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The tip cannot be dismissed, so the player must press its confirm button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("请重新登录游戏！", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Pressing it calls the Lua global switchAccount with an empty string.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Collections.singletonList("callLuaGlobalFunctionWithString switchAccount "), lua());
    }

    @Test
    public void javaCallLuaFuncCallsTheGlobalEachTime() {
        start();
        // Global calls go by name and release no handle, so each call reaches Lua.
        PlatformGuopan.javaCallLuaFunc("onEvent", "a");
        PlatformGuopan.javaCallLuaFunc("onEvent", "b");
        assertEquals(Arrays.asList("callLuaGlobalFunctionWithString onEvent a", "callLuaGlobalFunctionWithString onEvent b"), lua());
    }

    // current activity and clipboard

    @Test
    public void setCurrentActivityIsUsedByLaterCalls() {
        start();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Later calls use this activity instead of the one start created.
        PlatformGuopan.setCurrentActivity(other);
        pay(9);
        assertSame(other, api.payment.mCurrentActivity);
    }

    @Test
    public void clipTextIsReadThroughTheCurrentActivity() {
        start();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformGuopan.setCurrentActivity(other);
        ClipboardManager clipboard = (ClipboardManager) other.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is read through the current activity's context.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "GIFT-2026"));
        assertEquals("GIFT-2026", AppUtils.getClipText());
        // An empty clipboard reads as the empty string.
        clipboard.clearPrimaryClip();
        assertEquals("", AppUtils.getClipText());
    }
}
