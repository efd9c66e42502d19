/*
 * Static helpers over Glide, each starting from Glide.with(context) and loading into the given
 * ImageView. The URL loaders pass DiskCacheStrategy.ALL, so both the source and the transformed
 * image are cached on disk and later loads of the same URL can skip the network.
 */
package www.thl.com.commonbase.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 图片加载，基于Glide
 */
public class ImageLoaderUtils {

    /**
     * 加载本地图片资源
     */
    public static void loadImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 加载网络图片
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 加载菜单图标，不做淡入动画
     */
    public static void loadMenuImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }

    /**
     * 加载圆形头像
     */
    public static void loadHeadImage(final Context context, final ImageView imageView, String url) {
        // asBitmap makes the target receive a Bitmap to wrap, and centerCrop fills the view's
        // bounds before the image is made round.
        Glide.with(context).load(url).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circular.setCircular(true);
                        imageView.setImageDrawable(circular);
                    }
                });
    }

    /**
     * 加载引导页图片；placeholder 为 -1 时不设占位图
     */
    public static void loadWelcomeImage(Context context, ImageView imageView, String url, int placeholder) {
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only -1 turns the placeholder off; any other value, 0 included, is used as both the
        // placeholder and the error image.
        if (placeholder != -1) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(imageView);
    }

    /**
     * 清除内存缓存，须在主线程调用
     */
    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
