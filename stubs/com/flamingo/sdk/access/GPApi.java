/*
 * Stand-in for the Guopan SDK's api (sign-in and billing are not rebuilt). Its answers are plain
 * fields that a caller sets; it answers at once through the observer it is handed, and keeps what
 * it was handed last, the pay observer too, so that a later answer to a payment can be given.
 * Billing answers unpaid (code 4, cancelled) unless a caller sets payErrCode.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

public class GPApi {
    public int initErrCode = 0;
    public int loginErrCode = 0;
    public String uin;
    public String token;
    public int payErrCode = 4;
    public int exitResultCode = 7;
    public int uploadResultCode = 0;

    public boolean logOpen;
    public String appId;
    public String appKey;
    public int initCalls;
    public boolean loggedIn;
    public GPSDKGamePayment payment;
    public IGPPayObsv payObsv;
    public GPSDKPlayerInfo playerInfo;

    public void setLogOpen(boolean open) {
        logOpen = open;
    }

    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
        this.appId = appId;
        this.appKey = appKey;
        initCalls++;
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = initErrCode;
        obsv.onInitFinish(result);
    }

    public void login(Context context, IGPUserObsv obsv) {
        loggedIn = loginErrCode == 0;
        GPUserResult result = new GPUserResult();
        result.mErrCode = loginErrCode;
        obsv.onFinish(result);
    }

    public void logout() {
        loggedIn = false;
    }

    public String getLoginUin() {
        return loggedIn ? uin : null;
    }

    public String getLoginToken() {
        return loggedIn ? token : null;
    }

    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        this.payment = payment;
        payObsv = obsv;
        GPPayResult result = new GPPayResult();
        result.mErrCode = payErrCode;
        obsv.onPayFinish(result);
    }

    public void exit(IGPExitObsv obsv) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = exitResultCode;
        obsv.onExitFinish(result);
    }

    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        playerInfo = info;
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = uploadResultCode;
        obsv.onUploadFinish(result);
    }
}
