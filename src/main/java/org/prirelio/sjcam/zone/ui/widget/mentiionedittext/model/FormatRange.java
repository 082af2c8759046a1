package org.prirelio.sjcam.zone.ui.widget.mentiionedittext.model;

/**
 * A range of the edit text that holds an inserted item (a topic or an @user), and how that item
 * is written when the text is sent.
 */
public class FormatRange {

    /** The text sent in place of the item. */
    public interface FormatData {
        CharSequence formatCharSequence();
    }

    private int from;
    private int to;
    private final Object item;
    private final FormatData convert;

    public FormatRange(int from, int to, Object item, FormatData convert) {
        this.from = from;
        this.to = to;
        this.item = item;
        this.convert = convert;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public Object getItem() {
        return item;
    }

    public FormatData getConvert() {
        return convert;
    }

    public boolean contains(int start, int end) {
        return from <= start && to >= end;
    }
}
