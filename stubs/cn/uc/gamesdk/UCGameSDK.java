// Stand-in for the UC game SDK, a sign-in service that no registry here serves: only the members
// SdkInterface calls. Answers that are not a window's come on the main looper after the call has
// returned; the login and exit windows are plain AlertDialogs.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.info.GameParamInfo;

import org.json.JSONObject;

import java.util.UUID;

public class UCGameSDK {

    private static final UCGameSDK sdk = new UCGameSDK();

    private UCOrientation orientation;
    private UCCallbackListener<String> logoutListener;
    private boolean initialised = false;
    private String sid = null;
    private Button floatButton = null;

    public static UCGameSDK defaultSDK()
    {
        return sdk;
    }

    public void setOrientation(UCOrientation orientation)
    {
        this.orientation = orientation;
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException
    {
        logoutListener = checked(listener);
    }

    public void initSDK(Activity activity, UCLogLevel logLevel, boolean debug, GameParamInfo info,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException
    {
        // Always answers 0 and ignores the game parameters, which the real SDK uses to initialise.
        answer(checked(listener), 0, "UC SDK initialised");
        initialised = true;
    }

    public void login(Activity activity, final UCCallbackListener<String> listener) throws UCCallbackListenerNullException
    {
        checked(listener);
        if (!initialised)
        {
            answer(listener, -10, "UC SDK not initialised");
            return;
        }
        ask(activity, "Log in to UC?", "Log in", 0, "Close", -600, (code, data) -> {
            if (code == 0)
            {
                // A random sid; in the real SDK the sid is a session id issued by UC's service.
                sid = UUID.randomUUID().toString();
            }
            listener.callback(code, data);
        });
    }

    public String getSid()
    {
        return sid;
    }

    public void logout() throws UCCallbackListenerNullException
    {
        sid = null;
        answer(checked(logoutListener), initialised ? 0 : -10, "logout");
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException
    {
        checked(listener);
        if (!initialised)
        {
            throw new UCFloatButtonCreateException("UC SDK not initialised");
        }
        floatButton = new Button(activity);
        floatButton.setText("UC");
        floatButton.setVisibility(View.GONE);
        activity.addContentView(floatButton, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCCallbackListenerNullException
    {
        if (floatButton != null)
        {
            floatButton.setX(x);
            floatButton.setY(y);
            floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void destoryFloatButton(Activity activity)
    {
        if (floatButton != null)
        {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
    }

    public void submitExtendData(String type, JSONObject data)
    {
        // Only logs; the real SDK sends this role data to UC's service.
        Log.i("UCGameSDK", type + " " + data);
    }

    /**
     * With no listener it ends the SDK session; else the exit window answers -702 (exit) or -703.
     */
    public void exitSDK(Activity activity, UCCallbackListener<String> listener)
    {
        if (listener == null)
        {
            initialised = false;
            sid = null;
            return;
        }
        ask(activity, "Exit the game?", "Exit", -702, "Stay", -703, listener);
    }

    private static void ask(Activity activity, String message, String yes, int yesCode, String no, int noCode,
            UCCallbackListener<String> listener)
    {
        new AlertDialog.Builder(activity).setTitle("UC").setMessage(message).setCancelable(false)
                .setPositiveButton(yes, (dialog, which) -> listener.callback(yesCode, yes))
                .setNegativeButton(no, (dialog, which) -> listener.callback(noCode, no))
                .show();
    }

    private static void answer(UCCallbackListener<String> listener, int code, String message)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.callback(code, message));
    }

    private static <T> UCCallbackListener<T> checked(UCCallbackListener<T> listener) throws UCCallbackListenerNullException
    {
        if (listener == null)
        {
            throw new UCCallbackListenerNullException("UC SDK listener is null");
        }
        return listener;
    }
}
