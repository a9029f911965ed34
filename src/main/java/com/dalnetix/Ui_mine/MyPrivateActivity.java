/*
 * A screen whose code sets only a title and a back action: onCreate binds both views, then init
 * makes the back layout close the activity and sets the title from a string resource.
 */
package com.dalnetix.Ui_mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;

public class MyPrivateActivity extends BaseActivity {

    @Bind(R.id.back_layout)
    RelativeLayout back_layout;
    @Bind(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprivate);
        // Binding has to come before init, which uses both bound fields.
        ButterKnife.bind(this);
        init();
    }

    void init(){
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText(getResourcesString(R.string.myprivate));

    }
}
