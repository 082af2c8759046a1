/* Stand-in for the engine's media probe (EnhanceVideoEditor.native_getMediaInfo), part of the stand-ins for the
 * native libraries the Java code loads; it decodes nothing. It reads a file's length in ms from the file itself: an
 * MP3 from its Xing/Info frame count or else its MPEG audio frames summed (after an ID3v2 tag), a WAV from its data
 * chunk over its byte rate, an MP4/M4A/MOV from its mvhd duration over timescale. It fills the two arrays the Java
 * side reads back (VideoEncodeConfig, AudioEncodeConfig): the picture's width and height (flags[5], flags[6]; 0 for a
 * file with no picture) and frame rate (flags[4]) from the video track's tkhd and sample count, the sound's sample
 * rate, channels and bitrate (audiot[0], audiot[1], audiot[4]). A file it can't open or read gives -1. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

typedef struct {
    long long ms;
    int width, height, frames;       /* picture */
    int rate, channels, bitrate;     /* sound */
    char handler[5];                 /* of the track being read */
    long long soundBytes;
} Info;

static uint32_t be32(const unsigned char *p) { return (uint32_t) p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]; }
static uint32_t le32(const unsigned char *p) { return (uint32_t) p[3] << 24 | p[2] << 16 | p[1] << 8 | p[0]; }
static int le16(const unsigned char *p) { return p[1] << 8 | p[0]; }

static int at(FILE *f, long long off, unsigned char *buf, int n) {
    return fseeko(f, off, SEEK_SET) == 0 && fread(buf, 1, n, f) == (size_t) n;
}

/* MPEG audio layer III. */
static int mp3(FILE *f, long long size, Info *in) {
    static const int kbps[2][16] = {{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0},
                                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0}};
    static const int rates[3][3] = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};
    unsigned char h[16];
    long long p = 0, start, frames = 0, samplesAll = 0;
    if (at(f, 0, h, 10) && memcmp(h, "ID3", 3) == 0)
        p = 10 + ((h[6] & 0x7f) << 21 | (h[7] & 0x7f) << 14 | (h[8] & 0x7f) << 7 | (h[9] & 0x7f));
    start = p;
    while (at(f, p, h, 4)) {
        uint32_t x = be32(h);
        int version = x >> 19 & 3, layer = x >> 17 & 3, br = x >> 12 & 15, sr = x >> 10 & 3;
        if ((x & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1 || br == 0 || br == 15 || sr == 3)
            break;
        int v1 = version == 3, rate = rates[v1 ? 0 : version == 2 ? 1 : 2][sr], samples = v1 ? 1152 : 576;
        if (frames == 0) {
            int mono = (x >> 6 & 3) == 3, side = v1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            in->rate = rate;
            in->channels = mono ? 1 : 2;
            if (at(f, p + 4 + side, h + 4, 12) && (memcmp(h + 4, "Xing", 4) == 0 || memcmp(h + 4, "Info", 4) == 0)
                    && (be32(h + 8) & 1)) {
                samplesAll = (long long) be32(h + 12) * samples;
                break;
            }
        }
        samplesAll += samples;
        frames++;
        p += samples / 8 * kbps[v1 ? 0 : 1][br] * 1000 / rate + (x >> 9 & 1);
    }
    if (in->rate == 0 || samplesAll == 0)
        return 0;
    in->ms = samplesAll * 1000 / in->rate;
    in->bitrate = in->ms > 0 ? (int) ((size - start) * 8 * 1000 / in->ms) : 0;
    return 1;
}

static int wav(FILE *f, long long size, Info *in) {
    unsigned char b[16];
    int byteRate = 0;
    uint32_t len;
    for (long long p = 12; at(f, p, b, 8); p += 8 + (long long) len + (len & 1)) {
        len = le32(b + 4);
        if (memcmp(b, "data", 4) == 0) {
            if (byteRate <= 0)
                return 0;
            in->ms = (len < size - p - 8 ? len : size - p - 8) * 1000 / byteRate;
            return 1;
        }
        if (memcmp(b, "fmt ", 4) == 0 && at(f, p + 8, b, 16)) {
            in->channels = le16(b + 2);
            in->rate = (int) le32(b + 4);
            byteRate = (int) le32(b + 8);
            in->bitrate = byteRate * 8;
        }
    }
    return 0;
}

