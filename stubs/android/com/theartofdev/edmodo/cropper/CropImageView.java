// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper): picks an image and crops it to the area the user chooses.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image with a crop window over it. Dragging inside the window moves it, dragging near a
 * corner resizes it (keeping the fixed aspect ratio, if any); the window stays on the image.
 */
public class CropImageView extends View {

    /**
     * The shape of the crop window and of the cropped image.
     */
    public enum CropShape {
        /** A rectangle. */
        RECTANGLE,
        /** An oval; the cropped image is transparent outside it. */
        OVAL
    }

    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private Bitmap bitmap;
    private CropShape shape = CropShape.RECTANGLE;
    private int aspectX;
    private int aspectY;
    private int dragCorner = -1;
    private boolean dragging;
    private float lastX;
    private float lastY;

    /**
     * @param context the context
     */
    public CropImageView(Context context) {
        this(context, null);
    }

    /**
     * @param context the context
     * @param attrs   the layout attributes
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(150, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param bitmap the image to crop
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        window.setEmpty();
        requestLayout();
        invalidate();
    }

    /**
     * @param shape the crop window's shape
     */
    public void setCropShape(CropShape shape) {
        this.shape = shape;
        invalidate();
    }

    /**
     * @return the crop window's shape
     */
    public CropShape getCropShape() {
        return shape;
    }

    /**
     * @param x width part, or 0 for a free ratio
     * @param y height part, or 0 for a free ratio
     */
    public void setAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        window.setEmpty();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        window.setEmpty();
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        if (window.isEmpty()) {
            float ww = imageRect.width() * 0.8f;
            float wh = imageRect.height() * 0.8f;
            if (aspectX > 0 && aspectY > 0) {
                float ratio = (float) aspectX / aspectY;
                if (ww / wh > ratio) {
                    ww = wh * ratio;
                } else {
                    wh = ww / ratio;
                }
            }
            window.set(imageRect.centerX() - ww / 2f, imageRect.centerY() - wh / 2f,
                    imageRect.centerX() + ww / 2f, imageRect.centerY() + wh / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.drawBitmap(bitmap, null, imageRect, null);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        if (shape == CropShape.OVAL) {
            outside.addOval(window, Path.Direction.CW);
        } else {
            outside.addRect(window, Path.Direction.CW);
        }
        canvas.drawPath(outside, shade);
        if (shape == CropShape.OVAL) {
            canvas.drawOval(window, border);
        } else {
            canvas.drawRect(window, border);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(x, y);
                dragging = dragCorner >= 0 || window.contains(x, y);
                lastX = x;
                lastY = y;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resize(x, y);
                } else if (dragging) {
                    move(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragCorner = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Only the four corners, within 24 dp of the touch, resize the window here, whereas the
     * library also lets the user drag each edge of the window.
     */
    private int cornerAt(float x, float y) {
        float reach = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return -1;
    }

    private void move(float dx, float dy) {
        dx = Math.max(imageRect.left - window.left, Math.min(dx, imageRect.right - window.right));
        dy = Math.max(imageRect.top - window.top, Math.min(dy, imageRect.bottom - window.bottom));
        window.offset(dx, dy);
    }

    private void resize(float x, float y) {
        float min = 40 * getResources().getDisplayMetrics().density;
        float fixedX = dragCorner == 0 || dragCorner == 3 ? window.right : window.left;
        float fixedY = dragCorner == 0 || dragCorner == 1 ? window.bottom : window.top;
        x = Math.max(imageRect.left, Math.min(x, imageRect.right));
        y = Math.max(imageRect.top, Math.min(y, imageRect.bottom));
        float w = Math.max(min, Math.abs(x - fixedX));
        float h = Math.max(min, Math.abs(y - fixedY));
        if (aspectX > 0 && aspectY > 0) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = dragCorner == 0 || dragCorner == 3 ? fixedX - w : fixedX;
        float top = dragCorner == 0 || dragCorner == 1 ? fixedY - h : fixedY;
        RectF next = new RectF(left, top, left + w, top + h);
        if (imageRect.contains(next)) {
            window.set(next);
        }
    }

    /**
     * @return the part of the image under the crop window; transparent outside the oval for
     * {@link CropShape#OVAL}
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        fit();
        float scale = bitmap.getWidth() / imageRect.width();
        Rect area = new Rect(Math.round((window.left - imageRect.left) * scale),
                Math.round((window.top - imageRect.top) * scale),
                Math.round((window.right - imageRect.left) * scale),
                Math.round((window.bottom - imageRect.top) * scale));
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || area.isEmpty()) {
            area.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        // Unlike the library, whose cropped bitmap stays rectangular for an oval window until it
        // is passed to CropImage.toOvalBitmap, this stub masks the oval itself. The crop is drawn
        // with SRC_IN over an opaque oval, so only the pixels inside the oval are kept and the
        // corners stay transparent.
        if (shape != CropShape.OVAL) {
            return cropped;
        }
        Bitmap oval = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(oval);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return oval;
    }
}
