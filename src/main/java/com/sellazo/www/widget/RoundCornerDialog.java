/*
 * Builds a dialog from round_corner_dialog: a white rounded card on a transparent window sized to
 * 80% of the screen width. Title and confirm text go into the layout's own views. Cancel always
 * dismisses, while confirm defers to the ConfirmListener when one is set.
 */
package com.sellazo.www.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sellazo.www.R;

/**
 * 圆角对话框：标题，取消和确认两个按钮
 */
public class RoundCornerDialog extends Dialog {
    private TextView titleTv;
    private TextView confirmTv;
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public RoundCornerDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature can't be requested once
        // content is added. Removing the system title leaves only the layout's title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.round_corner_dialog);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // 10dp converted to pixels, for example 30px at density 3.
        background.setCornerRadius(10 * density);
        findViewById(R.id.round_corner_dialog_root).setBackground(background);
        Window window = getWindow();
        if (window != null) {
            // Makes the window itself transparent, so the card's rounded corners form the visible
            // edge instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the screen in pixels, for example 864 on a 1080-wide screen; height
            // follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleTv = (TextView) findViewById(R.id.round_corner_dialog_title);
        confirmTv = (TextView) findViewById(R.id.round_corner_dialog_confirm);
        findViewById(R.id.round_corner_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With a listener set, tapping confirm leaves the dialog open, so the listener has to call
        // dismiss itself.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有设置监听时确认只关闭对话框
                if (confirmListener != null) {
                    confirmListener.onConfirmClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's title view instead of the window title, which FEATURE_NO_TITLE
        // removed.
        titleTv.setText(title);
    }

    public void setConfirmText(String text) {
        confirmTv.setText(text);
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }
}
