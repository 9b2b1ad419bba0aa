package com.elvalix.android.app.views.editor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.elvalix.android.app.views.editor.spans.AreAtSpan;
import com.elvalix.android.app.views.editor.spans.AreUrlSpan;
import com.elvalix.android.app.views.editor.styles.IARE_Style;
import com.elvalix.android.app.views.editor.styles.toolbar.IARE_Toolbar;
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem;
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The rich-text editor. Its toolbar's styles format the text; the content is read and written
 * as HTML through {@link Html}.
 */
public class AREditText extends AppCompatEditText {

    private IARE_Toolbar mToolbar;
    private TextWatcherListener textWatcherListener;
    private LinkClipboardListener linkClipboardListener;
    private boolean mLoading;
    private boolean mTextChanging;
    private int mChangeStart;
    private int mChangeEnd;
    private ARE_Style_Link.LinkDrawable mLinkDrawable;

    public AREditText(Context context) {
        super(context);
        init();
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AREditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mTextChanging = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mChangeStart = start;
                mChangeEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTextChanging = false;
                if (mLoading) {
                    return;
                }
                mLoading = true;
                removeBrokenMentions(s);
                if (mToolbar != null) {
                    for (IARE_ToolItem item : mToolbar.getToolItems()) {
                        IARE_Style style = item.getStyle();
                        if (style != null && style.getEditText() == AREditText.this) {
                            style.applyStyle(s, Math.min(mChangeStart, s.length()), Math.min(mChangeEnd, s.length()));
                        }
                    }
                }
                mLoading = false;
                if (textWatcherListener != null) {
                    textWatcherListener.onTextWatch(getHtml());
                }
            }
        });
    }

    /**
     * Binds the toolbar to this editor, or with null unbinds it.
     */
    public void setToolbar(IARE_Toolbar toolbar) {
        mToolbar = toolbar;
        if (toolbar != null) {
            toolbar.setEditText(this);
        }
    }

    /**
     * The content as HTML.
     */
    public String getHtml() {
        Editable text = getEditableText();
        return text == null ? "" : Html.toHtml(text);
    }

    /**
     * Replaces the content with the given HTML.
     */
    public void setHtml(String html) {
        fromHtml(html);
    }

    /**
     * Replaces the content with the given HTML.
     */
    public void fromHtml(String html) {
        mLoading = true;
        setText(Html.fromHtml(html));
        mLoading = false;
    }

    /**
     * Parses HTML as this editor shows it, fetching images through {@code imageGetter} (may be
     * null), without changing the content.
     */
    public Spanned getSpannedImageGetter(String html, Html.ImageGetter imageGetter) {
        return Html.fromHtml(html, imageGetter);
    }

    /**
     * The activity this editor is shown in, or null.
     */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Drops the focus and hides the keyboard.
     */
    public void clearFocusLocally() {
        clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * What the given style holds for the given states, or null when it holds nothing: for
     * {@link ARE_Style_Link#STYLE_LINK} in the {@link ARE_Style_Link#NORMAL} state, the link that
     * {@link #viewToInternal()} puts on the text.
     */
    public Object getTargetDrawable(int style, Integer[] states) {
        if (style != ARE_Style_Link.STYLE_LINK || states == null || states.length == 0
                || states[0] == null || states[0] != ARE_Style_Link.NORMAL) {
            return null;
        }
        if (mLinkDrawable == null) {
            mLinkDrawable = new ARE_Style_Link.LinkDrawable();
        }
        return mLinkDrawable;
    }

    /**
     * Puts the waiting link on the selected text, or with no selection inserts its URL at the
     * cursor as linked text.
     */
    public void viewToInternal() {
        if (mLinkDrawable == null || TextUtils.isEmpty(mLinkDrawable.getUrl())) {
            return;
        }
        String url = mLinkDrawable.getUrl();
        mLinkDrawable = null;
        Editable editable = getEditableText();
        int start = Math.max(Math.min(getSelectionStart(), getSelectionEnd()), 0);
        int end = Math.max(Math.max(getSelectionStart(), getSelectionEnd()), 0);
        if (start == end) {
            editable.insert(start, url);
            end = start + url.length();
        }
        editable.setSpan(new AreUrlSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setTextWatcherListener(TextWatcherListener textWatcherListener) {
        this.textWatcherListener = textWatcherListener;
    }

    /**
     * The listener is told of the links on the clipboard whenever the editor gains focus and the
     * clipboard holds any.
     */
    public void setLinkClipboardListener(LinkClipboardListener linkClipboardListener) {
        this.linkClipboardListener = linkClipboardListener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && linkClipboardListener != null) {
            List<String> links = getClipboardLinks();
            if (!links.isEmpty()) {
                linkClipboardListener.onLinkClipboard(links);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // While text changes, the tools keep the state the typed text is styled with.
        if (mToolbar != null && mToolbar.getEditText() == this && !mLoading && !mTextChanging) {
            for (IARE_ToolItem item : mToolbar.getToolItems()) {
                item.onSelectionChanged(selStart, selEnd);
            }
        }
    }

    /**
     * @return the last link on the clipboard, or null when it holds none
     */
    public String getUrl() {
        List<String> links = getClipboardLinks();
        return links.isEmpty() ? null : links.get(links.size() - 1);
    }

    private List<String> getClipboardLinks() {
        List<String> links = new ArrayList<>();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip() == null) {
            return links;
        }
        ClipData clip = clipboard.getPrimaryClip();
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = clip.getItemAt(i).getText();
            if (text == null) {
                continue;
            }
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                links.add(matcher.group());
            }
        }
        return links;
    }

    /**
     * A mention whose text was edited is no longer a mention.
     */
    private static void removeBrokenMentions(Editable s) {
        for (AreAtSpan span : s.getSpans(0, s.length(), AreAtSpan.class)) {
            String shown = s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
            String name = span.getUserName() == null ? "" : span.getUserName().trim();
            if (!shown.trim().equals(name)) {
                s.removeSpan(span);
            }
        }
    }

    public interface TextWatcherListener {
        /**
         * @param html the content as HTML after the change
         */
        void onTextWatch(String html);
    }

    public interface LinkClipboardListener {
        void onLinkClipboard(List<String> links);
    }
}
