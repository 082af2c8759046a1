/*
 * Runs a looper thread that encodes queued PCM chunks and appends the results to an output file
 * opened at construction. The capture thread adds copies of its reads to a synchronized list.
 * AudioRecord periodic notifications, handled on this thread, encode one chunk each. Message 1 on
 * the handler drains the rest, flushes and closes the stream and encoder, then quits the looper so
 * run returns. getHandler must wait for run to create the handler, which the latch enforces.
 */
package com.alvaza.internal.recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class EncodingThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {
    private FileOutputStream output;
    private EncoderHandler recorder;
    /**
     * Counted down in run once the handler exists; getHandler waits on it.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);
    private byte[] mp3Buffer;
    /**
     * Synchronized because the capture thread adds and the looper thread removes.
     */
    private List<PcmChunk> pending = Collections.synchronizedList(new ArrayList<PcmChunk>());

    /**
     * Writes the encoder's final output, then closes the stream and the encoder library.
     */
    private void flushEncoder() {
        int outputCount = LameUtil.flush(mp3Buffer);
        if (outputCount > 0) {
            try {
                output.write(mp3Buffer, 0, outputCount);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The close steps sit in the finally of the write, so they run only when flush
                // returned more than 0 bytes.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                LameUtil.close();
            }
        }
    }

    /**
     * If the wait is interrupted, this returns whatever the field holds, possibly null.
     */
    public Handler getHandler() {
        try {
            readyLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return recorder;
    }

    /**
     * Copies the array, so the caller may reuse its buffer for the next read.
     */
    public void enqueue(short[] pcm, int length) {
        pending.add(new PcmChunk(pcm, length));
    }

    public EncodingThread(File outputFile, int minBufferSize) throws FileNotFoundException {
        this.output = new FileOutputStream(outputFile);
        // Worst-case output sizing; with minBufferSize 3840 the length is 7200 + 3840*2*1.25 =
        // 16800 bytes.
        int outputBufferLength = (int) (7200 + minBufferSize * 2 * 1.25);
        mp3Buffer = new byte[outputBufferLength];
    }

    /**
     * Encodes the oldest chunk and returns its sample count, or 0 when the queue is empty; the
     * handler loops until it sees 0.
     */
    private int encodeNext() {
        int length = 0;
        if (pending.size() > 0) {
            PcmChunk chunk = pending.remove(0);
            short[] buf = chunk.getSamples();
            length = chunk.getLength();
            // The same sample array is passed for both input arguments; only positive results are
            // written.
            int result = LameUtil.encode(buf, buf, length, mp3Buffer);
            if (result > 0) {
                try {
                    output.write(mp3Buffer, 0, result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return length;
    }


    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Encodes at most one chunk per notification, so chunks can pile up until message 1 drains
        // them.
        encodeNext();
    }

    @Override
    public void run() {
        // The looper must exist before the handler is built, and the latch is released before
        // loop() blocks.
        Looper.prepare();
        recorder = new EncoderHandler(this);
        readyLatch.countDown();
        Looper.loop();
    }

    static class EncoderHandler extends Handler {
        /**
         * Weak, so the handler does not keep the thread object reachable.
         */
        WeakReference<EncodingThread> encoderRef;

        public EncoderHandler(EncodingThread encoder) {
            encoderRef = new WeakReference<EncodingThread>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drains every queued chunk, drops any messages still queued, then flushes and quits,
            // which ends run.
            if (msg.what == 1) {
                EncodingThread encoder = encoderRef.get();
                int len;
                do {
                    len = encoder.encodeNext();
                } while (len > 0);
                this.removeCallbacksAndMessages(null);
                encoder.flushEncoder();
                this.getLooper().quit();
            }
            super.handleMessage(msg);
        }
    }

    private class PcmChunk {
        /**
         * Number of samples read into this chunk.
         */
        private int length;
        private short[] samples;

        public PcmChunk(short[] pcm, int length) {
            // Cloned because the capture thread overwrites the same buffer on its next read.
            samples = pcm.clone();
            this.length = length;

        }

        public short[] getSamples() {
            return samples;
        }

        public int getLength() {
            return length;
        }
    }
}
