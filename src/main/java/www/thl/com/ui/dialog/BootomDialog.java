/*
 * Wraps a caller-made view in a full-width dialog pinned to the bottom of the screen. builder must
 * run before show or dismiss, because both use the dialog it creates.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 从底部弹出、占满屏宽的对话框，内容由调用方给出；内容里的按钮由调用方处理并调用 dismiss。
 */
public class BootomDialog {

    private Context context;
    private Dialog dialog;

    public BootomDialog(Context context) {
        this.context = context;
    }

    public BootomDialog builder(View contentView) {
        dialog = Dialogs.bottom(context, contentView);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
