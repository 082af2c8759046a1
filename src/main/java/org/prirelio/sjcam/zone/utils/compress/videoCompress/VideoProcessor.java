/*
 * Re-encodes a video through a decoder, CodecSurfaces and encoder, all pumped in one loop on the
 * caller's thread. The loop feeds extractor samples to the decoder, renders each decoded frame
 * through GL into the encoder, and writes encoded buffers to an MP4 muxer. The muxer starts only
 * when the encoder reports its format; the audio track is added at that same moment. After the
 * video ends, audio samples are copied unchanged with a second extractor, and every codec,
 * surface, extractor and the muxer is released.
 */
package org.prirelio.sjcam.zone.utils.compress.videoCompress;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import org.prirelio.sjcam.zone.utils.compress.videoCompress.util.VideoProgressListener;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video to H.264 at a given size, bit rate and frame rate; the sound is copied as
 * it is. Runs on the caller's thread; {@link Processor#process()} returns when the file is
 * written.
 */
public class VideoProcessor {

    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Each dequeue waits at most 10 ms, so one stalled stage does not block the others.
     */
    private static final long TIMEOUT_US = 10_000;

    /**
     * The only way to get a Processor, since its constructor is package-private.
     */
    public static Processor processor(Context context) {
        return new Processor(context);
    }

    /** The settings of one compression. */
    public static class Processor {
        private final Context context;
        private Uri input;
        private String output;
        private int outWidth;
        private int outHeight;
        /**
         * Bit rate in bits per second. Zero width or height, the default, means the source size.
         */
        private int bitrate = 5_000_000;
        private int frameRate = 30;
        private VideoProgressListener listener;

        Processor(Context context) {
            // Keeps the application context, so an activity passed in is not held.
            this.context = context.getApplicationContext();
        }

