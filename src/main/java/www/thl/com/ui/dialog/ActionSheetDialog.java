/*
 * Bottom sheet of choices built in a fixed order: builder must run first, because it inflates the
 * layout, hides the title, gets the Dialog from Dialogs.bottom and makes the cancel view dismiss
 * it; every other method uses the views or dialog it sets up. addSheetItem appends rows numbered
 * from 1 in call order, with a 1px line between rows, and show displays the dialog.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.thl.com.commonbasemonbase.R;

/**
 * 从底部弹出的选项列表：标题、若干选项、取消。点选项先关闭再回调，which 从 1 开始。
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    /**
     * Counts the rows added so far and gives each new row its 1-based number.
     */
    private int itemCount = 0;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.thl_dialog_action_sheet, null);
        txt_title = (TextView) view.findViewById(R.id.thl_txt_title);
        lLayout_content = (LinearLayout) view.findViewById(R.id.thl_sheet_items);
        txt_title.setVisibility(View.GONE);
        dialog = Dialogs.bottom(context, view);
        Dialogs.dismissOnClick(view.findViewById(R.id.thl_txt_cancel), dialog);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param color 文字颜色，null 为蓝色
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Captured for each row, so a click reports that row's number: the first call gives 1 and
        // the third gives 3.
        final int which = ++itemCount;
        float density = context.getResources().getDisplayMetrics().density;
        // A divider goes only between rows, never above the first one.
        if (which > 1) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#dddddd"));
            lLayout_content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView textView = new TextView(context);
        textView.setText(strItem);
        // setTextSize without a unit is in sp, so this is 18sp.
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, so the listener can open
                // another dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        lLayout_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (45 * density)));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * getName returns the hex string that addSheetItem passes to Color.parseColor.
         */
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
