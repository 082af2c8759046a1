package com.pelvovik.utils.helper;

public class SegmentReverseHelper {
}
