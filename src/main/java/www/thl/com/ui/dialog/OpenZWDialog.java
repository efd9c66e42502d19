/*
 * Runs a two-step dialog 80% of the screen wide. The first step is a password field, with the
 * message and fingerprint line hidden. Once the listener accepts the password, the positive click
 * handler hides the password field, message, positive button and divider, shows the fingerprint
 * prompt and hands this object to startZW. The caller then drives the fingerprint result through
 * errorTip and dismiss, while the negative button only dismisses. builder must run before any
 * other method.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import www.thl.com.commonbasemonbase.R;

/**
 * 开启、关闭指纹解锁的对话框，分两步：
 * 先输入登录密码，确认后（监听 onClick 返回 true）进入第二步“请验证指纹”，并调用 startZW；
 * 指纹不匹配时调用 errorTip 提示，结果由调用方关闭对话框。
 */
public class OpenZWDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private EditText et_password;
    private TextView txt_zw;
    private Button btn_neg;
    private Button btn_pos;
    private View img_line;

    public OpenZWDialog(Context context) {
        this.context = context;
    }

    public OpenZWDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.thl_dialog_open_zw, null);
        txt_title = (TextView) view.findViewById(R.id.thl_txt_title);
        txt_msg = (TextView) view.findViewById(R.id.thl_txt_msg);
        et_password = (EditText) view.findViewById(R.id.thl_et_input);
        txt_zw = (TextView) view.findViewById(R.id.thl_txt_zw);
        btn_neg = (Button) view.findViewById(R.id.thl_btn_neg);
        btn_pos = (Button) view.findViewById(R.id.thl_btn_pos);
        img_line = view.findViewById(R.id.thl_img_line);
        txt_msg.setVisibility(View.GONE);
        txt_zw.setVisibility(View.GONE);
        dialog = Dialogs.centered(context, view, 0.8);
        Dialogs.dismissOnClick(btn_neg, dialog);
        return this;
    }

    public OpenZWDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public OpenZWDialog setPositiveButton(String text, final OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sees the raw text, possibly empty. Returning false leaves the first
                // step unchanged so the user can type again.
                if (listener.onClick(et_password.getText().toString())) {
                    // Second step: the password is accepted, the fingerprint is asked for.
                    et_password.setVisibility(View.GONE);
                    txt_msg.setVisibility(View.GONE);
                    // Resets the normal colour, since an earlier errorTip call may have turned
                    // this line red.
                    txt_zw.setTextColor(Color.parseColor("#333333"));
                    txt_zw.setText("请验证指纹");
                    txt_zw.setVisibility(View.VISIBLE);
                    // With the positive button hidden this handler cannot run again. From here
                    // only the negative button, the back key when cancelable, or the caller's
                    // dismiss closes the dialog.
                    btn_pos.setVisibility(View.GONE);
                    img_line.setVisibility(View.GONE);
                    listener.startZW(OpenZWDialog.this);
                }
            }
        });
        return this;
    }

    /**
     * 1 开启指纹解锁，0 关闭指纹解锁
     */
    public void setType(int type) {
        // Any value other than 1 gives the closing title, not only 0.
        txt_title.setText(type == 1 ? "开启指纹解锁" : "关闭指纹解锁");
    }

    public void setMsg(String msg) {
        txt_msg.setText(msg);
        // A message shown here is hidden again when the second step begins.
        txt_msg.setVisibility(View.VISIBLE);
    }

    /**
     * 指纹不匹配：红字提示并左右晃动
     */
    public void errorTip() {
        txt_zw.setTextColor(Color.parseColor("#ff0101"));
        txt_zw.setText("指纹不匹配，请再试一次");
        txt_zw.setVisibility(View.VISIBLE);
        // Moves from 0 to 10 px on x. CycleInterpolator(5) turns the 500 ms run into five swings
        // between -10 and +10 px.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        txt_zw.startAnimation(shake);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnClickListener {
        /**
         * 点下一步，text 为输入的登录密码
         * @return true 进入指纹验证
         */
        boolean onClick(String text);

        /**
         * 已进入指纹验证，调用方开始识别
         */
        void startZW(OpenZWDialog dialog);
    }
}
