/*
 * Shows the two outcome dialogs of an auction: one for a win, with a way to open the
 * order-finishing screen for the given order number, and one for a loss, with a way back to the
 * main screen. Each method builds a non-cancelable dialog, calls show() and then sets the custom
 * layout on the window. Its buttons then dismiss the dialog and may start another activity. Two
 * static flags record whether each kind of dialog was raised, and isShowing reads them.
 */
package com.dalnetix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.Ui_mine.FinishOrderActivity;
import com.dalnetix.app.MainActivity;

public class AucKillDialog {
    /**
     * Set when the success dialog is shown and cleared by its close or finish button.
     */
    private static boolean successShow = false;
    /**
     * Set when the fail dialog is shown and cleared by its close button.
     */
    private static boolean failShow = false;
    
    public static void successDialog(final Context context, final String soNo, String word) {
        final AlertDialog ad = new AlertDialog.Builder(context, R.style.add_dialog).create();
        // The layout is replaced after show(), when the dialog has already built its default
        // content, so the custom layout is the one that stays.
        ad.show();
        successShow = true;
        ad.setContentView(LayoutInflater.from(context).inflate(R.layout.success_dialog, null));
        // Back key and outside touches do not close the dialog, so the buttons are the only way
        // out.
        ad.setCancelable(false);
        Window win = ad.getWindow();
        win.setContentView(R.layout.success_dialog);
        TextView cancleBtn = (TextView) win.findViewById(R.id.cancleBtn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        
        TextView wordTxt = (TextView) win.findViewById(R.id.wordTxt);
        wordTxt.setText(word);
        
        TextView closeBtn = (TextView) win.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                ad.dismiss();
                successShow = false;
            }
        });
        
        TextView finishBtn = (TextView) win.findViewById(R.id.finishBtn);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击确定
                ad.dismiss();
                successShow = false;
                // The order number goes to FinishOrderActivity under the key "soNo", after the
                // dialog is dismissed and the flag cleared.
                context.startActivity(new Intent(context, FinishOrderActivity.class).putExtra("soNo",soNo));
            }
        });
    }
    
    
    public static void failDialog(final Context context, String word) {
        final AlertDialog ad = new AlertDialog.Builder(context, R.style.add_dialog).create();
        ad.show();
        failShow = true;
        ad.setContentView(LayoutInflater.from(context).inflate(R.layout.fail_dialog, null));
        ad.setCancelable(false);
        Window win = ad.getWindow();
        win.setContentView(R.layout.fail_dialog);
        
        TextView wordTxt = (TextView) win.findViewById(R.id.wordTxt);
        wordTxt.setText(word);
        
        TextView closeBtn = (TextView) win.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                ad.dismiss();
                failShow = false;
            }
        });
        
        TextView moreBtn = (TextView) win.findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                context.startActivity(new Intent(context, MainActivity.class));
                // The tab switch is a static call on MainActivity, made right after the start
                // request for it.
                MainActivity.changeTab(2);

            }
        });
    }
    
    /**
     * Any type other than "success" reads failShow, so isShowing("fail") returns failShow; a null
     * type throws, because equals is called on it.
     */
    public static boolean isShowing(String type) {
        return ((type.equals("success")) ? successShow : failShow);
    }
}
