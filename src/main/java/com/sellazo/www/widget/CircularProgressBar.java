/*
 * Draws a circular progress ring. A light grey full circle is the track and a gold arc starting at
 * the top shows progress. init turns a 0–100 value into a sweep angle and asks for a redraw.
 * onDraw paints the track and then the arc over it.
 */
package com.sellazo.www.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.sellazo.www.R;

import www.thl.com.utils.ConvertUtils;

/**
 * 自定义进度条
 */
public class CircularProgressBar extends View {
    private Paint arcPaint = new Paint();
    private Paint arcBgPaint;

    /**
     * Built lazily on the first draw from the view's width and then kept, so later size changes do
     * not move the ring.
     */
    private RectF rectF;

    /**
     * Progress in degrees, 0 to 360 for inputs 0 to 100.
     */
    private float sweepAngle;
    private Bitmap bg;
    public void setArcPaintColor(int arcPaintColor) {
        arcPaint.setColor(arcPaintColor);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setAntiAlias(true);
        //设置画笔颜色
        arcPaint.setColor(Color.parseColor("#c19a3b"));
        //设置笔触宽度
        arcPaint.setStrokeWidth(ConvertUtils.dp2px(3));
        //注意：一定要设置paint的Style为Stroke！
        arcPaint.setStyle(Paint.Style.STROKE);

        arcBgPaint = new Paint();
        arcBgPaint.setAntiAlias(true);
        arcBgPaint.setColor(Color.parseColor("#F0F0F0"));
        // One pixel thinner than the progress stroke, so the gold arc fully covers the track
        // underneath it.
        arcBgPaint.setStrokeWidth(ConvertUtils.dp2px(3) - 1);
        arcBgPaint.setStyle(Paint.Style.STROKE);

        bg = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.progressbar_bg)).getBitmap();
    }

    /**
     * 每次view重新绘制的时候调用
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (rectF == null) {
            int width = getWidth();
            // Width is used for both axes, which assumes a square view. The 10px inset keeps the
            // stroke inside the bounds.
            rectF = new RectF(10, 10, width - 10, width - 10);
        }
        // At exactly 360 the arc covers the whole track, so the track is not drawn.
        if (sweepAngle != 360) {
            canvas.drawArc(rectF, 0, 360, false, arcBgPaint);
        }
        // 270 degrees is the top of the circle because Android angles run clockwise from three
        // o'clock.
        canvas.drawArc(rectF, 270, sweepAngle, false, arcPaint);
    }

    /**
     * @param data （0-100）
     */
    public void init(float data) {
        // 3.6 degrees per percent, so 25 gives 90 degrees, a quarter ring.
        sweepAngle = data * 3.6f;
        //重新绘制
        invalidate();
    }
}
