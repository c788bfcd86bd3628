// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it loads the game's
// native library (stubs/cocos2dlua.c) and shows the engine's message dialog.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only loads the library; the engine's onCreate also builds its GL view.
        System.loadLibrary("cocos2dlua");
    }

    public void showDialog(String title, String message)
    {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
