/*
 * Shows a screen with only a title and a back button that closes it.
 */
package com.dalnetix.Ui_mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;

public class MyDongTaiActivity extends BaseActivity {
    private RelativeLayout back_layout;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydongtai);
        init();
    }

    /**
     * Binds the back button to finish and sets the title from a string resource; onCreate calls it
     * once after setting the layout.
     */
    void init() {
        back_layout=(RelativeLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title=(TextView)findViewById(R.id.title);
        title.setText(getResourcesString(R.string.mydongtai));
    }
}
