/*
 * An EditText that watches its own text and cuts it back when the laid-out line count exceeds
 * getMaxLines(). The cut falls just before the newline that ends line maxLines. Only the
 * afterTextChanged callback does any work. Overflow caused purely by wrapping, without enough
 * newlines, leaves the text unchanged, because the cut point is found by counting '\n' characters.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class MaxLinesEditText extends AppCompatEditText implements TextWatcher {

    public MaxLinesEditText(Context context) {
        this(context, null);
    }

    public MaxLinesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself, so every edit, including the setText in afterTextChanged, comes back
        // through afterTextChanged.
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (getLineCount() > getMaxLines()) {
            int lastLineIndex = getLastLineIndex(s.toString());
            // An index of 0 also skips truncation. This happens when maxLines is 1 and the text
            // starts with a newline.
            if (lastLineIndex > 0) {
                CharSequence msg = s.subSequence(0, lastLineIndex);
                // Replacing the text fires the watcher again. The shorter text then normally
                // passes the line check.
                setText(msg);
                LogUtils.d("substring:" + msg);
            }
            LogUtils.d("lastLineIndex:" + lastLineIndex);
        }
    }

    /**
     * Returns the index of the maxLines-th newline, or -1 if there are fewer newlines. Example
     * with maxLines 2 and "a\nb\nc": the first pass finds 1, the second searches from 2 and finds
     * 3, and subSequence(0, 3) keeps "a\nb".
     */
    private int getLastLineIndex(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        if (getMaxLines() <= 0) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < getMaxLines(); i++) {
            // Steps past the previous newline so the same one is not found again. On the first
            // pass it turns -1 into 0.
            index++;
            index = text.indexOf("\n", index);
            if (index < 0) {
                return index;
            }
        }
        return index;
    }
}
