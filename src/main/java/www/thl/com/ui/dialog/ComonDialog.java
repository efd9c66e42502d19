/*
 * Builds a centered alert 80% of the screen wide, with an optional title and up to two buttons.
 * builder hides the title, both buttons and the divider. The setters only record which parts were
 * asked for, and show applies those flags just before displaying, so visibility is settled once,
 * at show time. Both buttons go through Dialogs.setButton, so each runs its listener and then
 * dismisses.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import www.thl.com.commonbasemonbase.R;

/**
 * 通用提示框：标题、内容、确认和取消两个按钮。
 * 用法：new ComonDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()
 * 只设了一个按钮时只显示那一个；点按钮先执行监听（可为 null）再关闭。
 */
public class ComonDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private View img_line;
    /**
     * Set by the setters and read only in show; once true, they stay true.
     */
    private boolean showTitle = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public ComonDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run first, because every setter and show use the views and dialog it creates.
     */
    public ComonDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.thl_dialog_comon, null);
        txt_title = (TextView) view.findViewById(R.id.thl_txt_title);
        txt_msg = (TextView) view.findViewById(R.id.thl_txt_msg);
        btn_neg = (Button) view.findViewById(R.id.thl_btn_neg);
        btn_pos = (Button) view.findViewById(R.id.thl_btn_pos);
        img_line = view.findViewById(R.id.thl_img_line);
        txt_title.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);

        dialog = Dialogs.centered(context, view, 0.8);
        return this;
    }

    public ComonDialog setTitle(String title) {
        showTitle = true;
        txt_title.setText(title);
        return this;
    }

    public ComonDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public ComonDialog setPositiveButton(String text, View.OnClickListener listener) {
        showPosBtn = true;
        Dialogs.setButton(btn_pos, text, listener, dialog);
        return this;
    }

    public ComonDialog setNegativeButton(String text, View.OnClickListener listener) {
        showNegBtn = true;
        Dialogs.setButton(btn_neg, text, listener, dialog);
        return this;
    }

    public void show() {
        txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        if (!showPosBtn && !showNegBtn) {
            // Without any button the dialog could not be closed; a plain "确定" closes it.
            setPositiveButton("确定", null);
        }
        // Because of the fallback above, at least one button is always visible when the dialog
        // opens.
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider appears only when both buttons show; a dialog with only a positive button
        // has none.
        img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
