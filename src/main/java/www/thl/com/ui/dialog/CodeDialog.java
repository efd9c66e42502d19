/*
 * Builds a centered verification-code dialog 85% of the screen wide. Its views are looked up in
 * builder, so builder must run before any setter or show. The positive button passes the current
 * code to the listener without closing; among its views only the close icon dismisses it. show
 * posts a delayed task on a Handler that focuses the code field and asks the input method to open
 * the keyboard, and setTimerCancel removes that pending task. setButtonMsg lets the caller run a
 * countdown on the same button.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import www.thl.com.commonbasemonbase.R;
import www.thl.com.ui.SeparatedEditText;

/**
 * 短信验证码对话框：标题、说明、分格验证码输入框和一个按钮。
 * 按钮把输入的验证码交给监听，对话框不关闭（按钮也用于重新发送）；右上角“×”关闭。
 * 显示后稍等弹出键盘，setTimerCancel 取消这个延时。
 */
public class CodeDialog {

    /**
     * Milliseconds from show to the keyboard request.
     */
    private static final long KEYBOARD_DELAY = 300;

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private SeparatedEditText et_code;
    private Button btn_pos;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this object, and that thread must have one.
     */
    private Handler handler = new Handler();
    private Runnable showKeyboard = new Runnable() {
        @Override
        public void run() {
            et_code.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT is a request the system may ignore; a null manager just skips it.
                imm.showSoftInput(et_code, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    };

    public CodeDialog(Context context) {
        this.context = context;
    }

    public CodeDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.thl_dialog_code, null);
        txt_title = (TextView) view.findViewById(R.id.thl_txt_title);
        txt_msg = (TextView) view.findViewById(R.id.thl_txt_msg);
        et_code = (SeparatedEditText) view.findViewById(R.id.thl_et_code);
        btn_pos = (Button) view.findViewById(R.id.thl_btn_pos);
        dialog = Dialogs.centered(context, view, 0.85);
        Dialogs.dismissOnClick(view.findViewById(R.id.thl_iv_close), dialog);
        return this;
    }

    public CodeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CodeDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public CodeDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public CodeDialog setPositiveButton(String text, final OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the field at click time, so the listener gets whatever is typed,
                    // possibly an empty string, and the dialog stays open.
                    listener.onClick(v, et_code.getText().toString());
                }
            }
        });
        return this;
    }

    public CodeDialog setTextChangedListener(SeparatedEditText.TextChangedListener listener) {
        et_code.setTextChangedListener(listener);
        return this;
    }

    /**
     * 清空已输入的验证码
     */
    public CodeDialog clear() {
        et_code.clearText();
        return this;
    }

    /**
     * 按钮文字和是否可点（如倒计时“59秒后可重新发送”时不可点）
     */
    public void setButtonMsg(String msg, boolean enable) {
        btn_pos.setText(msg);
        btn_pos.setEnabled(enable);
        // Text and background colours follow enable, so a later call with true restores the
        // enabled look after a countdown.
        btn_pos.setTextColor(enable ? Color.parseColor("#ffffff") : Color.parseColor("#eeeeee"));
        btn_pos.setBackgroundColor(enable ? Color.parseColor("#c19a3b") : Color.parseColor("#cccccc"));
    }

    public void show() {
        dialog.show();
        // Each show posts another task: two shows without setTimerCancel queue two keyboard
        // requests, and removeCallbacks clears all of them.
        handler.postDelayed(showKeyboard, KEYBOARD_DELAY);
    }

    /**
     * 取消尚未执行的弹出键盘
     */
    public void setTimerCancel() {
        handler.removeCallbacks(showKeyboard);
    }

    public interface OnClickListener {
        void onClick(View v, String code);
    }
}
