package com.alvaza.internal.editor.modal;

import java.util.Comparator;

/**
 * Comparator over VisualM values.
 */
class VisualComparator implements Comparator<VisualM> {
}
