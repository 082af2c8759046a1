package config;

import android.media.MediaFormat;

/**
 * Audio capture and encoding settings of the recorder, kept in a MediaFormat (AAC). The capture
 * rate (setSampleRate) and the encoding rate (setEncodingSampleRate) can differ.
 */
public class AudioConfig2 {
    private static final String KEY_BIT_DEPTH = "bit-depth";
    private static final String KEY_CHANNEL_CONFIG = "channel-config";
    private static final String KEY_ENCODING_SAMPLE_RATE = "encoding-sample-rate";
    private final MediaFormat format;

    public AudioConfig2() {
        format = new MediaFormat();
        reset();
    }

    /** A copy of the settings in the format (null for the defaults). */
    public AudioConfig2(MediaFormat source) {
        this();
        if (source != null) {
            for (String key : new String[]{MediaFormat.KEY_SAMPLE_RATE, MediaFormat.KEY_CHANNEL_COUNT,
                    MediaFormat.KEY_BIT_RATE, KEY_BIT_DEPTH, KEY_CHANNEL_CONFIG, KEY_ENCODING_SAMPLE_RATE}) {
                if (source.containsKey(key)) {
                    format.setInteger(key, source.getInteger(key));
                }
            }
        }
    }

    /** The defaults: 44.1 kHz, mono, 16 bit, 64 kbit/s AAC. */
    public void reset() {
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        format.setInteger(KEY_BIT_DEPTH, 16);
        format.setInteger(KEY_CHANNEL_CONFIG, 16);
        format.setInteger(KEY_ENCODING_SAMPLE_RATE, 44100);
    }

    public MediaFormat getFormat() {
        return format;
    }

    /** Capture sample rate (Hz); the encoding rate follows it. */
    public void setSampleRate(int rate) {
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, rate);
        format.setInteger(KEY_ENCODING_SAMPLE_RATE, rate);
    }

    public int getSampleRate() {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    /** Sample rate of the encoded audio (Hz). */
    public void setEncodingSampleRate(int rate) {
        format.setInteger(KEY_ENCODING_SAMPLE_RATE, rate);
    }

    /** AudioFormat channel mask of the capture (16 is CHANNEL_IN_MONO). */
    public void setChannelConfig(int channelConfig) {
        format.setInteger(KEY_CHANNEL_CONFIG, channelConfig);
    }

    public void setChannelCount(int count) {
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, count);
    }

    /** Encoding bit rate (bit/s). */
    public void setBitrate(int bitrate) {
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
    }

    public int getBitrate() {
        return format.getInteger(MediaFormat.KEY_BIT_RATE);
    }

    /** Bits per sample of the capture (8 or 16). */
    public void setBitDepth(int bits) {
        format.setInteger(KEY_BIT_DEPTH, bits);
    }

    public int getBitDepth() {
        return format.getInteger(KEY_BIT_DEPTH);
    }
}
