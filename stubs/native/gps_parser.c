/* Stand-in for the native GPS track parser libmp4Parser-lib (gpsparser.GPSParser.parser), part of the stand-ins for
 * the native libraries the Java code loads; not the real parser of the cameras' video boxes. It reads the fixes that
 * a file carries as NMEA RMC sentences ("$GPRMC,hhmmss.ss,A,ddmm.mmmm,N,dddmm.mmmm,E,knots,course,ddmmyy,...*CS",
 * any talker: GP, GN, ...) wherever they stand in the file, and returns them in file order as GPSModel entries
 * (latitude and longitude in signed decimal degrees, speed in knots as recorded, course in degrees). A sentence whose
 * checksum is given and wrong, or whose fields don't parse, is skipped. A file that can't be read gives null. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int year, month, day, hour, minute, second;
    char status;
    double lat, lon;
    float speed, angle;
} Fix;

/* ddmm.mmmm (or dddmm.mmmm) and its hemisphere to signed decimal degrees; 0 when the field is not a number. */
static int degrees(const char *field, const char *hemi, double *out) {
    char *end;
    double v = strtod(field, &end);
    if (end == field || (*hemi != 'N' && *hemi != 'S' && *hemi != 'E' && *hemi != 'W'))
        return 0;
    int whole = (int)(v / 100);
    double d = whole + (v - whole * 100) / 60.0;
    *out = (*hemi == 'S' || *hemi == 'W') ? -d : d;
    return 1;
}

static int two(const char *s) { return (s[0] - '0') * 10 + (s[1] - '0'); }

static int digits(const char *s, int n) {
    for (int i = 0; i < n; i++)
        if (s[i] < '0' || s[i] > '9')
            return 0;
    return 1;
}

/* One sentence from '$' up to (not including) its line end; 1 and *fix filled when it is a valid RMC sentence. */
static int parse_rmc(char *s, Fix *fix) {
    size_t len = strlen(s);
    if (len < 7 || s[0] != '$' || strncmp(s + 3, "RMC,", 4) != 0)
        return 0;
    char *star = strchr(s, '*');
    if (star != NULL) {
        unsigned sum = 0;
        for (char *p = s + 1; p < star; p++)
            sum ^= (unsigned char)*p;
        if (strlen(star) < 3 || strtoul((char[]){star[1], star[2], 0}, NULL, 16) != sum)
            return 0;
        *star = 0;
    }
    char *f[13] = {0};
    int n = 0;
    for (char *p = s; p != NULL && n < 13; n++) {
        f[n] = p;
        p = strchr(p, ',');
        if (p != NULL)
            *p++ = 0;
    }
    if (n < 10 || strlen(f[1]) < 6 || !digits(f[1], 6) || strlen(f[9]) < 6 || !digits(f[9], 6))
        return 0;
    if ((f[2][0] != 'A' && f[2][0] != 'V') || !degrees(f[3], f[4], &fix->lat) || !degrees(f[5], f[6], &fix->lon))
        return 0;
    fix->hour = two(f[1]);
    fix->minute = two(f[1] + 2);
    fix->second = two(f[1] + 4);
    fix->status = f[2][0];
    fix->speed = (float)atof(f[7]);
    fix->angle = (float)atof(f[8]);
    fix->day = two(f[9]);
    fix->month = two(f[9] + 2);
    fix->year = 2000 + two(f[9] + 4);
    return 1;
}

static void set_int(JNIEnv *env, jclass c, jobject o, const char *name, int v) {
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, name, "I"), v);
}

JNIEXPORT jobjectArray JNICALL Java_org_prirelio_sjcam_zone_gpsparser_GPSParser_parser(JNIEnv *env, jobject self,
                                                                                     jstring path) {
    (void)self;
    if (path == NULL)
        return NULL;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *in = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (in == NULL)
        return NULL;
    Fix *fixes = NULL;
    size_t count = 0, cap = 0;
    char line[128];
    size_t used = 0;
    int inside = 0, c;
    while ((c = fgetc(in)) != EOF) {
        if (c == '$') {                     /* a sentence starts (a broken one before it is dropped) */
            inside = 1;
            used = 0;
        } else if (!inside) {
            continue;
        } else if (used == sizeof line - 1) {  /* longer than any sentence: not one */
            inside = 0;
        } else if (c == '\r' || c == '\n' || c == 0) {   /* a line end, or the end of a zero-padded field */
            line[used] = 0;
            inside = 0;
            Fix fix;
            if (parse_rmc(line, &fix)) {
                if (count == cap) {
                    cap = cap ? cap * 2 : 64;
                    Fix *grown = realloc(fixes, cap * sizeof(Fix));
                    if (grown == NULL)
                        break;
                    fixes = grown;
                }
                fixes[count++] = fix;
            }
            continue;
        }
        line[used++] = (char)c;
    }
    fclose(in);

    jclass model = (*env)->FindClass(env, "org/prirelio/sjcam/zone/gpsparser/GPSModel");
    if (model == NULL) {
        free(fixes);
        return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, model, "<init>", "()V");
    jobjectArray out = (*env)->NewObjectArray(env, (jsize)count, model, NULL);
    for (size_t i = 0; out != NULL && i < count; i++) {
        jobject o = (*env)->NewObject(env, model, init);
        set_int(env, model, o, "Year", fixes[i].year);
        set_int(env, model, o, "Month", fixes[i].month);
        set_int(env, model, o, "Day", fixes[i].day);
        set_int(env, model, o, "Hour", fixes[i].hour);
        set_int(env, model, o, "Minute", fixes[i].minute);
        set_int(env, model, o, "Second", fixes[i].second);
        (*env)->SetCharField(env, o, (*env)->GetFieldID(env, model, "Status", "C"), (jchar)fixes[i].status);
        (*env)->SetDoubleField(env, o, (*env)->GetFieldID(env, model, "Latitude", "D"), fixes[i].lat);
        (*env)->SetDoubleField(env, o, (*env)->GetFieldID(env, model, "Longitude", "D"), fixes[i].lon);
        (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, model, "Speed", "F"), fixes[i].speed);
        (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, model, "Angle", "F"), fixes[i].angle);
        (*env)->SetObjectArrayElement(env, out, (jsize)i, o);
        (*env)->DeleteLocalRef(env, o);
    }
    free(fixes);
    return out;
}
