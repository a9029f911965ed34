/*
 * Shows bottom-anchored bid dialogs. offerDialog and offerDialog1 seed a CalculateTextView with
 * the current price and the step from range, then hand the chosen amount to an OnDialogClick
 * callback on confirm. offerDialog2 only displays the current price, the raise and a countdown to
 * endTime. The static PhoneUtils is shared by all calls, and the static width is overwritten by
 * each offerDialog1 call.
 */
package com.dalnetix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.CustomView.CalculateTextView;
import com.dalnetix.CustomView.CustomDigitalClock;
import com.dalnetix.R;
import com.dalnetix.util.PhoneUtils;

public class OfferDialog {
    private static int width;
    private static PhoneUtils phoneUtils = new PhoneUtils();
    
    /**
     * range must parse as an int: Integer.valueOf throws NumberFormatException for non-numeric
     * text, and the dialog is already shown at that point.
     */
    public static void offerDialog(final Context context, final String nowTxt, String range, String title, final OnDialogClick onDialogClick) {
        final AlertDialog ad = new AlertDialog.Builder(context, R.style.add_dialog).create();
        ad.show();
        ad.setContentView(LayoutInflater.from(context).inflate(R.layout.price_dialog, null));
        // Back key or an outside touch dismisses the dialog without calling onDialogClick.
        ad.setCancelable(true);
        Window win = ad.getWindow();
        win.setContentView(R.layout.price_dialog);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.PopupAnimation);
        
        TextView nowPrice = (TextView) win.findViewById(R.id.nowPrice);
        // Only the label gets the currency prefix; the offer view is seeded with the raw nowTxt,
        // so the check on confirm compares like with like.
        nowPrice.setText("￥" + nowTxt);
        
        final CalculateTextView offer = (CalculateTextView) win.findViewById(R.id.offer);
        offer.initNum(nowTxt);
        offer.setRange(Integer.valueOf(range));
        
        TextView rangeTv = (TextView) win.findViewById(R.id.range);
        rangeTv.setText("（每次加价￥" + range + "）");
        
        TextView closeBtn = (TextView) win.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        
        TextView okBtn = (TextView) win.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击确定
                // This is a plain text comparison: only an offer whose text equals nowTxt is
                // refused, and the dialog stays open so the user can raise it.
                if (nowTxt.equals(offer.getNumText())) {//如果和现价一样
                    Toast.makeText(context, "您的出价必须高于当前价", Toast.LENGTH_SHORT).show();
                } else {
                    // The callback is optional; with null the dialog just closes on a valid offer.
                    if (onDialogClick != null) {
                        onDialogClick.onClickCallBack(offer.getNumText());
                    }
                    ad.dismiss();
                }
            }
        });
    }
    
    
    public static void offerDialog1(final Context context, String nowTxt, String range, final OnDialogClick onDialogClick) {
        final AlertDialog ad = new AlertDialog.Builder(context, R.style.add_dialog).create();
        ad.show();
        ad.setContentView(LayoutInflater.from(context).inflate(R.layout.price_dialog1, null));
        ad.setCancelable(true);
        Window win = ad.getWindow();
        // The ids looked up below are resolved in price_dialog1, because it is the layout set
        // last.
        win.setContentView(R.layout.price_dialog1);
        WindowManager.LayoutParams lp = win.getAttributes();
        // width is the screen width from PhoneUtils and is reused as a vertical offset.
        width = phoneUtils.getScreenWidth(context);
        // With bottom gravity, y lifts the window from the bottom edge; on a screen 1080 pixels
        // wide, the dialog is raised 1080 pixels.
        lp.y = width;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        TextView nowPrice = (TextView) win.findViewById(R.id.nowPrice);
        nowPrice.setText(nowTxt);
        
        final CalculateTextView offer = (CalculateTextView) win.findViewById(R.id.offer);
        offer.initNum(nowTxt);
        offer.setRange(Integer.valueOf(range));
        
        TextView agreement = (TextView) win.findViewById(R.id.agreement);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        TextView okBtn = (TextView) win.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击确定
                // Unlike offerDialog, there is no check against the current price here, so
                // whatever the offer view holds is passed on.
                if (onDialogClick != null) {
                    onDialogClick.onClickCallBack(offer.getNumText());
                }
                ad.dismiss();
            }
        });
        
        TextView cancleBtn = (TextView) win.findViewById(R.id.cancleBtn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }
    
    /**
     * Display only: no callback; the clock counts toward endTime and the close icon dismisses.
     */
    public static void offerDialog2(Context context, String nowTxt, Long endTime, String raise) {
        final AlertDialog ad = new AlertDialog.Builder(context, R.style.add_dialog).create();
        ad.show();
        ad.setContentView(LayoutInflater.from(context).inflate(R.layout.price_dialog2, null));
        ad.setCancelable(true);
        Window win = ad.getWindow();
        win.setContentView(R.layout.price_dialog2);
        win.setGravity(Gravity.BOTTOM);

        TextView nowPrice = (TextView) win.findViewById(R.id.nowPrice);
        nowPrice.setText(nowTxt);
        
        TextView addNum = (TextView) win.findViewById(R.id.addNum);
        addNum.setText(raise);
        
        CustomDigitalClock restTime = (CustomDigitalClock) win.findViewById(R.id.restTime);
        restTime.setEndTime(endTime);
        
        ImageView closeBtn = (ImageView) win.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * Receives the offer text exactly as the CalculateTextView reports it.
     */
    public interface OnDialogClick {
        void onClickCallBack(String num);
    }
    
    public void backgroundAlpha(float bgAlpha) {
    
    }
}
