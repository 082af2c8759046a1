/*
 * Stand-in for the engine's player (com.alvaza.internal.editor.EnhanceVideoEditor): per editor it keeps the length of
 * the timeline once built (the latest M.getEndTime of its sources, ms, read again whenever the length or position is
 * used, so sources added, removed or moved after the build count as the engine's refresh takes them), the play state
 * and a position that runs on the wall clock while playing; after a build it tells the Java side "prepared" the way
 * the engine does (postEventFromNative; built on a worker thread, once that thread has gone on from build), and
 * while playing tells it the position and length every 40 ms from a thread of its own, up to the end, as the engine's
 * position event does, and at the end that it has completed. It draws and decodes nothing. Editors are told apart
 * by System.identityHashCode.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <time.h>

typedef struct Player {
    jint owner;
    jobject weak;       /* global ref to the WeakReference handed to native_setup */
    int built;          /* built since the last reset */
    jint duration;      /* ms, of the built timeline */
    jint position;      /* ms, at startedAt while playing */
    int playing;
    int ticking;        /* its position thread runs */
    int ended;          /* reached the end while playing, not yet told */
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

/* Position now; playing stops at the end, which the position thread then tells. Call with the lock held. */
static jint position_of(Player *p) {
    if (p->playing) {
        jlong pos = p->position + (now_ms() - p->startedAt);
        if (pos >= p->duration) {
            p->playing = 0;
            p->position = p->duration;
            p->ended = 1;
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

/* End of the timeline: the latest end (M.getEndTime, ms) among the editor's sources (its field mediaList, read under
 * the list's lock). */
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
    (*env)->MonitorEnter(env, list);
    jint end = 0, n = (*env)->CallIntMethod(env, list, size);
    for (jint i = 0; i < n; i++) {
        jobject m = (*env)->CallObjectMethod(env, list, get, i);
        if ((*env)->ExceptionCheck(env)) {   /* emptied meanwhile by an unsynchronised clear */
            (*env)->ExceptionClear(env);
            break;
        }
        if (!m) continue;
        jint e = (*env)->CallIntMethod(env, m, endTime);
        if (e > end) end = e;
        (*env)->DeleteLocalRef(env, m);
    }
    (*env)->MonitorExit(env, list);
    (*env)->DeleteLocalRef(env, mCls);
    (*env)->DeleteLocalRef(env, listCls);
    (*env)->DeleteLocalRef(env, list);
    return end;
}

/* The player of thiz with its length read again from the sources once built. Returns with the lock held. */
static Player *current(JNIEnv *env, jobject thiz) {
    jint end = timeline_end(env, thiz);
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    if (p->built) {
        p->duration = end;
        if (p->position > end) p->position = end;
    }
    return p;
}

/* Tells the editor an event (postEventFromNative). Call without the lock held. */
static void post_event(JNIEnv *env, jclass cls, jobject weak, jint why, jint arg1, jint arg2) {
    jmethodID post = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
            "(Ljava/lang/Object;IIILjava/lang/Object;)Ljava/lang/Object;");
    jobject r = (*env)->CallStaticObjectMethod(env, cls, post, weak, why, arg1, arg2, NULL);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (r) (*env)->DeleteLocalRef(env, r);
}

/* A "prepared" on its way from the engine's own thread: it comes once the thread that built has gone on from build
 * (finished its task: waiting or ended), as the engine's comes after its preparing. */
typedef struct Prepared {
    JavaVM *vm;
    jclass cls;         /* global ref: EnhanceVideoEditor (found on the caller's thread, whose class loader knows it) */
    jobject weak;       /* global ref to the editor's WeakReference */
    jobject caller;     /* global ref to the thread that built */
} Prepared;

static void *prepared_later(void *arg) {
    Prepared *e = arg;
    JNIEnv *env;
    if ((*e->vm)->AttachCurrentThreadAsDaemon(e->vm, (void **) &env, NULL) == JNI_OK) {
        jclass threadCls = (*env)->FindClass(env, "java/lang/Thread");
        jmethodID getState = (*env)->GetMethodID(env, threadCls, "getState", "()Ljava/lang/Thread$State;");
        jclass enumCls = (*env)->FindClass(env, "java/lang/Enum");
        jmethodID ordinal = (*env)->GetMethodID(env, enumCls, "ordinal", "()I");
        struct timespec tick = {0, 1000000L};
        for (int i = 0; i < 5000; i++) {   /* at most about 5 s */
            jobject state = (*env)->CallObjectMethod(env, e->caller, getState);
            jint o = state ? (*env)->CallIntMethod(env, state, ordinal) : 5;
            if (state) (*env)->DeleteLocalRef(env, state);
            if (o >= 3) break;             /* WAITING, TIMED_WAITING or TERMINATED */
            nanosleep(&tick, NULL);
        }
        post_event(env, e->cls, e->weak, 1 /* prepared */, 0, 0);
        (*env)->DeleteLocalRef(env, enumCls);
        (*env)->DeleteLocalRef(env, threadCls);
        (*env)->DeleteGlobalRef(env, e->cls);
        (*env)->DeleteGlobalRef(env, e->weak);
        (*env)->DeleteGlobalRef(env, e->caller);
        (*e->vm)->DetachCurrentThread(e->vm);
    }
    free(e);
    return NULL;
}

/* True on a thread with no looper of its own (a worker): its task goes on after build. */
static int on_worker(JNIEnv *env) {
    jclass looper = (*env)->FindClass(env, "android/os/Looper");
    if (!looper) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jobject mine = (*env)->CallStaticObjectMethod(env, looper,
            (*env)->GetStaticMethodID(env, looper, "myLooper", "()Landroid/os/Looper;"));
    (*env)->DeleteLocalRef(env, looper);
    if (mine) (*env)->DeleteLocalRef(env, mine);
    return mine == NULL;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1build(JNIEnv *env, jobject thiz,
        jint videoWidth, jint videoHeight, jint preview, jint mask) {
    (void) videoWidth; (void) videoHeight; (void) preview; (void) mask;
    jint end = timeline_end(env, thiz);
    pthread_mutex_lock(&lock);
    Player *p = player_of(env, thiz);
    p->playing = 0;
    p->built = 1;
    p->duration = end;
    if (p->position > p->duration) p->position = p->duration;
    jobject weak = p->weak ? (*env)->NewLocalRef(env, p->weak) : NULL;
    pthread_mutex_unlock(&lock);
    if (weak) {
        jclass cls = (*env)->FindClass(env, "com/alvaza/internal/editor/EnhanceVideoEditor");
        if (on_worker(env)) {
            jclass threadCls = (*env)->FindClass(env, "java/lang/Thread");
            jobject caller = (*env)->CallStaticObjectMethod(env, threadCls,
                    (*env)->GetStaticMethodID(env, threadCls, "currentThread", "()Ljava/lang/Thread;"));
            Prepared *e = calloc(1, sizeof(Prepared));
            (*env)->GetJavaVM(env, &e->vm);
            e->cls = (*env)->NewGlobalRef(env, cls);
            e->weak = (*env)->NewGlobalRef(env, weak);
            e->caller = (*env)->NewGlobalRef(env, caller);
            (*env)->DeleteLocalRef(env, caller);
            (*env)->DeleteLocalRef(env, threadCls);
            pthread_t t;
            pthread_create(&t, NULL, prepared_later, e);
            pthread_detach(t);
        } else {
            /* a looper thread: the event waits in its queue behind the current task */
            post_event(env, cls, weak, 1 /* prepared */, 0, 0);
        }
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, weak);
    }
    return 0;
}

/* A player's position thread: while it plays, the position and length (ms) every 40 ms as the engine's position
 * event (5: arg1 the position, arg2 the length), the last one at the end, followed there by the completion event (2),
 * also when another caller's position_of reached the end first; it ends once the player has stopped. */
typedef struct Ticker {
    JavaVM *vm;
    Player *p;
    jclass cls;         /* global ref: EnhanceVideoEditor (found on the caller's thread, whose class loader knows it) */
    jobject weak;       /* global ref to the editor's WeakReference */
} Ticker;

static void *tick(void *arg) {
    Ticker *t = arg;
    JNIEnv *env;
    if ((*t->vm)->AttachCurrentThreadAsDaemon(t->vm, (void **) &env, NULL) == JNI_OK) {
        struct timespec step = {0, 40000000L};
        for (;;) {
            nanosleep(&step, NULL);
            pthread_mutex_lock(&lock);
            int was = t->p->playing && t->p->weak;
            jint pos = position_of(t->p), duration = t->p->duration;
            int more = was && t->p->playing;
            int ended = t->p->ended && t->p->weak;
            t->p->ended = 0;
            if (!more) t->p->ticking = 0;
            pthread_mutex_unlock(&lock);
            if (was || ended) post_event(env, t->cls, t->weak, 5 /* position */, pos, duration);
            if (ended) post_event(env, t->cls, t->weak, 2 /* complete */, 0, 0);
            if (!more) break;
        }
        (*env)->DeleteGlobalRef(env, t->cls);
        (*env)->DeleteGlobalRef(env, t->weak);
        (*t->vm)->DetachCurrentThread(t->vm);
    } else {
        pthread_mutex_lock(&lock);
        t->p->ticking = 0;
        pthread_mutex_unlock(&lock);
    }
    free(t);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1start(JNIEnv *env, jobject thiz) {
    Player *p = current(env, thiz);
    if (!p->playing && p->duration > 0) {
        if (p->position >= p->duration) p->position = 0;
        p->playing = 1;
        p->ended = 0;
        p->startedAt = now_ms();
    }
    Ticker *t = NULL;
    if (p->playing && !p->ticking && p->weak) {
        p->ticking = 1;
        t = calloc(1, sizeof(Ticker));
        t->p = p;
        t->weak = (*env)->NewGlobalRef(env, p->weak);
    }
    pthread_mutex_unlock(&lock);
    if (t) {
        (*env)->GetJavaVM(env, &t->vm);
        jclass cls = (*env)->FindClass(env, "com/alvaza/internal/editor/EnhanceVideoEditor");
        t->cls = (*env)->NewGlobalRef(env, cls);
        (*env)->DeleteLocalRef(env, cls);
        pthread_t th;
        pthread_create(&th, NULL, tick, t);
        pthread_detach(th);
    }
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1pause(JNIEnv *env, jobject thiz) {
    Player *p = current(env, thiz);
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
    p->built = 0;
    p->duration = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1seekTo(JNIEnv *env, jobject thiz,
        jint msec, jint seekFlag) {
    (void) seekFlag;
    Player *p = current(env, thiz);
    p->position = msec < 0 ? 0 : (msec > p->duration ? p->duration : msec);
    p->startedAt = now_ms();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1isPlaying(JNIEnv *env,
        jobject thiz) {
    Player *p = current(env, thiz);
    position_of(p);
    jboolean r = p->playing ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1getDuration(JNIEnv *env,
        jobject thiz) {
    jint d = current(env, thiz)->duration;
    pthread_mutex_unlock(&lock);
    return d;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_EnhanceVideoEditor_native_1getCurrentPosition(JNIEnv *env,
        jobject thiz) {
    jint pos = position_of(current(env, thiz));
    pthread_mutex_unlock(&lock);
    return pos;
}
