/*
 * Builds a centered password dialog 80% of the screen wide, reusing the edit-text layout, with its
 * tip view serving as the message line. The positive handler checks isNext at click time. Before
 * setNext(true) it passes the typed password to the listener and closes only on true; afterwards
 * it just closes. setNext, setSuccess and setPos reshape the same dialog in place into a result
 * notice, and builder must run before any of them.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import www.thl.com.commonbasemonbase.R;

/**
 * 输入交易密码的对话框。确认时把密码交给监听，监听返回 true 才关闭；
 * 提交成功后可用 setNext(true)、setSuccess、setPos 把它变成结果提示，此时确认只关闭。
 */
public class PassDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private EditText et_input;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private View img_line;
    /**
     * Read on every positive click, so switching it after the button is wired still changes what
     * the click does.
     */
    private boolean isNext = false;

    public PassDialog(Context context) {
        this.context = context;
    }

    public PassDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.thl_dialog_edittext, null);
        txt_title = (TextView) view.findViewById(R.id.thl_txt_title);
        et_input = (EditText) view.findViewById(R.id.thl_et_input);
        // The layout's tip view is used as the message line, hidden until setSuccess.
        txt_msg = (TextView) view.findViewById(R.id.thl_txt_tip);
        btn_neg = (Button) view.findViewById(R.id.thl_btn_neg);
        btn_pos = (Button) view.findViewById(R.id.thl_btn_pos);
        img_line = view.findViewById(R.id.thl_img_line);
        txt_msg.setVisibility(View.GONE);
        dialog = Dialogs.centered(context, view, 0.8);
        Dialogs.dismissOnClick(btn_neg, dialog);
        return this;
    }

    public PassDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public PassDialog setHint(String hint) {
        et_input.setHint(hint);
        return this;
    }

    public PassDialog setPositiveButton(String text, final OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNext) {
                    dialog.dismiss();
                    return;
                }
                // A null listener closes right away. A false return keeps the dialog and the typed
                // text for another try.
                if (listener == null || listener.onClick(v, et_input.getText().toString())) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * true：已提交，输入框和取消按钮隐藏，确认按钮只关闭对话框
     */
    public void setNext(boolean next) {
        isNext = next;
        // setNext(false) shows the field, negative button and divider again, so the switch can be
        // undone.
        et_input.setVisibility(next ? View.GONE : View.VISIBLE);
        btn_neg.setVisibility(next ? View.GONE : View.VISIBLE);
        img_line.setVisibility(next ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示结果信息
     */
    public void setSuccess(String msg) {
        // Nothing in this class hides the message again once it is shown.
        txt_msg.setTextColor(Color.parseColor("#333333"));
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
    }

    /**
     * 确认按钮的文字
     */
    public void setPos(String text) {
        btn_pos.setText(text);
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        /**
         * @return true 关闭对话框，false 保持打开
         */
        boolean onClick(View v, String pass);
    }
}
