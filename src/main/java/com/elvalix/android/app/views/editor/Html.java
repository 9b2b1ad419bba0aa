/*
 * Converts between editor text and HTML in both directions. fromHtml renames list tags so the
 * framework parser hands them to a ListTagHandler, which records list item ranges. It then swaps
 * the framework's spans for the editor's, puts the recorded list spans on, and trims trailing line
 * breaks. toHtml walks the text paragraph by paragraph using Util.getParagraphEnd and groups
 * consecutive list paragraphs of one kind into a single ol or ul. Paragraph content is written by
 * appendInline, and all character text passes through appendEscaped.
 */
package com.elvalix.android.app.views.editor;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.QuoteSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.elvalix.android.app.views.editor.spans.AreAtSpan;
import com.elvalix.android.app.views.editor.spans.AreBoldSpan;
import com.elvalix.android.app.views.editor.spans.AreItalicSpan;
import com.elvalix.android.app.views.editor.spans.AreQuoteSpan;
import com.elvalix.android.app.views.editor.spans.AreUnderlineSpan;
import com.elvalix.android.app.views.editor.spans.AreUrlSpan;
import com.elvalix.android.app.views.editor.styles.ARE_ListBullet;
import com.elvalix.android.app.views.editor.styles.ARE_ListNumber;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Converts between the editor's text and HTML. Parsing is done by {@link android.text.Html};
 * its spans are then replaced by the editor's own (bold, italic, underline, quote, link) and list
 * items become {@link ARE_ListNumber} / {@link ARE_ListBullet} paragraphs.
 */
public class Html {

    /**
     * Fetches the drawables of {@code <img>} tags.
     */
    public interface ImageGetter extends android.text.Html.ImageGetter {
    }

    /**
     * ListTagHandler matches these names case-insensitively, so the renaming regexes and the
     * handler must agree on them.
     */
    private static final String LIST_ORDERED = "are_ol";
    private static final String LIST_UNORDERED = "are_ul";
    private static final String LIST_ITEM = "are_li";

    /**
     * Parses HTML into editor text.
     */
    public static Spanned fromHtml(String source) {
        return fromHtml(source, null);
    }

