package org.prirelio.sjcam.zone.model;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.prirelio.sjcam.zone.ui.ProgressRequestListener;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps an upload body and reports every chunk written to the listener as
 * (bytes written so far, total length, done).
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody mRequestBody;
    private final ProgressRequestListener mListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (mListener != null) {
                    mListener.onRequestProgress(written, total, written == total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        mRequestBody.writeTo(buffered);
        buffered.flush();
    }
}
