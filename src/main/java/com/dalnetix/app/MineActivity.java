/*
 * Activity whose click handler receives clicks and does nothing.
 */
package com.dalnetix.app;

import android.view.View;

public class MineActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onClick(View v) {

    }
}
