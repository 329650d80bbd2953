package cn.jiguang.vaas.content.ui.search.keyword;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * One keyword row: the keyword (title) and, optionally, the text the user typed, which the row
 * shows highlighted wherever it occurs in the keyword.
 */
public class SearchEntity {

    private static final int HIGHLIGHT_COLOR = 0xFF3B98FC;

    private final String title;
    private final String highlight;

    public SearchEntity(String title, String highlight) {
        this.title = title;
        this.highlight = highlight;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getSpannableText() {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(highlight)) {
            return title == null ? "" : title;
        }
        SpannableString text = new SpannableString(title);
        int start = title.indexOf(highlight);
        while (start >= 0) {
            int end = start + highlight.length();
            text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = title.indexOf(highlight, end);
        }
        return text;
    }
}
