/*
 * Wraps the UC game SDK for a Cocos2d-x Lua game as one shared instance. initSDK registers a
 * logout listener and starts SDK initialization. The SDK's asynchronous callbacks are passed to
 * native code through the onNative* methods, as small JSON strings or empty strings. A successful
 * init creates a hidden float button on the UI thread, and later login success or logout shows or
 * hides it through TimerEvent. TimerEvent reads the isLogining flag to drop repeated login
 * requests, and the login, logout, exit and float calls rely on the activity stored by initSDK.
 */
package org.cocos2dx.lua;

import android.util.Log;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkInterface {

    /**
     * Single shared instance, created lazily by getInstance and cleared by destroyIntance.
     */
    private static SdkInterface thisInstance = null;
    static String ErrorTag = "--sdkError--";
    static String InfoTag = "--sdkInfo--";

    /**
     * Set only when initSDK finishes without an exception and null until then; SDK calls outside
     * initSDK pass this field as their activity.
     */
    private Cocos2dxActivity gameActivity = null;
    /**
     * Becomes true only after createFloatButton and the first showFloatButton both succeed; while
     * it is false, setFloatVisible does nothing.
     */
    private boolean bHasFloatButton = false;
    /**
     * Set true after the SDK login call is issued. It is cleared by the login callback, by logout
     * status 0, or by TimerEvent's delayed cancel message, and logout refuses to run while it is
     * true.
     */
    private boolean isLogining = false;

    public boolean getIsLogining()
    {
        return isLogining;
    }
    public void setIsLogining(boolean b)
    {
        isLogining = b;
    }

    private SdkInterface()
    {
        gameActivity = null;
    }

    /**
     * Creates the instance on first use without locking, so a fresh instance has no activity until
     * initSDK is called on it.
     */
    static SdkInterface getInstance()
    {
        if(thisInstance == null)
        {
            thisInstance = new SdkInterface();
        }
        return thisInstance;
    }

    /**
     * Exits the SDK with no listener, then drops the instance so the next getInstance returns a
     * new, uninitialized one.
     */
    public static void destroyIntance()
    {
        if(thisInstance != null)
        {
            UCGameSDK.defaultSDK().exitSDK(thisInstance.gameActivity, null);
            thisInstance = null;
        }
    }


    public void onPause()
    {
    }

    public void onResume()
    {
    }

    public void onStop()
    {
    }

    /**
     * Removes the SDK float button tied to the stored activity.
     */
    public void onDestroy()
    {
        UCGameSDK.defaultSDK().destoryFloatButton(gameActivity);
    }

   
    /**
     * Consumes only the back key, turning it into the SDK exit flow; every other key returns false
     * so the caller can still handle it.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        
        boolean isReturn = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                onExitSdk();
                isReturn = true;
            }
            break;
        }
           
        return isReturn;
    }

    public void onExitSdk() {
        UCGameSDK.defaultSDK().exitSDK(gameActivity, new UCCallbackListener<String>() {

            @Override
            public void callback(int statuscode, String data) {

                // Only status -702 finishes the activity and ends the process; -703 and any other
                // status leave the game running.
                if(-703 == statuscode)
                {
                }
                else if(-702 == statuscode)
                {
                    gameActivity.finish();
                    System.exit(0);
                }
            }
        });

    }

    /**
     * Registers the logout listener before starting initialization, and stores the activity only
     * if neither call throws the null-listener exception. The init result itself arrives later in
     * the callback, so returning true does not mean the SDK is ready.
     */
    public boolean initSDK(Cocos2dxActivity activity)
    {
        GameParamInfo gpi = new GameParamInfo();
        // 设置游戏ID
        gpi.setGameId(730316);
        gpi.setFeatureSwitch(new FeatureSwitch(true, false));

        // 设置参数到SDK中
        try{
            UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
            
            UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {
                
                @Override
                public void callback(int statuscode, String data) {
                    // Status -10 tells native code the SDK is not initialized; status 0 hides the
                    // float button and clears the login flag; other codes are only forwarded.
                    switch (statuscode) {
                        case -10:
                            onSdkNotiyNoInit("");
                            break;
                        case 0: {
                            TimerEvent.showFloat(false);
                            isLogining = false;
                        }
                        break;
                        default:
                            break;
                    }
                    
                    // Every status code, handled or not, is forwarded as JSON; for example, status
                    // 0 gives {"statuscode":0}.
                    try {
                        JSONObject result = new JSONObject();
                        result.put("statuscode", statuscode);
                        onSdkLogoutResult(result.toString());
                    } catch (JSONException e) {
                        Log.e(ErrorTag, e.getMessage());
                    }
                }
            };
            UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);

            
            UCGameSDK.defaultSDK().initSDK(activity, UCLogLevel.WARN, false, gpi,
                    new UCCallbackListener<String>() {
                        //回调方法 
                        @Override
                        public void callback(int code, String msg) {
                            Log.i(InfoTag, msg);
                            // -100 reports failure and 0 reports success to native code; any other
                            // code is only logged.
                            switch (code) {
                                case -100:
                                    onSdkInitFailed("");
                                break;
                                case 0: {
                                    Log.i(InfoTag,"初始化成功");
                                    onSdkInitSuccess("");
                                }
                                break;
                            }
                        }
                    });
        } catch (UCCallbackListenerNullException e) {
            Log.e(ErrorTag, e.getMessage());
            activity.showDialog("初始化异常", e.getMessage());
            return false;
        }

        gameActivity = activity;
        return true;
    }

    /**
     * Posts to the UI thread and checks bHasFloatButton there, so a request made before the button
     * exists is dropped rather than queued.
     */
    public void setFloatVisible(final boolean show)
    {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bHasFloatButton) {
                    try {
                        // 根据实际需要的坐标 进行显示
                        UCGameSDK.defaultSDK().showFloatButton(gameActivity, 30, 20,
                                show);
                    } catch (UCCallbackListenerNullException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Runs on the UI thread after init success. It creates the button and hides it at once, so it
     * stays invisible until a login success shows it. Exceptions are swallowed and leave
     * bHasFloatButton false, and the method returns true either way.
     */
    private boolean initFloatButton()
    {
        try {
            
            UCGameSDK.defaultSDK().createFloatButton(gameActivity,
                    new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statuscode, String data) {
                        }
                    });
            UCGameSDK.defaultSDK().showFloatButton(gameActivity, 30, 20,
                    false);

            bHasFloatButton = true;
            
        } catch (UCCallbackListenerNullException e) {
        } catch (UCFloatButtonCreateException e1) {
        }
        
       return true;
    }

    /**
     * Opens the SDK login window and marks a login as in progress; the result comes back through
     * the callback, and the method returns true even when the call throws.
     */
    public boolean login(final String msg) {
        Log.i(InfoTag, "登录");
        try {
            
            UCGameSDK.defaultSDK().login(gameActivity,
                    new UCCallbackListener<String>() {

                        @Override
                        public void callback(int code, String msg) {
                            // The flag is cleared for every result code before branching, so a
                            // failed or cancelled login allows a new attempt.
                            setIsLogining(false);
                            
                            if ( code == 0) {
                                //调用SDK接口
                                try {
                                    JSONObject result = new JSONObject();
                                    // Native code receives the session id as {"sid": ...}, and the
                                    // float button is then shown.
                                    result.put("sid", UCGameSDK.defaultSDK().getSid());
                                    onSdkLoginSuccess(result.toString());
                                } catch (JSONException e) {
                                    Log.e(ErrorTag, e.getMessage());
                                }

                                TimerEvent.showFloat(true);
                            }
                            
                            if (code == -600) {
                                //登录窗口取消或退出 
                                onSdkLoginWindowExit("");
                            }
                            if (code == -10) {
                                //调用登录时未初始化SDK 
                                onSdkNotiyNoInit("");
                            }
                            
                        }
                    });
            setIsLogining(true);
        } catch (UCCallbackListenerNullException e) {
            Log.e(ErrorTag, e.getMessage());
            gameActivity.showDialog("登录异常", e.getMessage());
        }

        return true;
    }

    public void logout() {
       
        // Skipped while a login is in progress, so a logout cannot overlap a pending login. On
        // success the float button is hidden at once, and the logout listener later forwards the
        // SDK's status.
        if(!getIsLogining())
        {
            try 
            {
                UCGameSDK.defaultSDK().logout();
                TimerEvent.showFloat(false);
            } catch (UCCallbackListenerNullException e) {
                Log.e(ErrorTag, e.getMessage());
            }
        }
        else
        {
            Log.i(InfoTag,"正在登录中");
        }
    }

    /**
     * Expects a JSON object string, which is submitted to the SDK under the key loginGameRole;
     * malformed input is printed and dropped.
     */
    public void syncGameInfo(String info) {
        Log.i(InfoTag, info);
        try {
            JSONObject result = new JSONObject(info);
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each onSdk* method forwards its argument unchanged to the matching native method.
     */
    public void onSdkLoginSuccess(String sdkInfo)
    {
        onNativeSdkLoginSuccess(sdkInfo);
    }

    public void onSdkLoginWindowExit(String msg)
    {
        onNativeSdkLoginWindowExit(msg);
    }

    /**
     * Native code is told first, then float-button creation is posted to the UI thread.
     */
    public void onSdkInitSuccess(String msg) 
    {
        onNativeSdkInitSuccess(msg);
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFloatButton();
            }
        });
    }

    public void onSdkNotiyNoInit(String msg)
    {
        onNativeSdkNotiyNoInit(msg);
    }
    
    public void onSdkLogoutResult(String detail)
    {
        onNativeSdkLogoutResult(detail);
    }

    public void onSdkInitFailed(String msg)
    {
        onNativeSdkInitFailed(msg);
    }

    /**
     * Declared native and bound through JNI; each receives either a JSON string or an empty
     * string.
     */
    public native void onNativeSdkLoginSuccess(String msg);
    public native void onNativeSdkLoginWindowExit(String msg);
    public native void onNativeSdkInitSuccess(String msg);
    public native void onNativeSdkNotiyNoInit(String msg);
    public native void onNativeSdkLogoutResult(String msg);
    public native void onNativeSdkInitFailed(String msg);
}
