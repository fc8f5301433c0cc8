/*
 * Bridges the Lua game layer and the GPApi SDK. Lua calls static entry points such as login, pay
 * or logout, which mostly post work to the Activity's UI thread and pass SDK observers along. Each
 * request stores a one-shot Lua callback handle through setLuaFunc. The login and pay observers
 * later answer through recallLua, which queues a "status|details" string to the GL thread and
 * frees the handle. initPlatform must run first: it stores the Activity that the other methods use
 * and starts SDK init, whose observer sets the flag that login checks.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PlatformGuopan {
    // TAG
    private  static final String TAG = "JNI_GameSdk";
    /**
     * Set by initPlatform or setCurrentActivity; the UI-thread posts, dialogs, SDK init, payment
     * and destroyGame all read it, so it must be set before those calls.
     */
    private static Activity _gameActivity = null;
    /**
     * Handle of the Lua callback waiting for an answer, with 0 meaning none; setLuaFunc writes it
     * and recallLua clears it.
     */
    private static int _luaFunc = 0;
    /**
     * Becomes true only when the init observer receives code 0, and no shown code sets it back to
     * false; login refuses to start while it is false.
     */
    private static boolean mIsInitSuc = false;

    /**
     * 初始化结果回调
     */
    private static IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult initResult) {
            Log.i(TAG, "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
            Log.i(TAG, "loginToken" + (GPApiFactory.getGPApi().getLoginToken() != null ? " present" : " null"));
            // Codes 1 and 2 go to retryInit. Code 3 and unknown codes leave mIsInitSuc false, so
            // later logins answer with failsdkinit.
            switch (initResult.mInitErrCode) {
                case 0: {
                    Log.e(TAG, "初始化回调:初始化成功");
                    mIsInitSuc = true;
                    break;
                }
                case 1: {
                    Log.e(TAG, "初始化回调:初始化网络错误");
                    retryInit();
                    break;
                }
                case 2: {
                    Log.e(TAG, "初始化回调:初始化配置错误");
                    retryInit();
                    break;
                }
                case 3: {
                    Log.e(TAG, "初始化回调:游戏需要更新");
                    break;
                }
                default:
                	
                    break;
            }
        }
    };
    /**
     * 用户登陆结果回调
     */
    private static IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            // Code 0 sends "success|uin|token", so uin 123 with token abc gives success|123|abc,
            // and code 1 sends "fail|". Other codes send nothing, so the handle stays stored until
            // the next setLuaFunc replaces and frees it.
            switch (result.mErrCode) {
                case 0: {
                    Log.e(TAG, "登录回调:登录成功");
                    String uid = GPApiFactory.getGPApi().getLoginUin();//获取用户登录后的UIN
                    String token = GPApiFactory.getGPApi().getLoginToken();//获取用户登录后的token
                    recallLua("success|" + uid + "|" + token);
                    break;
                }
                case 1: {
                    Log.e(TAG, "登录回调:登录失败");
                    recallLua("fail|");
                    break;
                }
            }
        }
    };

    /**
     * 用户信息上报结果回调
     */
    private static IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            // The upload result is only logged after switching to the UI thread; no Lua callback
            // is answered.
            _gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gpUploadPlayerInfoResult.mResultCode == 0) {
                        Log.e(TAG, "上报数据回调:成功");
                    } else {
                        Log.e(TAG, "上报数据回调:失败");
                    }
                }
            });
        }
    };
    /**
     * 退出结果回调
     */
    private static IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult exitResult) {
            // Only code 1 ends the game through destroyGame; codes 6 and 7 are just logged, and
            // any other code does nothing.
            switch (exitResult.mResultCode) {
                case 6: {
                    Log.e(TAG, "退出回调:调用退出弹框失败");
                    break;
                }
                case 7: {
                    Log.e(TAG, "退出回调:调用关闭退出弹框");
                    break;
                }
                case 1: {
                    Log.e(TAG, "退出回调:调用退出游戏，请执行退出逻辑");
                    destroyGame();
                    break;
                }
            }
        }
    };
    /**
     * 支付结果回调
     */
    private static IGPPayObsv mPayObsv = new IGPPayObsv() {
    	@Override
        public void onPayFinish(GPPayResult payResult) {
            // A null result is dropped without answering Lua, so the stored handle keeps waiting.
            if (payResult != null) {
                showPayResult(payResult);
            }
        }
    };
    /**
     * Number of init retries made so far; retryInit stops at three, and no shown code resets the
     * count.
     */
    private static int mInitCount = 0;

    public PlatformGuopan() {

    }

    /**
     * 回调Lua函数
     **/
    public static void setLuaFunc(int luaFunc) {
        Log.e(TAG, "setLuaFunc calling...luaFunc=" + luaFunc);
        // Frees the previous handle when a different one replaces it, so an unanswered request
        // does not keep its Lua function alive. Storing the same handle again keeps it as it is.
        if (_luaFunc > 0 && _luaFunc != luaFunc) {
        	Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaFunc);
        }
        _luaFunc = luaFunc;
    }

    /**
     * Each callback fires once. It is cleared when its answer is queued, runs on the GL thread and
     * is then released, so a second result for the same request is dropped.
     */
    public static void recallLua(final String data) {
        Log.e(TAG, "recallLua calling...luaFunc=" + _luaFunc);
        // A value below 1 means no callback is waiting, so the result is dropped without touching
        // the GL thread.
        if (_luaFunc >= 1) {
            // The handle is taken and cleared when the answer is queued, so a handle stored before
            // the GL thread runs waits for its own answer and setLuaFunc does not free this one.
            final int luaFunc = _luaFunc;
            _luaFunc = 0;
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
                    } catch (Exception e) {
                    	e.printStackTrace();
                        Log.e(TAG, e.getMessage(), e);
                    } finally {
                        // Runs in finally so that a Lua call that throws still frees its handle.
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                }
            });
        }
    }

    /**
     * Calls a Lua global function by name with one string, queued to the GL thread. Unlike
     * recallLua it uses no handle, so it can be called any number of times.
     */
    public static void javaCallLuaFunc(final String luaFunctionName, final String value) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName=" + luaFunctionName + ";value=" + value);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
                } catch (Exception e) {
                	e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Builds and shows the dialog on the calling thread, which Android requires to be the UI
     * thread. The dialog cannot be cancelled, and its one button calls the Lua global
     * switchAccount with an empty string.
     */
    public static void changeAccountTip() {
    	AlertDialog.Builder ab=new AlertDialog.Builder(_gameActivity);
        ab.setMessage("请重新登录游戏！");
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                javaCallLuaFunc("switchAccount", "");
            }
        });
        ab.setCancelable(false);
        ab.show();
    }

    /**
     * Finishes the Activity, then ends the process with exit code 0, so no code after this call
     * runs.
     */
    public static void destroyGame(){
    	_gameActivity.finish();
        System.exit(0);
	}

    /**
     * AppUtils uses this to reach the clipboard service.
     */
    public static Activity getGameActivity(){
		return _gameActivity;
	}

    /**
     * Stores the Activity, then starts SDK init, whose result arrives later in mInitObsv. An
     * exception is only logged, which leaves mIsInitSuc false.
     */
    public static void initPlatform(Activity gameActivity) {
        _gameActivity = gameActivity;
        try {
            //开启SDK日志，在initSdk前调用
			GPApiFactory.getGPApi().setLogOpen(PlatformConfig.isDebugMode);
            //初始化SDK(appid和appkey）
            GPApiFactory.getGPApi().initSdk(_gameActivity, PlatformConfig.appid, PlatformConfig.appKey, mInitObsv);
        } catch (Exception e) {

            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Replaces the Activity used by later calls without running SDK init again.
     */
    public static void setCurrentActivity(Activity gameActivity) {
        Log.e(TAG, "setCurrentActivity calling...");
        _gameActivity = gameActivity;
    }

    public static void login(final int luaFunc) {
        Log.e(TAG, "login calling...");
        _gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "login run calling...");
                        // The handle is stored before the init check, so either the SDK's login
                        // answer or the failsdkinit message reaches it.
                        setLuaFunc(luaFunc);
                        if (mIsInitSuc) {//登录之前需要确认SDK初始化成功
                        	 GPApiFactory.getGPApi().login(_gameActivity.getApplication(), mUserObsv);
                        } else {
                            Log.e(TAG, "InitOPSDK is not OK");
                            // The leading failsdkinit field lets Lua tell an init failure apart
                            // from the fail| prefix sent when a login fails.
                            recallLua("failsdkinit|InitOPSDK is not OK");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        );
    }

    /**
     * Only stores the callback; no SDK call is made here, so whichever later result calls
     * recallLua answers it.
     */
    public static void switchAccount(final int luaFunc) {
        Log.e(TAG, "switchAccount calling...");
        _gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "switchAccount run calling...");
                        setLuaFunc(luaFunc);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        );
    }

    public static void logout(final int luaFunc) {
        Log.e(TAG, "logout calling...luaFunc=" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "logout run calling...");
                        setLuaFunc(luaFunc);
                		// The SDK logout call takes no observer, so the handle stored just before
                		// waits for the next recallLua or setLuaFunc.
                		GPApiFactory.getGPApi().logout();//果盘登出调用
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        );
    }

    /**
     * Only luaFunc, orderId, money, productName and productId are used. Count is always sent as 1,
     * whatever productCount says.
     */
    public static void pay(final int luaFunc, final String orderId, final int money, final String productName, int productCount, final String productId, String payInfo, String uid, String uname, String ulv, String serverIndex, String serverName, String payurl, int ug, String ext) {
        Log.e(TAG, "pay calling...");
        Log.e(TAG, "luaFunc=" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "pay run calling...");
                        setLuaFunc(luaFunc);
                        GPSDKGamePayment payParam = new GPSDKGamePayment();
                        // The product name fills both the item name and the description, and the
                        // order id fills both the serial number and the reserved field.
                        payParam.mItemName = productName;//商品名称
                        payParam.mPaymentDes = productName;//商品描述
                        // The int amount becomes a float unchanged, so 600 is sent as 600.0 for
                        // both the price and the original price.
                        payParam.mItemPrice = Float.valueOf(money);//商品价格
                        payParam.mItemOrigPrice = Float.valueOf(money);//商品原价
                        payParam.mItemCount = 1;//商品购买数量
                        payParam.mCurrentActivity = _gameActivity;//调用支付的Activity
                        payParam.mSerialNumber = orderId;//游戏订单号
                        payParam.mItemId = productId;//商品计费点
                        payParam.mReserved = orderId;//扩展信息
                        Log.e(TAG, payParam.mReserved);
                        GPApiFactory.getGPApi().buy(payParam, mPayObsv); //调用果盘支付接口
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        );
    }



    /**
     * The luaFunc is logged but not stored. The outcome goes only to mExitObsv, which may end the
     * process.
     */
    public static void exitGame(final int luaFunc) {
        Log.e(TAG, "exitGame calling...");
        Log.e(TAG, "luaFunc=" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "exitGame run calling...");
                        GPApiFactory.getGPApi().exit(mExitObsv);//果盘退出调用
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        );
    }

    /**
     * Unlike most entry points, this calls the SDK on the caller's thread. It sends only uid,
     * uname, ulv, serverIndex and serverName, turning the numbers into strings, so ulv 12 becomes
     * "12".
     */
    public static void submitUserLoginInfo(String _action, int uid, String uname, int ulv, String serverIndex, String serverName, int ug, int vip, String clubName) {
        Log.e(TAG, "submitUserLoginInfo calling...");
        Log.e(TAG, "uid=" + uid + "uname=" + uname + "ulv=" + ulv + "serverIndex=" + serverIndex + "serverName=" + serverName);
        try {
        	GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
            gpsdkPlayerInfo.mGameLevel = String.valueOf(ulv);	    //String，角色等级
            gpsdkPlayerInfo.mPlayerId = String.valueOf(uid); 	    //String，用户角色ID
            gpsdkPlayerInfo.mPlayerNickName = uname;	    //String，用户角色名
            gpsdkPlayerInfo.mServerId = serverIndex;		    //String，用户角色当前所在服务器ID
            gpsdkPlayerInfo.mServerName = serverName;	    //String，用户角色当前所在服务器名字
            Log.e(TAG, "上报的信息为:" + gpsdkPlayerInfo.mGameLevel + ";" +gpsdkPlayerInfo.mPlayerId  + ";" +gpsdkPlayerInfo.mPlayerNickName  + ";" +gpsdkPlayerInfo.mServerId  + ";" +gpsdkPlayerInfo.mServerName);
            /**
             * 游戏收集的信息上报给SDK，游戏收集的信息包括：角色等级，角色ID，角色名，角色所在服务器ID，角色所在服务器名字。
             */
            GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Only stores the callback; no SDK call is made here.
     */
    public static void userCenter(final int luaFunc) {
        Log.e(TAG, "userCenter calling...");
        _gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "userCenter run calling...");
                        setLuaFunc(luaFunc);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        );
    }

    public static void onResume() {
    }

    public static void onPause() {

    }

    public static void onDestroy() {

	}

    private static void showPayResult(final GPPayResult result) {
        // Each answered code sends one recallLua message: 0 gives success|, known failures give
        // fail| plus a reason, and unknown codes give "fail|fail " plus the result's toString.
        // Codes 6, 7 and 8 only log, so the handle stays pending for a later result.
        switch (result.mErrCode) {
            case 0: {
                Log.e(TAG, "支付回调:购买成功");
                recallLua("success|");
                break;
            }
            case 1: {
                Log.e(TAG, "支付回调:用户被限制");
                recallLua("fail|用户被限制");
                break;
            }
            case 2: {
                Log.e(TAG, "支付回调:余额不足");
                recallLua("fail|余额不足");
                break;
            }
            case 3: {
                Log.e(TAG, "支付回调:该订单已经完成");
                recallLua("fail|该订单已经完成");
                break;
            }
            case 4: {
                Log.e(TAG, "支付回调:用户取消");
                recallLua("fail|用户取消");
                break;
            }
            case 5: {
                Log.e(TAG, "支付回调:服务器错误");
                recallLua("fail|服务器错误");
                break;
            }
            case 6: {
                Log.e(TAG, "支付回调:后台正在轮循购买");
                break;
            }
            case 7: {
                Log.e(TAG, "支付回调:后台购买成功");
                break;
            }
            case 8: {
                Log.e(TAG, "支付回调:后台购买超时");
                break;
            }
            case -2: {
                Log.e(TAG, "支付回调:参数错误");
                recallLua("fail|参数错误");
                break;
            }
            case -1: {
                Log.e(TAG, "支付回调:无登陆");
                recallLua("fail|无登陆");
                break;
            }
            case 9: {
                Log.e(TAG, "支付回调:登录态失效");
                recallLua("fail|登录态失效");
                break;
            }
            case 1000: {
                Log.e(TAG, "支付回调:其他错误");
                recallLua("fail|其他错误");
                break;
            }
            default: {
                Log.e(TAG, "支付回调:未知错误 " + result.toString());
                recallLua("fail|fail " + result.toString());
                break;
            }
        }
    }

    /**
     * Runs initSdk again with the same observer, so each further network or config failure comes
     * back here. The count caps this at three retries.
     */
    public static void retryInit() {
        // Example: after retries 1, 2 and 3, the fourth failure finds mInitCount at 3 and only
        // logs.
        if(mInitCount >= 3) {
            Log.e(TAG, "初始化失败，请检查网络");
        } else {
            mInitCount++;
            Log.e(TAG, "初始化失败，进行第"+mInitCount+"次初始化重试");
            GPApiFactory.getGPApi().initSdk(_gameActivity, PlatformConfig.appid, PlatformConfig.appKey, mInitObsv);
        }
    }

}
