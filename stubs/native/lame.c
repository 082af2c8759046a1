/* Stand-in for the engine's MP3 encoder (LAME, com.alvaza.internal.recorder.LameUtil), part of the stand-ins for the
 * native libraries the Java code loads; it encodes no sound. It writes MPEG audio layer III frames that carry
 * silence (a header and empty side info and data) at the rate, channels and bitrate init was given, as many as
 * cover the samples it was handed (their count over the input rate): encode writes the frames its samples fill,
 * flush the last, part-filled one. So the file has the length of what was recorded, as the media probe reads it.
 * One encoder at a time, as the Java side uses it. */
#include <jni.h>
#include <string.h>

static const int kbps[2][16] = {{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0},
                                {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0}};
static const int rates[3][3] = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};

static struct {
    int inRate, outRate, frameSamples, frameBytes;
    unsigned char head[4];
    long long samples;  /* handed in, at the input rate */
    long long frames;   /* written */
} lame;

JNIEXPORT void JNICALL Java_com_alvaza_internal_recorder_LameUtil_init(JNIEnv *env, jclass clazz, jint inSampleRate,
        jint outChannels, jint outSampleRate, jint outBitrate, jint quality) {
    (void) env; (void) clazz; (void) quality;
    int row = 0, sr = 0;
    for (int r = 0; r < 3; r++) {
        for (int i = 0; i < 3; i++) {
            if (rates[r][i] == outSampleRate) {
                row = r;
                sr = i;
            }
        }
    }
    int v1 = row == 0, br = 1;
    while (br < 14 && kbps[v1 ? 0 : 1][br] < outBitrate) br++;
    memset(&lame, 0, sizeof lame);
    lame.inRate = inSampleRate;
    lame.outRate = rates[row][sr];
    lame.frameSamples = v1 ? 1152 : 576;
    lame.frameBytes = lame.frameSamples / 8 * kbps[v1 ? 0 : 1][br] * 1000 / lame.outRate;
    lame.head[0] = 0xff;
    lame.head[1] = 0xe0 | (v1 ? 3 : row == 1 ? 2 : 0) << 3 | 1 << 1 | 1;   /* version, layer III, no CRC */
    lame.head[2] = br << 4 | sr << 2;
    lame.head[3] = (outChannels == 1 ? 3 : 0) << 6;                          /* mono or stereo */
}

/* Writes the frames up to the count of frames, whole or (last) part-filled, that the samples handed in cover.
 * Returns the bytes written, -1 when they don't fit (as the encoder's "buffer too small"). */
static jint frames_out(JNIEnv *env, jbyteArray mp3Buffer, int last) {
    if (lame.inRate <= 0) return -1;
    long long out = lame.samples * lame.outRate / lame.inRate;
    long long want = (out + (last ? lame.frameSamples - 1 : 0)) / lame.frameSamples;
    long long n = want - lame.frames;
    if (n <= 0) return 0;
    if (n * lame.frameBytes > (*env)->GetArrayLength(env, mp3Buffer)) return -1;
    jbyte *b = (*env)->GetByteArrayElements(env, mp3Buffer, NULL);
    memset(b, 0, n * lame.frameBytes);
    for (long long i = 0; i < n; i++) memcpy(b + i * lame.frameBytes, lame.head, 4);
    (*env)->ReleaseByteArrayElements(env, mp3Buffer, b, 0);
    lame.frames = want;
    return (jint) (n * lame.frameBytes);
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_recorder_LameUtil_encode(JNIEnv *env, jclass clazz, jshortArray left,
        jshortArray right, jint samples, jbyteArray mp3Buffer) {
    (void) clazz; (void) left; (void) right;
    lame.samples += samples;
    return frames_out(env, mp3Buffer, 0);
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_recorder_LameUtil_flush(JNIEnv *env, jclass clazz,
        jbyteArray mp3Buffer) {
    (void) clazz;
    return frames_out(env, mp3Buffer, 1);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_recorder_LameUtil_close(JNIEnv *env, jclass clazz) {
    (void) env; (void) clazz;
    memset(&lame, 0, sizeof lame);
}
