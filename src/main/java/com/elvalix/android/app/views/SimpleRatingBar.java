/*
 * Draws five stars in a row and turns touches into a whole-star rating. onMeasure asks for room
 * for five 32dp stars plus gaps, while getStarSize recomputes the star size from the actual
 * bounds, so drawing and hit-testing use the same size. Touches set the rating through
 * setRatingFromX, only ACTION_UP tells the listener, and the pressed flag picks the border colour
 * in onDraw.
 */
package com.elvalix.android.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars for rating in whole stars. Tapping or dragging sets the rating; stars up to
 * the rating are filled, all have a border, and the border takes the pressed colour while the
 * finger is down.
 */
public class SimpleRatingBar extends View {

    private static final int NUM_STARS = 5;
    private static final int DEFAULT_STAR_SIZE_DP = 32;

    /**
     * setRating keeps this within 0..5; a value set from code may hold a fraction.
     */
    private float rating;
    /**
     * Held in pixels, converted from the caller's unit.
     */
    private float starsSeparation;
    private int borderColor = Color.GRAY;
    private int fillColor = Color.YELLOW;
    private int pressedBorderColor = Color.GRAY;
    private boolean pressed;
    private OnRatingBarChangeListener listener;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 2dp; onDraw insets each star by half of it so the outline stays inside the
        // star's box.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public float getRating() {
        return rating;
    }

    /**
     * Sets the rating, between 0 and 5, without telling the listener.
     */
    public void setRating(float rating) {
        // Example: 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setPressedBorderColor(int pressedBorderColor) {
        this.pressedBorderColor = pressedBorderColor;
        invalidate();
    }

    /**
     * Sets the gap between stars.
     *
     * @param unit a {@link TypedValue} unit, for example {@link TypedValue#COMPLEX_UNIT_PX} (0)
     */
    public void setStarsSeparation(float separation, int unit) {
        this.starsSeparation = TypedValue.applyDimension(unit, separation, getResources().getDisplayMetrics());
        // The measured width depends on the gap, so a new layout pass is needed, not just a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = (int) (DEFAULT_STAR_SIZE_DP * getResources().getDisplayMetrics().density);
        // Example: at density 2 the stars are 64px; with an 8px gap the width is 5*64 + 4*8 = 352,
        // plus padding.
        int width = (int) (NUM_STARS * starSize + (NUM_STARS - 1) * starsSeparation) + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float getStarSize() {
        // Five stars and four gaps must fit the width, and a star may not be taller than the
        // content height. The smaller of the two wins, and a view with no room gives 0.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (NUM_STARS - 1) * starsSeparation) / NUM_STARS;
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(byWidth, byHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getStarSize();
        fillPaint.setColor(fillColor);
        borderPaint.setColor(pressed ? pressedBorderColor : borderColor);
        float inset = borderPaint.getStrokeWidth() / 2;
        for (int i = 0; i < NUM_STARS; i++) {
            float left = getPaddingLeft() + i * (size + starsSeparation);
            buildStar(left + inset, getPaddingTop() + inset, size - 2 * inset);
            // Rounds half up, so a rating of 2.5 set from code fills three stars.
            if (i < Math.round(rating)) {
                canvas.drawPath(starPath, fillPaint);
            }
            canvas.drawPath(starPath, borderPaint);
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        // Ten points at 36-degree steps, starting straight up, alternate between the outer tip and
        // an inner notch at 0.4 of the tip radius.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                // Down and move only update the drawn rating; the listener waits until the finger
                // lifts.
                setRatingFromX(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                pressed = false;
                setRatingFromX(event.getX());
                if (listener != null) {
                    listener.onRatingChanged(this, rating, true);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // setRating is not called here, so the redraw with the plain border colour must be
                // requested directly; the rating from the last move stays.
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void setRatingFromX(float x) {
        float step = getStarSize() + starsSeparation;
        // Before layout, or when there is no room, the step is 0 or less and the touch is ignored.
        if (step <= 0) {
            return;
        }
        // Example: 64px stars with 8px gaps give a step of 72, so a touch 100px past the left
        // padding gives ceil(1.39) = 2 stars. A touch left of the first star gives 0 or less,
        // which clamps to 0.
        setRating((float) Math.ceil((x - getPaddingLeft()) / step));
    }

    /**
     * Told when the user changes the rating.
     */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }
}
