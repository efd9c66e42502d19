/*
 * EditText limited to six digits that hides its own text and cursor and instead draws six bordered
 * boxes, with one character centred in each box. Every text change redraws the boxes and reports
 * to the listener, with a second callback once the length reaches six. The selection is kept at
 * the end, so typing appends and deleting removes the last character.
 */
package www.thl.com.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分格输入框（如 6 位验证码）：每个字符画在一个方框里，填满时回调 textCompleted
 */
public class SeparatedEditText extends EditText {

    /**
     * Both the number of boxes drawn and the input length limit.
     */
    private static final int MAX_LENGTH = 6;

    private Paint mBorderPaint;
    private Paint mTextPaint;
    private RectF mRect = new RectF();
    private TextChangedListener mTextChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SeparatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is 1dp wide.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#cccccc"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(20 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // The length filter cuts any longer input down to the first six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        // Without the long-press menu there is no selecting or pasting that would move the
        // selection.
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        // The characters are drawn in the boxes; the EditText's own text stays invisible.
        setTextColor(Color.TRANSPARENT);
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.mTextChangedListener = listener;
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        if (mTextChangedListener == null) {
            return;
        }
        mTextChangedListener.textChanged(text);
        // textChanged always comes first; example: typing the sixth digit after five gives
        // textChanged and then textCompleted in the same call.
        if (text.length() == MAX_LENGTH) {
            mTextChangedListener.textCompleted(text);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Input always goes to the end.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = 6 * getResources().getDisplayMetrics().density;
        // Example: width 300px at density 2 gives spacing 12, so each box is (300 - 5 * 12) / 6 =
        // 40px wide.
        float boxWidth = (getWidth() - spacing * (MAX_LENGTH - 1)) / MAX_LENGTH;
        float height = getHeight();
        CharSequence text = getText();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this centres the glyphs vertically; example:
        // ascent -40 and descent 10 put the baseline at height / 2 + 15.
        float baseline = height / 2 - (fm.ascent + fm.descent) / 2;
        // Each box is inset by half the stroke so its border is not clipped at the view's edges.
        float half = mBorderPaint.getStrokeWidth() / 2;
        for (int i = 0; i < MAX_LENGTH; i++) {
            float left = i * (boxWidth + spacing);
            mRect.set(left + half, half, left + boxWidth - half, height - half);
            canvas.drawRect(mRect, mBorderPaint);
            // Boxes past the end of the text are drawn empty.
            if (text != null && i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), left + boxWidth / 2, baseline, mTextPaint);
            }
        }
    }

    public interface TextChangedListener {

        /**
         * 每次输入变化
         */
        void textChanged(CharSequence changeText);

        /**
         * 所有格子填满
         */
        void textCompleted(CharSequence text);
    }
}
