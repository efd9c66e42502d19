/*
 * Shows a loading dialog whose layout and window are set up in the constructor, so every method
 * works straight after new. Touches outside never close it, and setCancelable controls the back
 * key.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import www.thl.com.commonbasemonbase.R;

/**
 * 加载中对话框：转圈和一行说明文字
 */
public class LoadDialog {

    private Dialog dialog;
    private TextView txt_msg;

    public LoadDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.thl_dialog_load, null);
        txt_msg = (TextView) view.findViewById(R.id.thl_txt_msg);
        dialog = Dialogs.create(context, view);
        // Blocks only outside touches; the back key still cancels unless setCancelable(false) is
        // called.
        dialog.setCanceledOnTouchOutside(false);
    }

    public LoadDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    /**
     * 返回键能否关闭
     */
    public LoadDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
