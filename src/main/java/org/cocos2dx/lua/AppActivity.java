/*
 * Hosts the game: each lifecycle step runs the matching SdkInterface call after the base class's
 * own step. Key-ups go to SdkInterface first, and the base class only sees those it does not
 * consume.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate and never cleared, so getContext gives null before the first onCreate and
     * the last created activity afterwards.
     */
    private static AppActivity thisActivity = null;

    public static Context getContext()
    {
        return thisActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        // Binds TimerEvent's handler to the UI thread before the game's thread, which has no
        // Looper, first queues work on it.
        TimerEvent.getHander();
        SdkInterface.getInstance().initSDK(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SdkInterface.getInstance().onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SdkInterface.getInstance().onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        SdkInterface.getInstance().onStop();
    }

    @Override
    protected void onDestroy()
    {
        // The SDK session is ended and its singleton dropped while the activity is still alive;
        // afterwards a login is answered as not initialised, as
        // destroyRemovesFloatButtonAndEndsSdkSession checks.
        SdkInterface.getInstance().onDestroy();
        SdkInterface.destroyIntance();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (SdkInterface.getInstance().onKeyUp(keyCode, event))
        {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
