package com.pelvovik.model;

/**
 * One character of a text as it is shown letter by letter: the character (a surrogate pair stays
 * one item) and how many chars it takes in the string.
 */
public class ItemText {

    public String text;
    /**
     * 1, or 2 for a surrogate pair
     */
    public int charCount = 1;
}
