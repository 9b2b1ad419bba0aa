// Stand-in for the tooltip library (com.fenchtose.tooltip): shows a content view with a pointing tip beside its anchor view.
package com.fenchtose.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * An overlay over a container that shows a content view beside an anchor view, with a triangular
 * tip pointing at the anchor. Positions: 0 left of, 1 above, 2 right of, 3 below the anchor.
 */
public class Tooltip extends ViewGroup {

    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    private final View anchor;
    private final View content;
    private final int position;
    private final boolean autoAdjust;
    private final boolean cancelable;
    private final int padding;
    private final Tip tip;
    private final TooltipAnimation animation;
    private final Listener listener;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tipPath = new Path();
    private final Rect contentRect = new Rect();
    private boolean dismissed;

    private Tooltip(Builder builder) {
        super(builder.context);
        anchor = builder.anchor;
        content = builder.content;
        position = builder.position;
        autoAdjust = builder.autoAdjust;
        cancelable = builder.cancelable;
        padding = builder.padding;
        tip = builder.tip;
        animation = builder.animation;
        listener = builder.listener;
        setWillNotDraw(false);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (tip != null) {
            tipPaint.setColor(tip.color);
            if (tip.cornerRadius > 0) {
                tipPaint.setPathEffect(new CornerPathEffect(tip.cornerRadius));
            }
        }
    }

    /**
     * Removes the tooltip at once.
     */
    public void dismiss() {
        dismiss(false);
    }

