/*
 * Builds a dialog from layout_customeralertdialog in the add_dialog style and shows it from the
 * constructor, so the title and button setters change a dialog that is already on screen.
 */
package com.dalnetix.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnetix.R;

/**
 * A message dialog with a positive and an optional negative button. It shows itself as soon as it
 * is built; callers then set the title and the buttons. A button without a listener dismisses.
 */
public class CustomerAlertDialog extends Dialog {
    private TextView title, positive, negative;

    public CustomerAlertDialog(Context context, boolean cancelable) {
        this(context, cancelable, false);
    }

    public CustomerAlertDialog(Context context, boolean cancelable, boolean twoButtons) {
        super(context, R.style.add_dialog);
        setContentView(R.layout.layout_customeralertdialog);
        title = (TextView) findViewById(R.id.customer_alert_title);
        positive = (TextView) findViewById(R.id.customer_alert_positive);
        negative = (TextView) findViewById(R.id.customer_alert_negative);
        // Hidden unless twoButtons is set; setNegativeButton1 shows it regardless.
        negative.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Both buttons start with a listener that only dismisses.
        positive.setOnClickListener(close);
        negative.setOnClickListener(close);
        // When false, the back key does not close the dialog, leaving that to the buttons.
        setCancelable(cancelable);
        show();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(text);
        // A null listener keeps the dismissing one; a given listener replaces it, so the dialog
        // stays open unless that listener dismisses it.
        if (listener != null) {
            positive.setOnClickListener(listener);
        }
    }

    public void setNegativeButton1(String text, View.OnClickListener listener) {
        negative.setText(text);
        if (listener != null) {
            negative.setOnClickListener(listener);
        }
        negative.setVisibility(View.VISIBLE);
    }
}
