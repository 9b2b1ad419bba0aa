package com.elvalix.android.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that draws its text with the app's icon font (fonts/fontawesome.ttf), so icon
 * strings such as R.string.icon_audio show as icons.
 */
public class FontTextView extends AppCompatTextView {

    private static Typeface iconFont;

    public FontTextView(Context context) {
        super(context);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/fontawesome.ttf");
        }
        setTypeface(iconFont);
    }
}
