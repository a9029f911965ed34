/*
 * Shows a cancelable dialog that displays the given rule text in a scrollable TextView, with a
 * close icon that dismisses it.
 */
package com.dalnetix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;

public class RuleDialog {
    public static void ruleDialog(Context context, CharSequence text) {
        final AlertDialog ad = new AlertDialog.Builder(context, R.style.add_dialog).create();
        ad.show();
        ad.setContentView(LayoutInflater.from(context).inflate(R.layout.ruledialog, null));
        ad.setCancelable(true);
        Window win = ad.getWindow();
        win.setContentView(R.layout.ruledialog);
        
        TextView content = (TextView) win.findViewById(R.id.content);
        content.setText(text);
        // Lets text longer than the view scroll inside the TextView itself.
        content.setMovementMethod(new ScrollingMovementMethod());
        
        ImageView closeBtn = (ImageView) win.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }
}
