/*
 * Stand-in for the engine's player (com.alvaza.internal.editor.EnhanceVideoEditor): per editor it keeps the length of
 * the built timeline (the latest M.getEndTime of its sources, ms, taken at build), the play state and a position
 * that runs on the wall clock while playing; build tells the Java side "prepared" the way the engine does
 * (postEventFromNative).
 * It draws and decodes nothing. Editors are told apart by System.identityHashCode.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <time.h>

typedef struct Player {
    jint owner;
    jobject weak;       /* global ref to the WeakReference handed to native_setup */
    jint duration;      /* ms, of the built timeline */
    jint position;      /* ms, at startedAt while playing */
    int playing;
    jlong startedAt;    /* ms, monotonic */
    struct Player *next;
} Player;

static Player *players;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static jlong now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (jlong) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static jint owner_of(JNIEnv *env, jobject thiz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID id = (*env)->GetStaticMethodID(env, system, "identityHashCode", "(Ljava/lang/Object;)I");
    jint h = (*env)->CallStaticIntMethod(env, system, id, thiz);
    (*env)->DeleteLocalRef(env, system);
    return h;
}

/* The player of thiz, made on first use. Call with the lock held. */
static Player *player_of(JNIEnv *env, jobject thiz) {
    jint owner = owner_of(env, thiz);
    for (Player *p = players; p; p = p->next) {
        if (p->owner == owner) return p;
    }
    Player *p = calloc(1, sizeof(Player));
    p->owner = owner;
    p->next = players;
    players = p;
    return p;
}

/* Position now; playing stops at the end. Call with the lock held. */
static jint position_of(Player *p) {
    if (p->playing) {
        jlong pos = p->position + (now_ms() - p->startedAt);
        if (pos >= p->duration) {
            p->playing = 0;
            p->position = p->duration;
        } else {
            return (jint) pos;
        }
    }
    return p->position;
}

/* The editor's handle to its native side (m_lNativeContext): events reach its listeners only while it is set. */
static void set_context(JNIEnv *env, jobject thiz, jlong value) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID fid = (*env)->GetFieldID(env, cls, "m_lNativeContext", "J");
    (*env)->DeleteLocalRef(env, cls);
    if (fid) {
        (*env)->SetLongField(env, thiz, fid, value);
    } else {
        (*env)->ExceptionClear(env);
    }
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1setup(JNIEnv *env, jobject thiz,
        jobject jglthis, jobject nodethis) {
    (void) nodethis;
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    if (p->weak) (*env)->DeleteGlobalRef(env, p->weak);
    p->weak = jglthis ? (*env)->NewGlobalRef(env, jglthis) : NULL;
    pthread_mutex_unlock(&lock);
    set_context(env, thiz, (jlong) (intptr_t) p);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1release(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    p->playing = 0;
    if (p->weak) (*env)->DeleteGlobalRef(env, p->weak);
    p->weak = NULL;
    pthread_mutex_unlock(&lock);
    set_context(env, thiz, 0);
}

/* End of the timeline: the latest end (M.getEndTime, ms) among the editor's sources (its field mediaList). */
static jint timeline_end(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID fid = (*env)->GetFieldID(env, cls, "mediaList", "Lcom/alvaza/internal/editor/EnhanceVideoEditor$MediaList;");
    (*env)->DeleteLocalRef(env, cls);
    if (!fid) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jobject list = (*env)->GetObjectField(env, thiz, fid);
    if (!list) return 0;
    jclass listCls = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, listCls, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listCls, "get", "(I)Ljava/lang/Object;");
    jclass mCls = (*env)->FindClass(env, "com/alvaza/internal/editor/modal/M");
    jmethodID endTime = (*env)->GetMethodID(env, mCls, "getEndTime", "()I");
    jint end = 0, n = (*env)->CallIntMethod(env, list, size);
    for (jint i = 0; i < n; i++) {
        jobject m = (*env)->CallObjectMethod(env, list, get, i);
        if (!m) continue;
        jint e = (*env)->CallIntMethod(env, m, endTime);
        if (e > end) end = e;
        (*env)->DeleteLocalRef(env, m);
    }
    (*env)->DeleteLocalRef(env, mCls);
    (*env)->DeleteLocalRef(env, listCls);
    (*env)->DeleteLocalRef(env, list);
    return end;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1build(JNIEnv *env, jobject thiz,
        jint videoWidth, jint videoHeight, jint preview, jint mask) {
    (void) videoWidth; (void) videoHeight; (void) preview; (void) mask;
    jint end = timeline_end(env, thiz);
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    p->playing = 0;
    p->duration = end;
    if (p->position > p->duration) p->position = p->duration;
    jobject weak = p->weak ? (*env)->NewLocalRef(env, p->weak) : NULL;
    pthread_mutex_unlock(&lock);
    if (weak) {
        jclass cls = (*env)->FindClass(env, "com/alvaza/internal/editor/EnhanceVideoEditor");
        jmethodID post = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
                "(Ljava/lang/Object;IIILjava/lang/Object;)Ljava/lang/Object;");
        jobject r = (*env)->CallStaticObjectMethod(env, cls, post, weak, 1 /* prepared */, 0, 0, NULL);
        if (r) (*env)->DeleteLocalRef(env, r);
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, weak);
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1start(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    if (!p->playing && p->duration > 0) {
        if (p->position >= p->duration) p->position = 0;
        p->playing = 1;
        p->startedAt = now_ms();
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1pause(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    p->position = position_of(p);
    p->playing = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1stop(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    p->playing = 0;
    p->position = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1reset(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    p->playing = 0;
    p->position = 0;
    p->duration = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1seekTo(JNIEnv *env, jobject thiz,
        jint msec, jint seekFlag) {
    (void) seekFlag;
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    p->position = msec < 0 ? 0 : (msec > p->duration ? p->duration : msec);
    p->startedAt = now_ms();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1isPlaying(JNIEnv *env,
        jobject thiz) {
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    position_of(p);
    jboolean r = p->playing ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1getDuration(JNIEnv *env,
        jobject thiz) {
    pthread_mutex_lock(&lock);
    jint d = player_of(env, thiz)->duration;
    pthread_mutex_unlock(&lock);
    return d;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1getCurrentPosition(JNIEnv *env,
        jobject thiz) {
    pthread_mutex_lock(&lock);
    jint pos = position_of(player_of(env, thiz));
    pthread_mutex_unlock(&lock);
    return pos;
}
