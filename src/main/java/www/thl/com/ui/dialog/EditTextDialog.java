/*
 * Builds a centered input dialog 80% of the screen wide; builder must run first, since it creates
 * the views and the dialog. The negative button only dismisses. The positive button shows or hides
 * the tip depending on whether the field is empty, then asks the listener whether to close. The
 * tip text comes from setTipMsg and starts hidden.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import www.thl.com.commonbasemonbase.R;

/**
 * 输入密码的对话框：标题、密码输入框、空输入时的提示、取消和确认按钮。
 * 确认时把输入交给监听，监听返回 true 才关闭。
 */
public class EditTextDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private EditText et_input;
    private TextView txt_tip;
    private Button btn_neg;
    private Button btn_pos;

    public EditTextDialog(Context context) {
        this.context = context;
    }

    public EditTextDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.thl_dialog_edittext, null);
        txt_title = (TextView) view.findViewById(R.id.thl_txt_title);
        et_input = (EditText) view.findViewById(R.id.thl_et_input);
        txt_tip = (TextView) view.findViewById(R.id.thl_txt_tip);
        btn_neg = (Button) view.findViewById(R.id.thl_btn_neg);
        btn_pos = (Button) view.findViewById(R.id.thl_btn_pos);
        txt_tip.setVisibility(View.GONE);
        dialog = Dialogs.centered(context, view, 0.8);
        Dialogs.dismissOnClick(btn_neg, dialog);
        return this;
    }

    public EditTextDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public EditTextDialog setHint(String hint) {
        et_input.setHint(hint);
        return this;
    }

    /**
     * 输入为空时点确认显示的提示
     */
    public EditTextDialog setTipMsg(String tipMsg) {
        txt_tip.setText(tipMsg);
        return this;
    }

    public EditTextDialog setPositiveButton(String text, final OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et_input.getText().toString();
                // The tip reflects this click's input: an empty field shows it, and any text hides
                // it again, even when the listener keeps the dialog open.
                txt_tip.setVisibility(input.length() == 0 ? View.VISIBLE : View.GONE);
                // Short-circuit: a null listener closes at once, otherwise the listener's boolean
                // decides. The listener is called even for empty input, so "" reaches onClick with
                // the tip already showing.
                if (listener == null || listener.onClick(v, input)) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        /**
         * @return true 关闭对话框，false 保持打开以便重新输入
         */
        boolean onClick(View v, String text);
    }
}
