/*
 * Funnels login, logout, float-visibility and game-info requests through one Android Handler, so
 * SdkInterface work runs on the looper of the thread that first calls getHander. Each static
 * helper wraps its argument in a Message with a code, and handleMessage dispatches on that code to
 * the SdkInterface instance. Login requests are guarded by SdkInterface's isLogining flag plus a
 * 1500 ms timeout.
 */
package org.cocos2dx.lua;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class TimerEvent {
    private static final int Msg_Login = 1;
    private static final int Msg_Logout = 2;
    private static final int Msg_CancelLogining = 3;
    private static final int Msg_ShowFloat = 4;
    private static final int Msg_SyncGameInfo = 5;
    /**
     * Created lazily; a no-argument Handler binds to the Looper of the thread that constructs it.
     */
    private static Handler m_pMsgHandler = null;

    public static Handler getHander()
    {
        if(m_pMsgHandler == null)
        {
           m_pMsgHandler =  new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    switch (msg.what)
                    {
                        case Msg_Login:
                        {
                            // 避免一次登录没完成, 重复登录
                            if(SdkInterface.getInstance().getIsLogining())
                            {
                                Log.i(SdkInterface.InfoTag,"正在登录中");
                            }else{
                                SdkInterface.getInstance().login(msg.obj.toString());
                                // Clears the login flag after 1500 ms even if the SDK has not
                                // answered. For example, a second goLogin at 1000 ms is ignored,
                                // while one at 1600 ms goes through.
                                m_pMsgHandler.sendEmptyMessageDelayed(Msg_CancelLogining,1500);
                            }
                        }
                        break;

                        case Msg_Logout:
                            SdkInterface.getInstance().logout();
                            break;
                        case Msg_CancelLogining:
                        {
                            SdkInterface.getInstance().setIsLogining(false);
                        }
                        break;
                        case Msg_ShowFloat:
                        {
                            // The payload is the Boolean autoboxed by showFloat.
                            SdkInterface.getInstance().setFloatVisible((Boolean)msg.obj);
                        }
                        break;

                        case Msg_SyncGameInfo:
                        {
                            // The payload is the JSON string passed to goSyncGameInfo.
                            SdkInterface.getInstance().syncGameInfo((String)msg.obj);
                        }
                        break;
                        default:
                        break;
                    }
                }
            };
        }

        return m_pMsgHandler;
    }

    static void goLogin(String key)
    {
        Message msg = new Message();
        msg.what = Msg_Login;
        msg.obj = key;
        getHander().sendMessage(msg);
    }

    static void goLogout()
    {
        getHander().sendEmptyMessage(Msg_Logout);
    }

    static void showFloat(boolean bShow)
    {
        Message msg = new Message();
        msg.what = Msg_ShowFloat;
        msg.obj = bShow;
        getHander().sendMessage(msg);
    }

    static void goSyncGameInfo(String imsg)
    {
        Message msg = new Message();
        msg.what = Msg_SyncGameInfo;
        msg.obj  = imsg;
        getHander().sendMessage(msg);
    }
}
