/*
 * Builds a solid-color background that highlights when pressed: a RippleDrawable from Lollipop on,
 * a StateListDrawable before that. Highlight colors come from scaling each RGB channel up, or down
 * when scaling up would reach 255.
 */
package com.elvalix.android.app.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;

import java.util.Arrays;

public class Drawables {

    public static Drawable getSelectableDrawableFor(int color) {

        // The first matching state wins, so the empty state set goes last as the fallback; pressed
        // uses a 0.2 shift and focused a 0.4 shift.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(lightenOrDarken(color, 0.2)));
            drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(lightenOrDarken(color, 0.4)));
            drawable.addState(new int[]{}, new ColorDrawable(color));
            return drawable;
        }
        else {
            // The ripple color is the 0.2 shift, the content is the plain color, and the mask is a
            // rounded rectangle that bounds the ripple.
            ColorStateList cl = ColorStateList.valueOf(lightenOrDarken(color, 0.2));
            ColorDrawable background = new ColorDrawable(color);
            Drawable ripple = getRippleColor(color);
            return new RippleDrawable(cl, background, ripple);
        }
    }

    private static Drawable getRippleColor(int color) {
        // Eight radii, an x and a y for each of the four corners, all 3 pixels.
        float [] outerRadii = new float[8];
        Arrays.fill(outerRadii, 3);

        RoundRectShape rr = new RoundRectShape(outerRadii, null,  null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        sd.getPaint().setColor(color);

        return sd;
    }

    /**
     * Lightens only when every channel can rise by the fraction and stay under 255; otherwise all
     * three channels are darkened.
     */
    private static int lightenOrDarken(int color, double fraction) {
        if (canLighten(color, fraction)) {
            return lighten(color, fraction);
        } else {
            return darken(color, fraction);
        }
    }

    /**
     * Alpha is carried over unchanged.
     */
    private static int lighten(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = lightenColor(red, fraction);
        green = lightenColor(green, fraction);
        blue = lightenColor(blue, fraction);

        int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }

    private static int darken(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = darkenColor(red, fraction);
        green = darkenColor(green, fraction);
        blue = darkenColor(blue, fraction);

        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);
    }

    private static boolean canLighten(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return canLightenComponent(red, fraction)
                && canLightenComponent(green, fraction)
                && canLightenComponent(blue, fraction);
    }

    /**
     * Receives one channel value from 0 to 255, whose red and green bytes read as 0 and whose blue
     * byte is the value itself. The test is therefore channel × (1 + fraction) < 255: 200 at 0.2
     * gives 240 and passes, while 220 gives 264 and fails.
     */
    private static boolean canLightenComponent(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return red + (red * fraction) < 255
                && green + (green * fraction) < 255
                && blue + (blue * fraction) < 255;
    }

    /**
     * Example: 255 at 0.2 gives 204, and the cast drops any fraction.
     */
    private static int darkenColor(int color, double fraction) {
        return (int) Math.max(color - (color * fraction), 0);
    }

    /**
     * Capped at 255, and a channel of 0 stays 0.
     */
    private static int lightenColor(int color, double fraction) {
        return (int) Math.min(color + (color * fraction), 255);
    }

}