    /**
     * Parses HTML into editor text, fetching images through {@code imageGetter} (may be null).
     */
    public static Spanned fromHtml(String source, android.text.Html.ImageGetter imageGetter) {
        // A null source parses as empty text.
        if (source == null) {
            source = "";
        }
        // List tags are renamed so that they reach the tag handler instead of the framework's
        // own bullet handling.
        String html = source
                .replaceAll("(?i)<ol(\\s[^>]*)?>", "<" + LIST_ORDERED + ">")
                .replaceAll("(?i)</ol\\s*>", "</" + LIST_ORDERED + ">")
                .replaceAll("(?i)<ul(\\s[^>]*)?>", "<" + LIST_UNORDERED + ">")
                .replaceAll("(?i)</ul\\s*>", "</" + LIST_UNORDERED + ">")
                .replaceAll("(?i)<li(\\s[^>]*)?>", "<" + LIST_ITEM + ">")
                .replaceAll("(?i)</li\\s*>", "</" + LIST_ITEM + ">");
        // A new handler is needed for each call because it collects item ranges across the whole
        // parse.
        ListTagHandler listTagHandler = new ListTagHandler();
        // Compact mode separates block elements with a single line break rather than a blank line.
        Spanned parsed = android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_COMPACT,
                imageGetter, listTagHandler);
        SpannableStringBuilder builder = new SpannableStringBuilder(parsed);
        replaceFrameworkSpans(builder);
        // List spans go on only after the whole parse, because a paragraph span's end must not
        // move while the parser is still appending text.
        listTagHandler.applyItems(builder);
        // Trailing line breaks left by block tags are dropped.
        int end = builder.length();
        // For example, "a\n\n" has length 3; end steps back to 1, and the delete leaves "a".
        while (end > 0 && builder.charAt(end - 1) == '\n') {
            end--;
        }
        builder.delete(end, builder.length());
        return builder;
    }

    /**
     * Escapes the characters that have a meaning in HTML.
     */
    public static String escapeHtml(CharSequence text) {
        StringBuilder out = new StringBuilder();
        // Runs of spaces are kept: "a  b" becomes "a&nbsp; b".
        appendEscaped(out, text, 0, text.length());
        return out.toString();
    }

    /**
     * Writes editor text as HTML: paragraphs as {@code <p>}, list paragraphs inside {@code <ol>}
     * or {@code <ul>}, quotes as {@code <blockquote>}, and mentions as {@code @[key:id]}.
     */
    public static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        String openList = null;
        int position = 0;
        int length = text.length();
        // The loop uses <= so the last paragraph is visited even when it is empty. For "a\n",
        // position 0 writes <p>a</p>, and position 2 meets an empty final paragraph that writes
        // nothing. Empty text yields "".
        while (position <= length) {
            int paragraphEnd = Util.getParagraphEnd(text, position);
            String list = null;
            if (hasParagraphSpan(text, position, paragraphEnd, ARE_ListNumber.class)) {
                list = "ol";
            } else if (hasParagraphSpan(text, position, paragraphEnd, ARE_ListBullet.class)) {
                list = "ul";
            }
            // A list closes when the next paragraph is of the other list kind or is not a list
            // item at all.
            if (openList != null && !openList.equals(list)) {
                out.append("</").append(openList).append('>');
                openList = null;
            }
            if (list != null) {
                // Consecutive items of the same kind share one opening tag.
                if (openList == null) {
                    out.append('<').append(list).append('>');
                    openList = list;
                }
                out.append("<li>");
                appendInline(out, text, position, paragraphEnd);
                out.append("</li>");
            } else if (hasParagraphSpan(text, position, paragraphEnd, QuoteSpan.class)) {
                out.append("<blockquote>");
                appendInline(out, text, position, paragraphEnd);
                out.append("</blockquote>");
            } else if (position == paragraphEnd) {
                if (position < length) {
                    out.append("<br>");
                }
            } else {
                out.append("<p>");
                appendInline(out, text, position, paragraphEnd);
                out.append("</p>");
            }
            // Adding 1 steps over the line break that ends the paragraph.
            position = paragraphEnd + 1;
        }
        if (openList != null) {
            out.append("</").append(openList).append('>');
        }
        return out.toString();
    }

    /**
     * Whether a span of the type lies on the paragraph from {@code start} to {@code end}; a span
     * that only ends where the paragraph starts does not.
     */
    private static boolean hasParagraphSpan(Spanned text, int start, int end, Class<?> type) {
        for (Object span : text.getSpans(start, end, type)) {
            int spanStart = text.getSpanStart(span);
            // getSpans also returns spans that only touch the start of the paragraph. In "ab\ncd",
            // a paragraph span on [0,3) is returned for the paragraph starting at 3, but its end 3
            // is not greater than 3, so it is excluded.
            if (spanStart == start || (spanStart < start && text.getSpanEnd(span) > start)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes one paragraph as runs between span transitions, opening and closing each run's tags
     * separately, so a span crossing several transitions repeats its tags in every run.
     */
    private static void appendInline(StringBuilder out, Spanned text, int start, int end) {
        int position = start;
        while (position < end) {
            int next = text.nextSpanTransition(position, end, CharacterStyle.class);
            // A mention is written as its span value in place of its shown text. The value is
            // written only from the run where the mention starts, and position jumps to the
            // mention's end, clamped to the paragraph.
            AreAtSpan[] mentions = text.getSpans(position, next, AreAtSpan.class);
            if (mentions.length > 0) {
                AreAtSpan mention = mentions[0];
                int mentionEnd = Math.min(text.getSpanEnd(mention), end);
                if (text.getSpanStart(mention) >= position) {
                    out.append(mention.getSpanValue());
                }
                // Taking the max with next guarantees the loop always advances.
                position = Math.max(mentionEnd, next);
                continue;
            }
            String link = null;
            boolean bold = false;
            boolean italic = false;
            boolean underline = false;
            for (CharacterStyle span : text.getSpans(position, next, CharacterStyle.class)) {
                // Empty spans are returned at their point but cover no characters, so they add no
                // tags.
                if (text.getSpanStart(span) == text.getSpanEnd(span)) {
                    continue;
                }
                if (span instanceof URLSpan) {
                    // When several links cover the run, the one seen last wins.
                    link = ((URLSpan) span).getURL();
                } else if (span instanceof StyleSpan) {
                    int style = ((StyleSpan) span).getStyle();
                    // A style of BOLD_ITALIC (3) sets both flags, since it is BOLD (1) | ITALIC
                    // (2).
                    bold |= (style & android.graphics.Typeface.BOLD) != 0;
                    italic |= (style & android.graphics.Typeface.ITALIC) != 0;
                } else if (span instanceof UnderlineSpan) {
                    underline = true;
                }
            }
            // Tags open in the order a, b, i, u and close in reverse so that they nest properly.
            if (link != null) {
                out.append("<a href=\"").append(escapeHtml(link)).append("\">");
            }
            if (bold) {
                out.append("<b>");
            }
            if (italic) {
                out.append("<i>");
            }
            if (underline) {
                out.append("<u>");
            }
            appendEscaped(out, text, position, next);
            if (underline) {
                out.append("</u>");
            }
            if (italic) {
                out.append("</i>");
            }
            if (bold) {
                out.append("</b>");
            }
            if (link != null) {
                out.append("</a>");
            }
            position = next;
        }
    }

    private static void appendEscaped(StringBuilder out, CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c == '"') {
                out.append("&quot;");
            } else if (c == ' ' && i + 1 < end && text.charAt(i + 1) == ' ') {
                out.append("&nbsp;");
            } else {
                out.append(c);
            }
        }
    }

    /**
     * Replaces the spans {@link android.text.Html} makes with the editor's own kinds.
     */
    private static void replaceFrameworkSpans(SpannableStringBuilder text) {
        // getSpans returns an array, so removing and adding spans inside the loop does not disturb
        // iteration. The spans added are editor types, which the instanceof guards skip.
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            Object replacement = null;
            // Only exact BOLD or ITALIC is replaced; a BOLD_ITALIC StyleSpan is kept as it is. The
            // editor's own subclasses are excluded so that they are not swapped for copies.
            if (span instanceof StyleSpan && !(span instanceof AreBoldSpan) && !(span instanceof AreItalicSpan)) {
                int style = ((StyleSpan) span).getStyle();
                if (style == android.graphics.Typeface.BOLD) {
                    replacement = new AreBoldSpan();
                } else if (style == android.graphics.Typeface.ITALIC) {
                    replacement = new AreItalicSpan();
                }
            } else if (span instanceof UnderlineSpan && !(span instanceof AreUnderlineSpan)) {
                replacement = new AreUnderlineSpan();
            } else if (span instanceof QuoteSpan && !(span instanceof AreQuoteSpan)) {
                replacement = new AreQuoteSpan();
            } else if (span instanceof URLSpan && !(span instanceof AreUrlSpan)) {
                replacement = new AreUrlSpan(((URLSpan) span).getURL());
            }
            if (replacement != null) {
                text.removeSpan(span);
                // With EXCLUSIVE_INCLUSIVE, text typed at the span's end extends it, but text
                // typed at its start does not.
                text.setSpan(replacement, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Makes each list item one paragraph carrying a number or bullet span.
     */
    private static class ListTagHandler implements android.text.Html.TagHandler {

        /**
         * lists is a stack of open list tag names, innermost first, and itemStarts is a stack of
         * the offsets where open items began. itemSpans and itemRanges are parallel lists, matched
         * by index.
         */
        private final Deque<String> lists = new ArrayDeque<>();
        private final Deque<Integer> itemStarts = new ArrayDeque<>();
        private final List<Object> itemSpans = new ArrayList<>();
        private final List<int[]> itemRanges = new ArrayList<>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (LIST_ORDERED.equalsIgnoreCase(tag) || LIST_UNORDERED.equalsIgnoreCase(tag)) {
                if (opening) {
                    // Pushing the lowercased name lets the comparison with LIST_ORDERED at close
                    // time work whatever case the tag arrived in.
                    lists.push(tag.toLowerCase());
                } else if (!lists.isEmpty()) {
                    lists.pop();
                }
                // Opening or closing a list starts a new line so that items never share a line
                // with text around the list.
                ensureLineStart(output);
            } else if (LIST_ITEM.equalsIgnoreCase(tag)) {
                if (opening) {
                    ensureLineStart(output);
                    itemStarts.push(output.length());
                } else if (!itemStarts.isEmpty()) {
                    int start = itemStarts.pop();
                    // The kind comes from the innermost open list; with no open list, peek gives
                    // null and the item becomes a bullet.
                    Object span = LIST_ORDERED.equals(lists.peek())
                            ? new ARE_ListNumber(null, null) : new ARE_ListBullet(null, null);
                    // A paragraph span runs to just after the line break that ends it. It is put
                    // on once parsing is done, so that later text does not extend it.
                    ensureLineStart(output);
                    // An item that added no text gets no span. The recorded end lies just after
                    // the line break appended above.
                    if (output.length() > start) {
                        itemSpans.add(span);
                        itemRanges.add(new int[]{start, output.length()});
                    }
                }
            }
        }

        /**
         * Puts the spans of the list items found on the parsed text.
         */
        void applyItems(Spannable text) {
            for (int i = 0; i < itemSpans.size(); i++) {
                int[] range = itemRanges.get(i);
                // SPAN_PARAGRAPH spans must start and end on paragraph boundaries, or setSpan
                // throws. The ensureLineStart calls around each item give it a start at a line
                // start and an end after a line break. The end is clamped to the text length.
                text.setSpan(itemSpans.get(i), range[0], Math.min(range[1], text.length()), Spannable.SPAN_PARAGRAPH);
            }
        }

        private static void ensureLineStart(Editable output) {
            // Nothing is appended to empty output, so a list at the very start does not begin with
            // a blank line.
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
        }
    }
}
