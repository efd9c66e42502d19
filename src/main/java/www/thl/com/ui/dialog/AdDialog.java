/*
 * Shows an ad picture with a close picture below it, in a title-less dialog with a transparent
 * window 80% of the screen wide. The constructor inflates the layout and wires both taps. setUrl
 * hands the two ImageViews to a caller-supplied loader. setmToDetailInterface stores the callback
 * that a tap on the picture reads at tap time, so the two setters can be called in any order,
 * before or after show.
 */
package www.thl.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import www.thl.com.commonbasemonbase.R;

/**
 * 广告弹窗：一张广告图，下方一个关闭按钮图。图片由调用方加载；点广告图回调 toDetail，点关闭按钮关闭。
 */
public class AdDialog extends Dialog {

    private ImageView iv_ad;
    private ImageView iv_close;
    private ToDetailInterface mToDetailInterface;

    public AdDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.thl_dialog_ad);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is 80% of the screen width truncated to int, so a 1080 px wide screen gives 864
        // px; the height follows the content.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_ad = (ImageView) findViewById(R.id.thl_iv_ad);
        iv_close = (ImageView) findViewById(R.id.thl_iv_close);
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is looked up on each tap, so a tap before setmToDetailInterface
                // runs does nothing.
                if (mToDetailInterface != null) {
                    mToDetailInterface.toDetail();
                }
            }
        });
        Dialogs.dismissOnClick(iv_close, this);
    }

    /**
     * @param imgUrl   广告图地址
     * @param closeUrl 关闭按钮图地址
     * @param loader   把两张图加载到对应的 ImageView
     */
    public AdDialog setUrl(String imgUrl, String closeUrl, ShowImageViewInterFace loader) {
        // With a null loader neither ImageView is touched, and the dialog is still returned for
        // chaining.
        if (loader != null) {
            loader.show(imgUrl, iv_ad);
            loader.show2(closeUrl, iv_close);
        }
        return this;
    }

    public AdDialog setmToDetailInterface(ToDetailInterface toDetailInterface) {
        mToDetailInterface = toDetailInterface;
        return this;
    }

    public interface ShowImageViewInterFace {
        /**
         * 加载广告图
         */
        void show(String imgUrl, ImageView imageView);

        /**
         * 加载关闭按钮图
         */
        void show2(String imgUrl, ImageView closeView);
    }

    public interface ToDetailInterface {
        void toDetail();
    }
}
