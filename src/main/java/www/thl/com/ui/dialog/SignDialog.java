/*
 * Builds a centered sign-in result dialog 80% of the screen wide; builder must run before the
 * setters. setValues fills the picture and three HTML-formatted text lines, hiding the total-days
 * and award lines when their text is empty. It also shows a progress bar of days signed against
 * the days an extra award needs. The positive button runs its listener through Dialogs.setButton
 * and then closes.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import www.thl.com.commonbasemonbase.R;

/**
 * 签到结果对话框：日期标题、图片、签到积分、本月累计签到次数及进度、奖励说明和确定按钮。
 * 文字可带 &lt;font color&gt; 等 HTML 标记。
 */
public class SignDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private ImageView iv_sign;
    private TextView txt_point;
    private TextView txt_total_days;
    private ProgressBar pb_days;
    private TextView txt_awarded;
    private Button btn_pos;

    public SignDialog(Context context) {
        this.context = context;
    }

    public SignDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.thl_dialog_sign, null);
        txt_title = (TextView) view.findViewById(R.id.thl_txt_title);
        iv_sign = (ImageView) view.findViewById(R.id.thl_iv_sign);
        txt_point = (TextView) view.findViewById(R.id.thl_txt_point);
        txt_total_days = (TextView) view.findViewById(R.id.thl_txt_total_days);
        pb_days = (ProgressBar) view.findViewById(R.id.thl_pb_days);
        txt_awarded = (TextView) view.findViewById(R.id.thl_txt_awarded);
        btn_pos = (Button) view.findViewById(R.id.thl_btn_pos);

        dialog = Dialogs.centered(context, view, 0.8);
        return this;
    }

    public SignDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    /**
     * 没有累计次数说明时（如签到失败的提示）
     */
    public SignDialog setValues(int imgResId, String pointTips, int monthCount, int awardCount, String awardedTips) {
        // Passes an empty total-days text, so setHtml hides that line.
        return setValues(imgResId, pointTips, "", monthCount, awardCount, awardedTips);
    }

    /**
     * @param imgResId      图片资源
     * @param pointTips     签到积分说明
     * @param totalDaysTips 本月累计签到说明，空时不显示
     * @param monthCount    本月已签到次数，-1 时不显示进度
     * @param awardCount    额外奖励所需的签到次数，-1 时不显示进度
     * @param awardedTips   奖励说明，空时不显示
     */
    public SignDialog setValues(int imgResId, String pointTips, String totalDaysTips, int monthCount, int awardCount,
                                String awardedTips) {
        iv_sign.setImageResource(imgResId);
        // Unlike the other two lines this one is never hidden here; a null text is treated as
        // empty.
        txt_point.setText(Html.fromHtml(pointTips == null ? "" : pointTips));
        setHtml(txt_total_days, totalDaysTips);
        setHtml(txt_awarded, awardedTips);
        // The bar shows only when monthCount is at least 0 and awardCount is above 0. So
        // awardCount 0 also hides it, and the bar never gets a max of zero.
        if (monthCount < 0 || awardCount <= 0) {
            pb_days.setVisibility(View.GONE);
        } else {
            pb_days.setVisibility(View.VISIBLE);
            pb_days.setMax(awardCount);
            // Clamped to the max, so 12 days against a 10-day award shows a full bar at 10.
            pb_days.setProgress(Math.min(monthCount, awardCount));
        }
        return this;
    }

    private void setHtml(TextView textView, String html) {
        // isEmpty covers both null and "", so either one hides the line.
        if (TextUtils.isEmpty(html)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(html));
        }
    }

    public SignDialog setPositiveButton(String text, View.OnClickListener listener) {
        Dialogs.setButton(btn_pos, text, listener, dialog);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
