/*
 * Holds the action names and extra keys for the local broadcasts about recording. RecordHelper
 * sends BEGIN, STATUS, END and FAILED while recording, and the END_PROCESS_* actions around video
 * conversion. Sender and receivers must use these same strings.
 */
package com.sr.uisdk.utils;

public class IntentConstant {

    public static final String ACTION_RECORD_BEGIN = "action_record_begin";
    public static final String ACTION_RECORD_STATUS = "action_record_status";
    public static final String ACTION_RECORD_END = "action_record_end";
    public static final String ACTION_RECORD_FAILED = "action_record_failed";

    public static final String ACTION_RECORD_END_PROCESS_START = "action_record_end_process_start";
    public static final String ACTION_RECORD_END_PROCESS_PROGRESS = "action_record_end_process_progress";

    public static final String ACTION_RECORD_END_PROCESS_END = "action_record_end_process_end";

    /**
     * STATUS broadcasts put an int under this key, but conversion PROGRESS broadcasts put a float,
     * so receivers must read the type that matches the action.
     */
    public static final String INTENT_EXTRA_PROGRESS = "intent_extra_progress";
    /**
     * Holds the list of finished file paths as a String ArrayList.
     */
    public static final String INTENT_EXTRA_END = "intent_extra_end";
    public static final String INTENT_EXTRA_FAILED_CODE = "intent_extra_failed_code";
    public static final String INTENT_EXTRA_FAILED_MSG = "intent_extra_failed_msg";

    public static final String ACTION_RECORD_PAUSE = "action_record_pause";

    public static final String ACTION_CAMERA_PERMISSION = "action_camera_permission";
}