/* The MP4 boxes from off to end; containers are read into. */
static void boxes(FILE *f, long long off, long long end, Info *in) {
    unsigned char b[96];
    while (off + 8 <= end && at(f, off, b, 8)) {
        long long len = be32(b), head = 8;
        char type[5] = {0};
        memcpy(type, b + 4, 4);
        if (len == 1 && at(f, off + 8, b, 8)) {
            len = (long long) be32(b) << 32 | be32(b + 4);
            head = 16;
        } else if (len == 0) {
            len = end - off;
        }
        if (len < head)
            return;
        long long body = off + head;
        if (!strcmp(type, "moov") || !strcmp(type, "trak") || !strcmp(type, "mdia") || !strcmp(type, "minf")
                || !strcmp(type, "stbl")) {
            if (!strcmp(type, "trak"))
                in->handler[0] = 0;
            boxes(f, body, off + len, in);
        } else if (!strcmp(type, "mvhd") && at(f, body, b, 32)) {
            if (b[0] == 1)
                in->ms = be32(b + 20) ? ((long long) be32(b + 24) << 32 | be32(b + 28)) * 1000 / be32(b + 20) : 0;
            else
                in->ms = be32(b + 12) ? (long long) be32(b + 16) * 1000 / be32(b + 12) : 0;
        } else if (!strcmp(type, "tkhd") && at(f, body, b, 1) && at(f, body, b, b[0] == 1 ? 96 : 84)) {
            unsigned char *size = b + (b[0] == 1 ? 88 : 76);
            if (be32(size) >> 16 && be32(size + 4) >> 16 && in->width == 0) {
                in->width = be32(size) >> 16;
                in->height = be32(size + 4) >> 16;
            }
        } else if (!strcmp(type, "hdlr") && at(f, body, b, 12)) {
            memcpy(in->handler, b + 8, 4);
            in->handler[4] = 0;
        } else if (!strcmp(type, "stsd") && !strcmp(in->handler, "soun") && in->rate == 0 && at(f, body, b, 44)) {
            in->channels = b[8 + 24] << 8 | b[8 + 25];
            in->rate = (int) (be32(b + 8 + 32) >> 16);
        } else if (!strcmp(type, "stsz") && at(f, body, b, 12)) {
            uint32_t each = be32(b + 4), count = be32(b + 8);
            if (!strcmp(in->handler, "vide") && in->frames == 0) {
                in->frames = (int) count;
            } else if (!strcmp(in->handler, "soun") && in->soundBytes == 0) {
                long long sum = (long long) each * count;
                for (uint32_t i = 0; each == 0 && i < count && at(f, body + 12 + 4LL * i, b, 4); i++)
                    sum += be32(b);
                in->soundBytes = sum;
            }
        }
        off += len;
    }
}

static int mp4(FILE *f, long long size, Info *in) {
    boxes(f, 0, size, in);
    if (in->ms <= 0)
        return 0;
    in->bitrate = (int) (in->soundBytes * 8 * 1000 / in->ms);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1getMediaInfo(JNIEnv *env,
        jclass clazz, jstring path, jintArray flags, jintArray audiot, jobjectArray directpath) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (!f)
        return -1;
    Info in;
    memset(&in, 0, sizeof in);
    unsigned char h[12] = {0};
    fseeko(f, 0, SEEK_END);
    long long size = ftello(f);
    at(f, 0, h, 12);
    int ok = memcmp(h, "RIFF", 4) == 0 && memcmp(h + 8, "WAVE", 4) == 0 ? wav(f, size, &in)
            : memcmp(h + 4, "ftyp", 4) == 0 || memcmp(h + 4, "moov", 4) == 0 ? mp4(f, size, &in)
            : mp3(f, size, &in);
    fclose(f);
    if (!ok || in.ms <= 0)
        return -1;
    jint video[7], sound[5];
    (*env)->GetIntArrayRegion(env, flags, 0, 7, video);
    (*env)->GetIntArrayRegion(env, audiot, 0, 5, sound);
    video[5] = in.width;
    video[6] = in.height;
    if (in.frames > 0)
        video[4] = (jint) ((in.frames * 1000LL + in.ms / 2) / in.ms);
    sound[0] = in.rate;
    sound[1] = in.channels;
    sound[4] = in.bitrate;
    (*env)->SetIntArrayRegion(env, flags, 0, 7, video);
    (*env)->SetIntArrayRegion(env, audiot, 0, 5, sound);
    return (jint) in.ms;
}
