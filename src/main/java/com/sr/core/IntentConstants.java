/*
 * Shared keys and integer codes that connect RecSdkManager's requests to RecSdkService and carry
 * the service's replies back to the manager's local receiver. Each request intent holds one
 * MESSAGE_TYPE_* code under INTENT_EXTRA_MESSAGE_TYPE, plus whatever extras that type reads.
 */
package com.sr.core;

public class IntentConstants {

    /**
     * Receiving from SDK
     */
    public static final String ACTION_REC_SDK = "com.srsdk.ACTION_MSG";


    // Enumeration for each action-type
    public static final int MESSAGE_TYPE_NONE = 0;
    /**
     * The codes skip 4, 5, 15 and 16, so match them by value and never use them as an array index.
     */
    public static final int MESSAGE_TYPE_INITIALIZE = 1;
    public static final int MESSAGE_TYPE_START_REC = 2;
    public static final int MESSAGE_TYPE_STOP_REC = 3;
    public static final int MESSAGE_TYPE_RECORDING = 6;
    public static final int MESSAGE_TYPE_PAUSE_REC = 7;
    public static final int MESSAGE_TYPE_CONTINUTE_REC = 8;
    public static final int MESSAGE_TYPE_RECOD_BEGIN = 9;
    public static final int MESSAGE_TYPE_MUTED = 10;
    public static final int MESSAGE_TYPE_RECOD_DURATION = 11;
    public static final int MESSAGE_TYPE_SHOT = 12;
    public static final int MESSAGE_TYPE_MUSIC_EFFECT_TYPE = 13;
    public static final int MESSAGE_TYPE_AUDIO_SOURCE = 14;
    public static final int MESSAGE_TYPE_MIC_FACTOR = 17;
    public static final int MESSAGE_TYPE_APP_FACTOR = 18;
    /**
     * For this code, RecSdkManager puts the shot type under INTENT_ACTION and the target file
     * under PARAM_SHOT_PATH.
     */
    public static final int MESSAGE_TYPE_ONSHOT = 100;

    public static final String INTENT_ACTION = "intent_action";
    public static final String PARAM_SHOT_PATH = "param_shot_path";

    public static final String INTENT_EXTRA_MESSAGE_TYPE = "com.srsdk.messageType";
    public static final String INTENT_EXTRA_REC_AUDIO_SOURCE = "intent_extra_rec_audio_source";
    /**
     * The MIC_FACTOR and APP_FACTOR requests both use this key, and the message type decides which
     * volume it sets.
     */
    public static final String INTENT_EXTRA_FACTOR_VALUE = "intent_extra_factor_value";
    public static final String INTENT_EXTRA_REC_MUSIC_TYPE = "intent_extra_rec_music_type";
    public static final String INTENT_EXTRA_REC_SAVE_FILE_LIST = "intent_extra_rec_save_file_list";
    /**
     * RecSdkManager.setMute sends this as an int, 1 for muted and 0 for not muted, rather than as
     * a boolean.
     */
    public static final String INTENT_EXTRA_REC_MUTED = "intent_extra_rec_muted";
    public static final String INTENT_EXTRA_RECORD_DURATION = "intent_extra_record_duration";
    public static final String INTENT_EXTRA_REC_CONFIG = "intent_extra_rec_config";
    public static final String INTENT_EXTRA_RESULT = "result";
    public static final String INTENT_EXTRA_RESULT_MSG = "result_msg";
}
