/*
 * Stand-in for libgojni.so, the Go library behind the talsara bindings, which can't be had. It
 * holds the natives of talsara.Talsara that TalsaRaManager calls, and each hands on to the
 * static method of the same name in talsara.GoTalsara (stubs/talsara/GoTalsara.java), where the
 * stand-in's work is done. The build compiles it with gcc for the machine it runs on; go.Seq
 * loads it, as the real Seq loads libgojni.
 */
#include <jni.h>

static jclass go(JNIEnv *env) {
    /* Called from a native of talsara.Talsara, so the class loader is Talsara's. */
    return (*env)->FindClass(env, "talsara/GoTalsara");
}

static jobject callObject(JNIEnv *env, const char *name) {
    jclass c = go(env);
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, name, "()Ljava/lang/String;"));
}

static jlong callLong(JNIEnv *env, const char *name) {
    jclass c = go(env);
    return (*env)->CallStaticLongMethod(env, c, (*env)->GetStaticMethodID(env, c, name, "()J"));
}

JNIEXPORT void JNICALL Java_talsara_Talsara__1init(JNIEnv *env, jclass talsara) {
}

JNIEXPORT jstring JNICALL Java_talsara_Talsara_getVersion(JNIEnv *env, jclass talsara) {
    return (jstring) callObject(env, "getVersion");
}

JNIEXPORT jstring JNICALL Java_talsara_Talsara_start(JNIEnv *env, jclass talsara, jstring configJson) {
    jclass c = go(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "start", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, c, m, configJson);
}

JNIEXPORT jstring JNICALL Java_talsara_Talsara_stop(JNIEnv *env, jclass talsara) {
    return (jstring) callObject(env, "stop");
}

JNIEXPORT jlong JNICALL Java_talsara_Talsara_getState(JNIEnv *env, jclass talsara) {
    return callLong(env, "getState");
}

JNIEXPORT jlong JNICALL Java_talsara_Talsara_getBytesIn(JNIEnv *env, jclass talsara) {
    return callLong(env, "getBytesIn");
}

JNIEXPORT jlong JNICALL Java_talsara_Talsara_getBytesOut(JNIEnv *env, jclass talsara) {
    return callLong(env, "getBytesOut");
}

JNIEXPORT jstring JNICALL Java_talsara_Talsara_testConnection(JNIEnv *env, jclass talsara, jstring domain,
                                                             jlong port, jlong timeoutSec) {
    jclass c = go(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "testConnection", "(Ljava/lang/String;JJ)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, c, m, domain, port, timeoutSec);
}
