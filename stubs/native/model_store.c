/*
 * Stand-in for the engine's native slots of its model objects (com.alvaza.internal.editor.modal.M): a plain
 * in-memory store, per object and slot, of the whole numbers, byte arrays and lists of numbers the Java side
 * writes with native_setData / native_setArrayData, so that the getters read back what was set. Not the engine.
 * Objects are told apart by System.identityHashCode.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

typedef struct Entry {
    jint owner;
    jint slot;
    jlong value;
    jbyte *bytes;   /* NULL when no byte array is set */
    jsize byteCount;
    jlong *list;
    jint listCount, listCap;
    struct Entry *next;
} Entry;

#define BUCKETS 4096
static Entry *table[BUCKETS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static jint owner_of(JNIEnv *env, jobject thiz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID id = (*env)->GetStaticMethodID(env, system, "identityHashCode", "(Ljava/lang/Object;)I");
    jint h = (*env)->CallStaticIntMethod(env, system, id, thiz);
    (*env)->DeleteLocalRef(env, system);
    return h;
}

/* Finds the entry of (owner, slot); makes it when create is set. Call with the lock held. */
static Entry *find(jint owner, jint slot, int create) {
    unsigned b = ((unsigned) owner * 31u + (unsigned) slot) % BUCKETS;
    for (Entry *e = table[b]; e; e = e->next) {
        if (e->owner == owner && e->slot == slot) return e;
    }
    if (!create) return NULL;
    Entry *e = calloc(1, sizeof(Entry));
    e->owner = owner;
    e->slot = slot;
    e->next = table[b];
    table[b] = e;
    return e;
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_modal_M_native_1setData__IJ(JNIEnv *env, jobject thiz,
        jint slot, jlong value) {
    jint owner = owner_of(env, thiz);
    pthread_mutex_lock(&lock);
    find(owner, slot, 1)->value = value;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_modal_M_native_1setData__I_3B(JNIEnv *env, jobject thiz,
        jint slot, jbyteArray value) {
    jint owner = owner_of(env, thiz);
    jsize n = value ? (*env)->GetArrayLength(env, value) : 0;
    jbyte *copy = NULL;
    if (value) {
        copy = malloc(n > 0 ? n : 1);
        (*env)->GetByteArrayRegion(env, value, 0, n, copy);
    }
    pthread_mutex_lock(&lock);
    Entry *e = find(owner, slot, 1);
    free(e->bytes);
    e->bytes = copy;
    e->byteCount = n;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_alvaza_internal_editor_modal_M_native_1getLong(JNIEnv *env, jobject thiz, jint slot) {
    jint owner = owner_of(env, thiz);
    pthread_mutex_lock(&lock);
    Entry *e = find(owner, slot, 0);
    jlong v = e ? e->value : 0;
    pthread_mutex_unlock(&lock);
    return v;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_modal_M_native_1getInteger(JNIEnv *env, jobject thiz, jint slot) {
    return (jint) Java_com_alvaza_internal_editor_modal_M_native_1getLong(env, thiz, slot);
}

JNIEXPORT jbyteArray JNICALL Java_com_alvaza_internal_editor_modal_M_native_1getByteArray(JNIEnv *env, jobject thiz,
        jint slot) {
    jint owner = owner_of(env, thiz);
    jbyteArray out = NULL;
    pthread_mutex_lock(&lock);
    Entry *e = find(owner, slot, 0);
    if (e && e->bytes) {
        out = (*env)->NewByteArray(env, e->byteCount);
        if (out) (*env)->SetByteArrayRegion(env, out, 0, e->byteCount, e->bytes);
    }
    pthread_mutex_unlock(&lock);
    return out;
}

/* index -1 (or the list's length) appends; an index inside the list replaces. */
JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_modal_M_native_1setArrayData(JNIEnv *env, jobject thiz,
        jint slot, jint index, jlong value) {
    jint owner = owner_of(env, thiz);
    pthread_mutex_lock(&lock);
    Entry *e = find(owner, slot, 1);
    if (index >= 0 && index < e->listCount) {
        e->list[index] = value;
    } else {
        if (e->listCount == e->listCap) {
            e->listCap = e->listCap ? e->listCap * 2 : 8;
            e->list = realloc(e->list, sizeof(jlong) * e->listCap);
        }
        e->list[e->listCount++] = value;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jlong JNICALL Java_com_alvaza_internal_editor_modal_M_native_1getArrayData(JNIEnv *env, jobject thiz,
        jint slot, jint index) {
    jint owner = owner_of(env, thiz);
    pthread_mutex_lock(&lock);
    Entry *e = find(owner, slot, 0);
    jlong v = (e && index >= 0 && index < e->listCount) ? e->list[index] : 0;
    pthread_mutex_unlock(&lock);
    return v;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_modal_M_native_1getArrayDataSize(JNIEnv *env, jobject thiz,
        jint slot) {
    jint owner = owner_of(env, thiz);
    pthread_mutex_lock(&lock);
    Entry *e = find(owner, slot, 0);
    jint n = e ? e->listCount : 0;
    pthread_mutex_unlock(&lock);
    return n;
}

/* Empties the list; returns how many values it held. */
JNIEXPORT jint JNICALL Java_com_alvaza_internal_editor_modal_M_native_1removeArrayData(JNIEnv *env, jobject thiz,
        jint slot) {
    jint owner = owner_of(env, thiz);
    pthread_mutex_lock(&lock);
    Entry *e = find(owner, slot, 0);
    jint n = e ? e->listCount : 0;
    if (e) e->listCount = 0;
    pthread_mutex_unlock(&lock);
    return n;
}
