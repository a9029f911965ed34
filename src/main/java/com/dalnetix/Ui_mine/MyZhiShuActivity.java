/*
 * Displays the activity_myzhishu layout in a plain Activity, with no state or handlers.
 */
package com.dalnetix.Ui_mine;

import android.app.Activity;
import android.os.Bundle;

import com.dalnetix.R;

public class MyZhiShuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myzhishu);
    }
}