        public Processor input(Uri input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor outWidth(int width) {
            this.outWidth = width;
            return this;
        }

        public Processor outHeight(int height) {
            this.outHeight = height;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor frameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws IOException, InterruptedException {
            VideoProcessor.process(this);
        }
    }

    /**
     * Gives the first track whose mime type starts with the prefix, or -1.
     */
    private static int findTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    private static void process(Processor p) throws IOException, InterruptedException {
        if (p.input == null || p.output == null) {
            throw new IllegalArgumentException("input and output are needed");
        }
        MediaExtractor extractor = new MediaExtractor();
        // A missing or unreadable input throws IOException here, before any codec exists.
        extractor.setDataSource(p.context, p.input, null);
        int videoTrack = findTrack(extractor, "video/");
        if (videoTrack < 0) {
            extractor.release();
            throw new IOException("no video track");
        }
        int audioTrack = findTrack(extractor, "audio/");
        MediaFormat srcFormat = extractor.getTrackFormat(videoTrack);
        int srcWidth = srcFormat.getInteger(MediaFormat.KEY_WIDTH);
        int srcHeight = srcFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // Clockwise rotation stored in the source, 0 when absent.
        int rotation = srcFormat.containsKey("rotation-degrees") ? srcFormat.getInteger("rotation-degrees") : 0;
        // Zero when unknown, which turns off progress reports until the final 1.
        long durationUs = srcFormat.containsKey(MediaFormat.KEY_DURATION) ? srcFormat.getLong(MediaFormat.KEY_DURATION) : 0;

        int outWidth = p.outWidth > 0 ? p.outWidth : srcWidth;
        int outHeight = p.outHeight > 0 ? p.outHeight : srcHeight;
        // the frames are encoded as stored; the rotation travels as a hint
        if ((srcWidth >= srcHeight) != (outWidth >= outHeight)) {
            // The frames are encoded as stored, so the requested size is flipped to the source's
            // orientation. Example: a 1920x1080 source with 720x1280 requested gives 1280x720.
            int t = outWidth;
            outWidth = outHeight;
            outHeight = t;
        }
        // Rounded down to even sides, e.g. 721 becomes 720.
        outWidth -= outWidth % 2;
        outHeight -= outHeight % 2;

        MediaMuxer muxer = new MediaMuxer(p.output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(rotation);

        MediaFormat outFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, outWidth, outHeight);
        // Surface input: frames reach the encoder through createInputSurface, not through byte
        // buffers.
        outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        outFormat.setInteger(MediaFormat.KEY_BIT_RATE, p.bitrate);
        outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, p.frameRate);
        // One key frame per second.
        outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
        encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface is created after configure and before start, as MediaCodec requires.
        CodecSurfaces surfaces = new CodecSurfaces(encoder.createInputSurface());
        encoder.start();

        MediaCodec decoder = MediaCodec.createDecoderByType(srcFormat.getString(MediaFormat.KEY_MIME));
        // Decoded frames go to the SurfaceTexture when their buffers are released with render set.
        decoder.configure(srcFormat, surfaces.decoderSurface(), null, 0);
        decoder.start();

        extractor.selectTrack(videoTrack);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int muxerVideoTrack = -1;
        int muxerAudioTrack = -1;
        boolean muxerStarted = false;
        boolean inputDone = false;
        boolean decoderDone = false;
        boolean encoderDone = false;
        try {
            // Each pass feeds one input, drains one decoder output and one encoder output; the
            // loop ends only on the encoder's end of stream.
            while (!encoderDone) {
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means no samples are left; an empty buffer carrying the
                        // end-of-stream flag tells the decoder.
                        if (size < 0) {
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (out >= 0) {
                        // Empty buffers, such as a bare end-of-stream, are released without
                        // drawing.
                        boolean render = info.size > 0;
                        long pts = info.presentationTimeUs;
                        decoder.releaseOutputBuffer(out, render);
                        if (render) {
                            // Microseconds to nanoseconds for the EGL timestamp.
                            surfaces.drawFrame(pts * 1000);
                            if (p.listener != null && durationUs > 0) {
                                // Example: pts 5,000,000 of a 20,000,000 us duration reports 0.25,
                                // capped at 1.
                                p.listener.onProgress(Math.min(1f, pts / (float) durationUs));
                            }
                        }
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // With surface input, end of stream is signalled on the encoder itself
                            // rather than queued in a buffer.
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }
                int encOut = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // Arrives before the first encoded data. Every track must be added before start,
                // so audio is added here too.
                if (encOut == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioTrack >= 0) {
                        muxerAudioTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (encOut >= 0) {
                    ByteBuffer data = encoder.getOutputBuffer(encOut);
                    boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    // Codec config data is already in the output format, so it is skipped; data
                    // arriving before the muxer starts is dropped.
                    if (!config && info.size > 0 && muxerStarted && data != null) {
                        // Limits the buffer to the valid bytes the encoder reported.
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(muxerVideoTrack, data, info);
                    }
                    encoder.releaseOutputBuffer(encOut, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encoderDone = true;
                    }
                }
            }
            // A source without audio never gets an audio track, so this copy is skipped.
            if (muxerAudioTrack >= 0) {
                copyAudio(p, audioTrack, muxer, muxerAudioTrack);
            }
            if (p.listener != null) {
                p.listener.onProgress(1f);
            }
        } finally {
            decoder.stop();
            decoder.release();
            encoder.stop();
            encoder.release();
            surfaces.release();
            extractor.release();
            // Stopping a muxer that never started would throw, so stop runs only after start.
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
        }
    }

    private static void copyAudio(Processor p, int track, MediaMuxer muxer, int muxerTrack) throws IOException {
        MediaExtractor audio = new MediaExtractor();
        try {
            audio.setDataSource(p.context, p.input, null);
            audio.selectTrack(track);
            MediaFormat format = audio.getTrackFormat(track);
            // Buffer sized from the track's maximum sample size, or 256 KiB (262,144 bytes) when
            // unknown.
            int max = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer buffer = ByteBuffer.allocate(max);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = audio.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                // Copies each sample at offset 0 and keeps only the key-frame bit of its flags.
                info.set(0, size, audio.getSampleTime(), audio.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME);
                muxer.writeSampleData(muxerTrack, buffer, info);
                audio.advance();
            }
        } finally {
            audio.release();
        }
    }
}
