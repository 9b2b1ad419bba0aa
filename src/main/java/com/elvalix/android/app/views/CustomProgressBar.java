package com.elvalix.android.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.elvalix.android.app.pojo.ProgressItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar split into coloured parts, one for each {@link ProgressItem}: each part is as wide as its
 * percentage of the bar and drawn in its colour, from left to right.
 */
public class CustomProgressBar extends AppCompatSeekBar {

    private List<ProgressItem> mProgressItemsList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mRect = new Rect();

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the parts to draw; call {@link #invalidate()} afterwards.
     */
    public void initData(List<ProgressItem> progressItemsList) {
        this.mProgressItemsList = progressItemsList != null ? progressItemsList : new ArrayList<>();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mProgressItemsList.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        int top = getPaddingTop();
        int bottom = height - getPaddingBottom();
        int lastRight = left;
        for (ProgressItem item : mProgressItemsList) {
            int itemWidth = (int) (item.progressItemPercentage * width / 100);
            int right = Math.min(lastRight + itemWidth, left + width);
            mPaint.setColor(item.color);
            mRect.set(lastRight, top, right, bottom);
            canvas.drawRect(mRect, mPaint);
            lastRight = right;
        }
        super.onDraw(canvas);
    }
}