    /**
     * Removes the tooltip, animated when asked and an animation was set; the listener hears it once.
     *
     * @param animate whether to animate
     */
    public void dismiss(boolean animate) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (animate && animation != null && animation.getType() != 0 && isAttachedToWindow()) {
            content.animate().alpha(0f).scaleX(scaleOf()).scaleY(scaleOf())
                    .setDuration(animation.getDuration()).withEndAction(this::remove).start();
            setWillNotDraw(true);
        } else {
            remove();
        }
    }

    private void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onDismissed();
        }
    }

    private float scaleOf() {
        int type = animation.getType();
        return type == 2 || type == 4 ? 0.5f : 1f;
    }

    private void appear() {
        if (animation == null || animation.getType() == 0) {
            return;
        }
        content.setAlpha(animation.getType() == 2 ? 1f : 0f);
        content.setScaleX(scaleOf());
        content.setScaleY(scaleOf());
        content.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(animation.getDuration()).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int[] anchorAt = new int[2];
        int[] selfAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        getLocationInWindow(selfAt);
        Rect a = new Rect(anchorAt[0] - selfAt[0], anchorAt[1] - selfAt[1],
                anchorAt[0] - selfAt[0] + anchor.getWidth(), anchorAt[1] - selfAt[1] + anchor.getHeight());
        int cw = content.getMeasuredWidth();
        int ch = content.getMeasuredHeight();
        int gap = padding + (tip != null ? tip.height : 0);
        int side = position;
        if (autoAdjust) {
            side = adjust(side, a, cw, ch, gap, width, height);
        }
        int x;
        int y;
        switch (side) {
            case LEFT:
                x = a.left - gap - cw;
                y = a.centerY() - ch / 2;
                break;
            case RIGHT:
                x = a.right + gap;
                y = a.centerY() - ch / 2;
                break;
            case BOTTOM:
                x = a.centerX() - cw / 2;
                y = a.bottom + gap;
                break;
            default:
                x = a.centerX() - cw / 2;
                y = a.top - gap - ch;
                break;
        }
        x = Math.max(0, Math.min(x, width - cw));
        y = Math.max(0, Math.min(y, height - ch));
        contentRect.set(x, y, x + cw, y + ch);
        content.layout(x, y, x + cw, y + ch);
        buildTip(side, a);
    }

    private static int adjust(int side, Rect a, int cw, int ch, int gap, int width, int height) {
        switch (side) {
            case LEFT:
                return a.left - gap - cw < 0 && a.right + gap + cw <= width ? RIGHT : LEFT;
            case RIGHT:
                return a.right + gap + cw > width && a.left - gap - cw >= 0 ? LEFT : RIGHT;
            case BOTTOM:
                return a.bottom + gap + ch > height && a.top - gap - ch >= 0 ? TOP : BOTTOM;
            default:
                return a.top - gap - ch < 0 && a.bottom + gap + ch <= height ? BOTTOM : TOP;
        }
    }

    private void buildTip(int side, Rect a) {
        tipPath.reset();
        if (tip == null || tip.width <= 0 || tip.height <= 0) {
            return;
        }
        int half = tip.width / 2;
        switch (side) {
            case LEFT: {
                int cy = clamp(a.centerY(), contentRect.top + half, contentRect.bottom - half);
                tipPath.moveTo(contentRect.right, cy - half);
                tipPath.lineTo(contentRect.right + tip.height, cy);
                tipPath.lineTo(contentRect.right, cy + half);
                break;
            }
            case RIGHT: {
                int cy = clamp(a.centerY(), contentRect.top + half, contentRect.bottom - half);
                tipPath.moveTo(contentRect.left, cy - half);
                tipPath.lineTo(contentRect.left - tip.height, cy);
                tipPath.lineTo(contentRect.left, cy + half);
                break;
            }
            case BOTTOM: {
                int cx = clamp(a.centerX(), contentRect.left + half, contentRect.right - half);
                tipPath.moveTo(cx - half, contentRect.top);
                tipPath.lineTo(cx, contentRect.top - tip.height);
                tipPath.lineTo(cx + half, contentRect.top);
                break;
            }
            default: {
                int cx = clamp(a.centerX(), contentRect.left + half, contentRect.right - half);
                tipPath.moveTo(cx - half, contentRect.bottom);
                tipPath.lineTo(cx, contentRect.bottom + tip.height);
                tipPath.lineTo(cx + half, contentRect.bottom);
                break;
            }
        }
        tipPath.close();
    }

    private static int clamp(int value, int min, int max) {
        return max < min ? (min + max) / 2 : Math.max(min, Math.min(value, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!tipPath.isEmpty()) {
            canvas.drawPath(tipPath, tipPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentRect.contains((int) event.getX(), (int) event.getY())) {
            return true;
        }
        if (!cancelable) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss(true);
        }
        return true;
    }

    /**
     * Hears the tooltip go away.
     */
    public interface Listener {

        /**
         * The tooltip was dismissed.
         */
        void onDismissed();
    }

    /**
     * The triangle pointing at the anchor.
     */
    public static class Tip {

        private final int width;
        private final int height;
        private final int color;
        private final int cornerRadius;

        /**
         * @param width  base width in pixels
         * @param height height in pixels
         * @param color  colour
         */
        public Tip(int width, int height, int color) {
            this(width, height, color, 0);
        }

        /**
         * @param width        base width in pixels
         * @param height       height in pixels
         * @param color        colour
         * @param cornerRadius radius the tip's corners are rounded by, in pixels
         */
        public Tip(int width, int height, int color, int cornerRadius) {
            this.width = width;
            this.height = height;
            this.color = color;
            this.cornerRadius = cornerRadius;
        }
    }

    /**
     * Builds and shows a tooltip.
     */
    public static class Builder {

        private final Context context;
        private View anchor;
        private int position = TOP;
        private View content;
        private ViewGroup container;
        private boolean autoAdjust;
        private boolean cancelable = true;
        private boolean checkForPreDraw;
        private int padding;
        private Tip tip;
        private TooltipAnimation animation;
        private Listener listener;

        /**
         * @param context the context
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param anchor   the view pointed at
         * @param position 0 left of, 1 above, 2 right of, 3 below it
         * @return this builder
         */
        public Builder anchor(View anchor, int position) {
            this.anchor = anchor;
            this.position = position;
            return this;
        }

        /**
         * @param content the view shown
         * @return this builder
         */
        public Builder content(View content) {
            this.content = content;
            return this;
        }

        /**
         * @param container the view group the tooltip is shown over
         * @return this builder
         */
        public Builder into(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * @param autoAdjust whether to move to the other side when the chosen one lacks room
         * @return this builder
         */
        public Builder autoAdjust(boolean autoAdjust) {
            this.autoAdjust = autoAdjust;
            return this;
        }

        /**
         * @param cancelable whether a tap outside the content dismisses the tooltip
         * @return this builder
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * @param check whether to wait until the anchor has been laid out before showing
         * @return this builder
         */
        public Builder checkForPreDraw(boolean check) {
            this.checkForPreDraw = check;
            return this;
        }

        /**
         * @param padding the gap between the anchor and the tip, in pixels
         * @return this builder
         */
        public Builder withPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * @param tip the tip
         * @return this builder
         */
        public Builder withTip(Tip tip) {
            this.tip = tip;
            return this;
        }

        /**
         * @param animation how the tooltip appears and goes
         * @return this builder
         */
        public Builder animate(TooltipAnimation animation) {
            this.animation = animation;
            return this;
        }

        /**
         * @param listener hears the dismissal
         * @return this builder
         */
        public Builder withListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds the tooltip and adds it over the container.
         *
         * @return the tooltip
         */
        public Tooltip show() {
            if (anchor == null || content == null || container == null) {
                throw new IllegalArgumentException("A tooltip needs an anchor, content and a container");
            }
            final Tooltip tooltip = new Tooltip(this);
            if (checkForPreDraw && !anchor.isLaidOut()) {
                anchor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        anchor.getViewTreeObserver().removeOnPreDrawListener(this);
                        attach(tooltip);
                        return true;
                    }
                });
            } else {
                attach(tooltip);
            }
            return tooltip;
        }

        private void attach(Tooltip tooltip) {
            if (tooltip.dismissed) {
                return;
            }
            container.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tooltip.appear();
        }
    }
}
