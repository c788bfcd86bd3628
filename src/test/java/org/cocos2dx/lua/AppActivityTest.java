/*
 * Drives AppActivity under Robolectric and checks what SdkInterface and Utils make of UCGameSDK,
 * through its dialogs, its float button and logged lines. Each test builds and sets up a fresh
 * activity and drains the main looper, and the activity is destroyed afterwards unless the test
 * did so itself. Game calls run on a separate thread without a Looper, and the main looper is
 * drained after each call and each dialog click, so posted answers arrive before the assertions.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.UCGameSDK;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Runs each job as the game does: AppActivity started, and Utils called from the game's thread. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start()
    {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // UCGameSDK answers initSDK by posting to the main looper, so the init result is only
        // logged after this drain.
        idle();
    }

    @After
    public void destroy()
    {
        // Skipped when a test has already destroyed the activity, so the lifecycle is not driven
        // twice.
        if (!activity.isDestroyed())
        {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startInitialisesSdkAndCreatesHiddenFloatButton()
    {
        assertEquals(1, nativeGot("onNativeSdkInitSuccess").size());
        assertEquals(View.GONE, floatButton().getVisibility());
    }

    @Test
    public void loginHandsSidToNativeAndShowsFloatButton() throws Exception
    {
        onGameThread(() -> Utils.goLogin("key"));
        clickLatest(AlertDialog.BUTTON_POSITIVE);

        // A fresh random sid is made on each confirmed login, so the expected JSON is built from
        // the sid UCGameSDK stored.
        String sid = UCGameSDK.defaultSDK().getSid();
        assertEquals(List.of("{\"sid\":\"" + sid + "\"}"), nativeGot("onNativeSdkLoginSuccess"));
        Button button = floatButton();
        assertEquals(View.VISIBLE, button.getVisibility());
        // UCGameSDK copies the x and y that showFloatButton receives straight into setX and setY.
        assertEquals(30f, button.getX(), 0f);
        assertEquals(20f, button.getY(), 0f);
    }

    @Test
    public void closingLoginWindowTellsNative() throws Exception
    {
        onGameThread(() -> Utils.goLogin("key"));
        // The negative button answers -600, which reaches native as a login-window exit and never
        // as success.
        clickLatest(AlertDialog.BUTTON_NEGATIVE);

        assertEquals(1, nativeGot("onNativeSdkLoginWindowExit").size());
        assertTrue(nativeGot("onNativeSdkLoginSuccess").isEmpty());
    }

    @Test
    public void loginInProgressOpensNoSecondWindowUntilItClears() throws Exception
    {
        onGameThread(() -> Utils.goLogin("key"));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        onGameThread(() -> Utils.goLogin("key"));

        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(nativeGot(SdkInterface.InfoTag).contains("正在登录中"));

        // Advancing the main looper's clock by 1500 ms is enough for a third call to open a new
        // window, even though the first dialog was never answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        onGameThread(() -> Utils.goLogin("key"));
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutAfterLoginTellsNativeAndHidesFloatButton() throws Exception
    {
        onGameThread(() -> Utils.goLogin("key"));
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        onGameThread(Utils::goLogout);

        // UCGameSDK answers logout with code 0 while it is initialised, posted to the main looper
        // and drained by onGameThread.
        assertEquals(List.of("{\"statuscode\":0}"), nativeGot("onNativeSdkLogoutResult"));
        assertEquals(View.GONE, floatButton().getVisibility());
    }

    @Test
    public void logoutDuringLoginIsOnlyLogged() throws Exception
    {
        // Both calls run on one game thread, so the logout arrives while the login window is still
        // open.
        onGameThread(() -> {
            Utils.goLogin("key");
            Utils.goLogout();
        });

        assertTrue(nativeGot("onNativeSdkLogoutResult").isEmpty());
        assertTrue(nativeGot(SdkInterface.InfoTag).contains("正在登录中"));
    }

    @Test
    public void roleDataIsSubmittedOnlyWhenItIsJson() throws Exception
    {
        onGameThread(() -> {
            Utils.goSyncGameInfo("{\"roleName\":\"hero\",\"level\":3}");
            // Text that is not JSON produces no submitExtendData call, so only the first line is
            // logged under UCGameSDK.
            Utils.goSyncGameInfo("not json");
        });

        assertEquals(List.of("loginGameRole {\"roleName\":\"hero\",\"level\":3}"), nativeGot("UCGameSDK"));
    }

    @Test
    public void backKeyOpensExitWindowThatStaysOrEndsTheProcess()
    {
        // SdkInterface does not consume the menu key, the base class returns false, and no exit
        // window opens.
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(pressBack());
        clickLatest(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        assertTrue(pressBack());
        // Exit ends the process with System.exit(0). This manager refuses exit by throwing, which
        // records the status, and the previous manager is restored in finally so later tests are
        // unaffected.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            clickLatest(AlertDialog.BUTTON_POSITIVE);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        // exit threw, so nothing after it ran; isFinishing being true proves finish was called
        // before exit.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyRemovesFloatButtonAndEndsSdkSession() throws Exception
    {
        controller.pause().stop().destroy();
        assertNull(floatButton());

        // After destroy the SDK session has ended, so a login is answered as not initialised.
        onGameThread(() -> Utils.goLogin("key"));
        assertEquals(1, nativeGot("onNativeSdkNotiyNoInit").size());
    }

    @Test
    public void packageAndVersionComeFromTheManifest()
    {
        assertEquals("com.velsafen.plantswar.uc", Utils.getPackageName());
        assertEquals("1.0.0", Utils.getVersion());
    }

    private boolean pressBack()
    {
        return activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The game calls Utils from its own thread, which has no Looper. */
    private static void onGameThread(Runnable call) throws InterruptedException
    {
        Thread game = new Thread(call);
        game.start();
        game.join();
        // After the join the call has returned, and idle runs everything it posted to the main
        // looper before the test goes on.
        idle();
    }

    private static void clickLatest(int which)
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> nativeGot(String tag)
    {
        List<String> got = new ArrayList<>();
        // Gathers, in order, every message ShadowLog recorded under the tag; the assertions read
        // these as the calls that reached native code.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            got.add(item.msg);
        }
        return got;
    }

    private Button floatButton()
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
        {
            View child = content.getChildAt(i);
            // The float button is the only content child labelled UC, so null means it has been
            // removed.
            if (child instanceof Button && "UC".contentEquals(((Button) child).getText()))
            {
                return (Button) child;
            }
        }
        return null;
    }
}
