/* Stand-in for the native request signer libSJRequestSign (JFHttpProtocol.getSign), part of the stand-ins for the
 * native libraries the Java code loads; not the real signer. It returns a non-empty signature computed from its
 * inputs: the lower-case hex MD5 of url followed by randomStr (a null argument counts as ""), so that a signed
 * request, e.g. a password login, goes on; the stand-in cloud server does not check it. */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const unsigned SHIFTS[64] = {
    7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
    5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
    4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
    6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static uint32_t rotl(uint32_t x, unsigned n) { return (x << n) | (x >> (32 - n)); }

/* MD5 (RFC 1321) of len bytes at data into out[16]. */
static void md5(const unsigned char *data, size_t len, unsigned char out[16]) {
    uint32_t k[64], h[4] = {0x67452301u, 0xefcdab89u, 0x98badcfeu, 0x10325476u};
    for (int i = 0; i < 64; i++)
        k[i] = (uint32_t)(fabs(sin((double)(i + 1))) * 4294967296.0);
    size_t total = ((len + 8) / 64 + 1) * 64;
    unsigned char *msg = calloc(total, 1);
    if (msg == NULL) {
        memset(out, 0, 16);
        return;
    }
    memcpy(msg, data, len);
    msg[len] = 0x80;
    uint64_t bits = (uint64_t)len * 8;
    for (int i = 0; i < 8; i++)
        msg[total - 8 + i] = (unsigned char)(bits >> (8 * i));
    for (size_t off = 0; off < total; off += 64) {
        uint32_t m[16];
        for (int i = 0; i < 16; i++) {
            const unsigned char *p = msg + off + 4 * i;
            m[i] = (uint32_t)p[0] | ((uint32_t)p[1] << 8) | ((uint32_t)p[2] << 16) | ((uint32_t)p[3] << 24);
        }
        uint32_t a = h[0], b = h[1], c = h[2], d = h[3];
        for (int i = 0; i < 64; i++) {
            uint32_t f;
            int g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                g = (5 * i + 1) % 16;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) % 16;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) % 16;
            }
            f = f + a + k[i] + m[g];
            a = d;
            d = c;
            c = b;
            b = b + rotl(f, SHIFTS[i]);
        }
        h[0] += a;
        h[1] += b;
        h[2] += c;
        h[3] += d;
    }
    free(msg);
    for (int i = 0; i < 4; i++)
        for (int j = 0; j < 4; j++)
            out[4 * i + j] = (unsigned char)(h[i] >> (8 * j));
}

/* Appends the modified UTF-8 bytes of s (nothing for null) at buf + *len. */
static void append(JNIEnv *env, jstring s, char *buf, size_t *len) {
    if (s == NULL)
        return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL)
        return;
    size_t n = strlen(c);
    memcpy(buf + *len, c, n);
    *len += n;
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT jstring JNICALL Java_org_prirelio_sjcam_zone_protocol_JFHttpProtocol_getSign(JNIEnv *env, jclass clazz,
                                                                                      jstring url, jstring randomStr) {
    (void)clazz;
    size_t cap = 1;
    if (url != NULL)
        cap += (size_t)(*env)->GetStringUTFLength(env, url);
    if (randomStr != NULL)
        cap += (size_t)(*env)->GetStringUTFLength(env, randomStr);
    char *joined = malloc(cap);
    if (joined == NULL)
        return (*env)->NewStringUTF(env, "0");
    size_t len = 0;
    append(env, url, joined, &len);
    append(env, randomStr, joined, &len);
    unsigned char digest[16];
    md5((const unsigned char *)joined, len, digest);
    free(joined);
    static const char HEX[] = "0123456789abcdef";
    char hex[33];
    for (int i = 0; i < 16; i++) {
        hex[2 * i] = HEX[digest[i] >> 4];
        hex[2 * i + 1] = HEX[digest[i] & 15];
    }
    hex[32] = 0;
    return (*env)->NewStringUTF(env, hex);
}
