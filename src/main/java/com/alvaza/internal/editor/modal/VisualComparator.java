package com.alvaza.internal.editor.modal;

import java.util.Comparator;

/**
 * Comparator over VisualM values.
 */
class VisualComparator implements Comparator<VisualM> {

    /** Drawing order: lower level first, then the earlier start on the timeline. */
    @Override
    public int compare(VisualM a, VisualM b) {
        int byLevel = Integer.compare(a.getLevel(), b.getLevel());
        return byLevel != 0 ? byLevel : Integer.compare(a.getTimelineStart(), b.getTimelineStart());
    }
}
