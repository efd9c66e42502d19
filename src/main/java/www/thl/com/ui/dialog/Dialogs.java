/*
 * Holds the window setup and click wiring shared by this package's dialogs. create makes a
 * title-less dialog with a transparent window background around a given view. centered and bottom
 * build on create and then size and place the window. The two click helpers attach dismiss
 * behaviour to views.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

/**
 * 本包对话框共用的窗口设置和按钮接线
 */
final class Dialogs {

    /**
     * Private constructor, so no instance can be made outside this class.
     */
    private Dialogs() {
    }

    /**
     * 无标题、透明背景的对话框，内容为 view
     */
    static Dialog create(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView; the platform throws if a feature
        // is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * 居中，宽为屏宽的 widthShare
     */
    static Dialog centered(Context context, View view, double widthShare) {
        Dialog dialog = create(context, view);
        // The width is truncated to int, so a share of 0.85 on a 1080 px screen gives 918 px.
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthShare),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 贴在屏幕底部、占满屏宽
     */
    static Dialog bottom(Context context, View view) {
        Dialog dialog = create(context, view);
        Window window = dialog.getWindow();
        // The window sits on the bottom edge, its width set to MATCH_PARENT and its height
        // following the content.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 点 view 关闭 dialog
     */
    static void dismissOnClick(View view, final Dialog dialog) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 按钮文字；点按钮先执行 listener（可为 null）再关闭 dialog
     */
    static void setButton(Button button, String text, final View.OnClickListener listener, final Dialog dialog) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still gets the dismiss. The listener runs first, so it can read
                // the dialog's views before the window closes.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }
}
