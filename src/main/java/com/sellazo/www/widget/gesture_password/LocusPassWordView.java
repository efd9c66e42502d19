/*
 * Turns touch input into a path over nine points laid out by onSizeChanged, and onDraw paints it
 * from shared state. selected holds the order, isSelected the membership, moveX/moveY the loose
 * end of the line while drawing, and error picks the red paint. ACTION_DOWN starts from a cleared
 * pattern, ACTION_MOVE adds any point hit plus a skipped middle point, and ACTION_UP decides
 * between nothing, an error and a complete pattern. An error clears itself after ERROR_CLEAR_TIME
 * through clearRunnable, while a complete pattern stays drawn until clearPassword or the next
 * touch.
 */
package com.sellazo.www.widget.gesture_password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：手指按下、移动、抬起经过的点连成密码，密码为点的序号（0到8，按行排列）用逗号连接，
 * 例如 "0,4,8"。少于4个点时回调 onError，否则回调 onComplete。
 */
public class LocusPassWordView extends View {
    /** 密码最少的点数 */
    private static final int PASSWORD_MIN_LENGTH = 4;
    /** 出错的图案显示多久后清除 */
    private static final long ERROR_CLEAR_TIME = 1000;

    /**
     * Centres of the nine points, where index = row * 3 + column. They are filled by onSizeChanged
     * and are all zero before the first layout.
     */
    private final float[] pointX = new float[9];
    private final float[] pointY = new float[9];
    /**
     * Serves as both hit radius and ring size. At 0.3 of a cell, neighbouring circles never
     * overlap, so pointAt finds at most one point.
     */
    private float radius;
    /** 已选中的点，按选中的顺序 */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Mirrors selected as flags for a quick membership check, and is replaced with a fresh array
     * on clear.
     */
    private boolean[] isSelected = new boolean[9];
    private float moveX, moveY;
    /**
     * True from ACTION_DOWN until ACTION_UP or cancel. Move and up events outside that window are
     * consumed and ignored.
     */
    private boolean drawing;
    private boolean error;
    /**
     * When false, onDraw hides the path and draws every point as unselected, though input is still
     * recorded and reported.
     */
    private boolean showLine = true;
    private OnCompleteListener mCompleteListener;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Posted after an error. clearPassword removes it first, so an old timer can't wipe a pattern
     * started within the delay.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPassword();
        }
    };

    public interface OnCompleteListener {
        /** 画完且点数够时回调，password 如 "0,4,8,5" */
        void onComplete(String password);

        /** 点数不够时回调 */
        void onError(String password);
    }

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(2 * density);
        normalPaint.setColor(Color.parseColor("#CCCCCC"));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(2 * density);
        selectedPaint.setColor(Color.parseColor("#c19a3b"));
        errorPaint.setStyle(Paint.Style.STROKE);
        errorPaint.setStrokeWidth(2 * density);
        errorPaint.setColor(Color.parseColor("#ffec1927"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    /** 是否显示轨迹（连线和选中的点） */
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    /** 清除已画的图案，可以重新绘制 */
    public void clearPassword() {
        // Drops a pending error clear, which matters when a new touch begins inside
        // ERROR_CLEAR_TIME.
        removeCallbacks(clearRunnable);
        selected.clear();
        isSelected = new boolean[9];
        drawing = false;
        error = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 没有给定的尺寸时取正方形
        int defaultSize = (int) (300 * getResources().getDisplayMetrics().density);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width takes 300dp, for example 900px at density 3; otherwise the given
        // size is used, even under AT_MOST.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? defaultSize : MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED height copies the width, AT_MOST takes the smaller of width and limit,
        // and EXACTLY keeps the given height, so a non-square exact size is allowed.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = width;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(width, height);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 九个点放在居中的正方形里，每格中心一个点
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float cell = side / 3;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
        for (int i = 0; i < 9; i++) {
            pointX[i] = left + cell * (i % 3 + 0.5f);
            pointY[i] = top + cell * (i / 3 + 0.5f);
        }
        radius = cell * 0.3f;
    }

    /** 手指所在的点，没有时返回 -1 */
    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // The first point within radius wins; a touch between points returns -1.
            if (MathUtil.distance(x, y, pointX[i], pointY[i]) <= radius) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        if (!selected.isEmpty()) {
            // 两点正中间还有一个点时（如 0 到 2 经过 1），把它也连上
            int last = selected.get(selected.size() - 1);
            // If both the row sum and the column sum are even, the two points share row and column
            // parity, so their midpoint is a grid point. For example, 0 and 8 give 4, and 3 and 5
            // give 4; 0 and 5 have a row sum of 1 and add nothing.
            if ((last / 3 + index / 3) % 2 == 0 && (last % 3 + index % 3) % 2 == 0) {
                int middle = (last + index) / 2;
                // A middle point that is already used isn't added again; the path simply passes
                // over it.
                if (!isSelected[middle]) {
                    isSelected[middle] = true;
                    selected.add(middle);
                }
            }
        }
        isSelected[index] = true;
        selected.add(index);
    }

    /**
     * Joins indices in selection order, for example [0, 4, 8] becomes "0,4,8"; an empty selection
     * gives an empty string.
     */
    private String toPointString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selected.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(selected.get(i));
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first drops any earlier or error pattern along with its pending timer.
                clearPassword();
                drawing = true;
                // fall through: the point under the finger counts
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    return true;
                }
                moveX = x;
                moveY = y;
                int index = pointAt(x, y);
                // Points already in the path are skipped, so each index appears at most once in
                // the password.
                if (index >= 0 && !isSelected[index]) {
                    select(index);
                }
                // Redrawn on every move, hit or not, so the loose line follows the finger.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return true;
                }
                drawing = false;
                // Built before any clearing, so the listeners receive the path as drawn.
                String password = toPointString();
                // With no point touched at all, none of these branches runs and nothing is
                // reported.
                if (selected.size() == 1) {
                    // 只点了一个点，不算一次输入
                    clearPassword();
                } else if (selected.size() > 1 && selected.size() < PASSWORD_MIN_LENGTH) {
                    // Two or three points are shown in red, cleared after ERROR_CLEAR_TIME and
                    // reported to onError.
                    error = true;
                    invalidate();
                    postDelayed(clearRunnable, ERROR_CLEAR_TIME);
                    if (mCompleteListener != null) {
                        mCompleteListener.onError(password);
                    }
                } else if (selected.size() >= PASSWORD_MIN_LENGTH) {
                    // Four or more points are redrawn without the loose line, now that drawing is
                    // false, and left on screen for the caller to clear.
                    invalidate();
                    if (mCompleteListener != null) {
                        mCompleteListener.onComplete(password);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without calling the listener.
                clearPassword();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Error turns both the path and the selected rings red; linePaint copies the active
        // colour.
        Paint active = error ? errorPaint : selectedPaint;
        if (showLine && !selected.isEmpty()) {
            linePaint.setColor(active.getColor());
            for (int i = 1; i < selected.size(); i++) {
                int from = selected.get(i - 1);
                int to = selected.get(i);
                canvas.drawLine(pointX[from], pointY[from], pointX[to], pointY[to], linePaint);
            }
            if (drawing) {
                int last = selected.get(selected.size() - 1);
                canvas.drawLine(pointX[last], pointY[last], moveX, moveY, linePaint);
            }
        }
        for (int i = 0; i < 9; i++) {
            if (isSelected[i] && showLine) {
                canvas.drawCircle(pointX[i], pointY[i], radius, active);
                // The shared paint is switched to FILL for the inner dot and back to STROKE,
                // because the next selected point reuses it for its ring.
                active.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pointX[i], pointY[i], radius / 3, active);
                active.setStyle(Paint.Style.STROKE);
            } else {
                canvas.drawCircle(pointX[i], pointY[i], radius, normalPaint);
            }
        }
    }
}
