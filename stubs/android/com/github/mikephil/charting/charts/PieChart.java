// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart that draws its slices, hole, values and legend from its data.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A pie (ring) chart: slices sized by their values, a hole in the middle, optional values on the
 * slices and a legend under the pie. Tapping a slice highlights it when enabled.
 */
public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();

    private PieData data;
    private Description description = new Description();
    private float holeRadiusPercent = 50f;
    private int holeColor = Color.WHITE;
    private boolean highlightPerTapEnabled = true;
    private int highlightedIndex = -1;
    private float phase = 1f;
    private ValueAnimator animator;

    /**
     * @param context the context
     */
    public PieChart(Context context) {
        this(context, null);
    }

    /**
     * @param context the context
     * @param attrs   the layout attributes
     */
    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context      the context
     * @param attrs        the layout attributes
     * @param defStyleAttr the default style
     */
    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        holePaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sets what the chart shows and redraws it.
     *
     * @param data the data
     */
    public void setData(PieData data) {
        this.data = data;
        highlightedIndex = -1;
        invalidate();
    }

    /**
     * @return the data, or null
     */
    public PieData getData() {
        return data;
    }

    /**
     * @param description the corner text, or null for none
     */
    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    /**
     * @return the corner text, or null
     */
    public Description getDescription() {
        return description;
    }

    /**
     * @param percent the hole's radius in percent of the pie's radius
     */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
        invalidate();
    }

    /**
     * @return the hole's radius in percent of the pie's radius
     */
    public float getHoleRadius() {
        return holeRadiusPercent;
    }

    /**
     * @param color the colour of the hole
     */
    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    /**
     * @return the colour of the hole
     */
    public int getHoleColor() {
        return holeColor;
    }

    /**
     * @param enabled whether tapping a slice highlights it
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
        if (!enabled) {
            highlightedIndex = -1;
            invalidate();
        }
    }

    /**
     * @return whether tapping a slice highlights it
     */
    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    /**
     * @return the legend
     */
    public Legend getLegend() {
        return legend;
    }

    /**
     * Grows the slices from nothing to their full angle.
     *
     * @param durationMillis the animation's length
     */
    public void animateX(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        phase = 0f;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            phase = 1f;
        }
        super.onDetachedFromWindow();
    }

    private float legendHeight() {
        PieDataSet set = data != null ? data.getDataSet() : null;
        if (!legend.isEnabled() || set == null || set.getEntries().isEmpty()) {
            return 0f;
        }
        return textPaint.getTextSize() * 1.8f;
    }

    private void layoutPie() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - legendHeight();
        viewPortHandler.setContentRect(left, top, right, bottom);
        float size = Math.max(0f, Math.min(right - left, bottom - top));
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float inset = highlightPerTapEnabled ? size * 0.05f : 0f;
        float r = size / 2f - inset;
        oval.set(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutPie();
        PieDataSet set = data != null ? data.getDataSet() : null;
        float radius = oval.width() / 2f;
        if (set != null && radius > 0f) {
            drawSlices(canvas, set, radius);
        }
        if (holeRadiusPercent > 0f && radius > 0f) {
            holePaint.setColor(holeColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), radius * holeRadiusPercent / 100f, holePaint);
        }
        if (set != null) {
            drawLegend(canvas, set);
        }
        if (description != null && description.getText() != null) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float radius) {
        List<PieEntry> entries = set.getEntries();
        float sum = set.getYValueSum();
        if (sum <= 0f) {
            return;
        }
        float start = 270f;
        float shift = radius * 0.05f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(0f, entries.get(i).getValue()) / sum * 360f * phase;
            if (sweep <= 0f) {
                continue;
            }
            slicePaint.setColor(set.getColor(i));
            // The highlighted slice is moved outward along its middle angle by 5% of the radius in
            // this stub. MPAndroidChart instead draws the highlighted slice with a larger radius,
            // grown by the data set's selection shift.
            if (i == highlightedIndex) {
                double mid = Math.toRadians(start + sweep / 2f);
                float dx = (float) Math.cos(mid) * shift;
                float dy = (float) Math.sin(mid) * shift;
                RectF moved = new RectF(oval);
                moved.offset(dx, dy);
                canvas.drawArc(moved, start, sweep, true, slicePaint);
            } else {
                canvas.drawArc(oval, start, sweep, true, slicePaint);
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, entries.get(i), start + sweep / 2f, radius);
            }
            start += sweep;
        }
    }

    private void drawValue(Canvas canvas, PieEntry entry, float angle, float radius) {
        IValueFormatter formatter = data.getValueFormatter();
        String text = formatter != null
                ? formatter.getFormattedValue(entry.getValue(), entry, 0, viewPortHandler)
                : String.valueOf(entry.getValue());
        if (text == null) {
            return;
        }
        float inner = radius * holeRadiusPercent / 100f;
        float r = (radius + inner) / 2f;
        double a = Math.toRadians(angle);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, oval.centerX() + (float) Math.cos(a) * r,
                oval.centerY() + (float) Math.sin(a) * r - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        float height = legendHeight();
        if (height <= 0f) {
            return;
        }
        float box = textPaint.getTextSize();
        float x = getPaddingLeft();
        float baseline = getHeight() - getPaddingBottom() - (height - box) / 2f;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, baseline - box, x + box, baseline, slicePaint);
            x += box * 1.4f;
            String label = entries.get(i).getLabel();
            if (label != null) {
                canvas.drawText(label, x, baseline - textPaint.descent(), textPaint);
                x += textPaint.measureText(label) + box;
            }
        }
        if (set.getLabel() != null) {
            canvas.drawText(set.getLabel(), x + box * 0.4f, baseline - textPaint.descent(), textPaint);
        }
    }

    /**
     * Taps only highlight here, and dragging does nothing. In MPAndroidChart, dragging a pie
     * rotates it by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled || data == null || data.getDataSet() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            highlightedIndex = index == highlightedIndex ? -1 : index;
            invalidate();
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int sliceAt(float x, float y) {
        layoutPie();
        float dx = x - oval.centerX();
        float dy = y - oval.centerY();
        float radius = oval.width() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius || distance < radius * holeRadiusPercent / 100f) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - 270f) % 360f + 360f) % 360f;
        PieDataSet set = data.getDataSet();
        float sum = set.getYValueSum();
        float start = 0f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = Math.max(0f, set.getEntries().get(i).getValue()) / sum * 360f;
            if (angle >= start && angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }
}
