/*
 * An edit text that keeps a list of FormatRange blocks, each a character span [from, to) with its
 * item, and keeps those offsets in step with every edit. insert places a coloured block plus a
 * trailing space at the cursor. The text watcher shifts blocks after each user edit, and a block
 * that lost any of its characters is removed whole on a later post, with the listener told.
 * selfChange marks edits made by the class itself so the watcher skips them, and those paths shift
 * the ranges themselves. getFormatCharSequence rebuilds the text with each block swapped for its
 * converted form.
 */
package org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener.InsertData;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener.OnDeleteListener;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.model.FormatRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An edit text that holds topics and @users as coloured blocks: a block is inserted whole
 * (insert), removed whole when any of it is deleted (the listener hears of it), and can be taken
 * out by its item (remove2). {@link #getFormatCharSequence()} gives the text with each block
 * written in its sent form.
 */
public class MentionEditText extends AppCompatEditText {

    private final List<FormatRange> ranges = new ArrayList<>();
    private OnDeleteListener listener;
    /**
     * Must be true around every internal edit; otherwise the watcher would shift the ranges a
     * second time.
     */
    private boolean selfChange;

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            private int delStart = -1;
            private int delEnd = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset on each call so that a pure insertion (count 0) is not mistaken for the
                // deletion of an earlier change.
                delStart = -1;
                if (!selfChange && count > 0) {
                    // Old-text span being replaced; a pure insertion leaves delStart at -1.
                    delStart = start;
                    delEnd = start + count;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selfChange) {
                    return;
                }
                // Net length change: typing 3 characters over 1 gives a shift of +2.
                int shift = count - before;
                List<FormatRange> hit = new ArrayList<>();
                for (FormatRange r : ranges) {
                    // The deletion overlaps this block, so its offsets are moved onto the
                    // surviving characters, which are deleted later. Example: block [5,10) with
                    // [8,9) deleted becomes [5,9); block [5,10) with [3,7) deleted becomes [3,6).
                    if (delStart >= 0 && delStart < r.getTo() && delEnd > r.getFrom()) {
                        hit.add(r);
                        r.setFrom(r.getFrom() < start ? r.getFrom() : start + count);
                        r.setTo(r.getTo() > delEnd ? r.getTo() + shift : start);
                    } else if (r.getFrom() >= start + before) {
                        r.setFrom(r.getFrom() + shift);
                        r.setTo(r.getTo() + shift);
                    } else if (r.getTo() > start) {
                        r.setTo(r.getTo() + shift);
                    }
                }
                if (!hit.isEmpty()) {
                    // Posted because the watcher must not change the text inside onTextChanged;
                    // the whole-block removal runs after the current edit has finished.
                    post(() -> removeRanges(hit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Inserts the item as a block at the cursor, followed by a space.
     */
    public void insert(InsertData data) {
        if (data == null) {
            return;
        }
        CharSequence text = data.charSequence();
        if (text == null) {
            return;
        }
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        // A missing selection (-1) is treated as offset 0.
        int start = Math.max(getSelectionStart(), 0);
        SpannableString block = new SpannableString(text);
        block.setSpan(new ForegroundColorSpan(data.color()), 0, block.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (FormatRange r : ranges) {
            // A cursor inside a block is moved to that block's end, so a new block never splits
            // another.
            if (r.getFrom() < start && r.getTo() > start) {
                start = r.getTo();
            }
        }
        selfChange = true;
        for (FormatRange r : ranges) {
            // Blocks at or after the insertion point move by the block length plus the space.
            // Example: inserting a 4-character block at 3 moves [3,8) to [8,13).
            if (r.getFrom() >= start) {
                r.setFrom(r.getFrom() + block.length() + 1);
                r.setTo(r.getTo() + block.length() + 1);
            }
        }
        editable.insert(start, block);
        editable.insert(start + block.length(), " ");
        selfChange = false;
        // The new range covers the block text but not the trailing space.
        ranges.add(new FormatRange(start, start + block.length(), data, data.formatData()));
        // Puts the cursor after the trailing space.
        setSelection(Math.min(start + block.length() + 1, editable.length()));
    }

    /**
     * Takes out the block of this item (compared with equals), without telling the listener.
     */
    public void remove2(InsertData data) {
        if (data == null) {
            return;
        }
        Iterator<FormatRange> it = ranges.iterator();
        while (it.hasNext()) {
            FormatRange r = it.next();
            // Only the first matching block is taken out.
            if (data.equals(r.getItem())) {
                it.remove();
                deleteText(r);
                return;
            }
        }
    }

    private void removeRanges(List<FormatRange> hit) {
        for (FormatRange r : hit) {
            // remove is false if the block has already gone, for example through remove2 before
            // the post ran, so its text is not deleted twice.
            if (ranges.remove(r)) {
                deleteText(r);
                if (listener != null && r.getItem() instanceof InsertData) {
                    listener.onDelete((InsertData) r.getItem());
                }
            }
        }
    }

    private void deleteText(FormatRange r) {
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        // Offsets are clamped to the current text, keeping from at or below to.
        int from = Math.max(0, Math.min(r.getFrom(), editable.length()));
        int to = Math.max(from, Math.min(r.getTo(), editable.length()));
        int removed = to - from;
        selfChange = true;
        editable.delete(from, to);
        selfChange = false;
        // The block has already left ranges, so only the others shift. Example: deleting [5,9)
        // moves [12,15) to [8,11).
        for (FormatRange other : ranges) {
            if (other.getFrom() >= to) {
                other.setFrom(other.getFrom() - removed);
                other.setTo(other.getTo() - removed);
            }
        }
    }

    /**
     * The text with every block in its sent form.
     */
    public CharSequence getFormatCharSequence() {
        Editable editable = getText();
        String text = editable == null ? "" : editable.toString();
        List<FormatRange> sorted = new ArrayList<>(ranges);
        // A sorted copy lets the text be rebuilt left to right; ranges itself stays in insertion
        // order.
        sorted.sort((a, b) -> Integer.compare(a.getFrom(), b.getFrom()));
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (FormatRange r : sorted) {
            // A block overlapping an earlier one or running past the text end is skipped, and its
            // characters are copied as plain text.
            if (r.getFrom() < last || r.getTo() > text.length()) {
                continue;
            }
            sb.append(text, last, r.getFrom());
            // A block without a converter keeps its visible text.
            sb.append(r.getConvert() == null ? text.substring(r.getFrom(), r.getTo()) : r.getConvert().formatCharSequence());
            last = r.getTo();
        }
        sb.append(text.substring(Math.min(last, text.length())));
        return sb.toString();
    }
}
