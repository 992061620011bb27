/*
 * Stand-in for the native library "mediacore" that CropPhotoActivity loads.
 * The real library holds the content server's address and authorization; this one
 * returns, for each native method, the value of a Java system property, so that a
 * setting points the app at the local stand-in content server (stubs/server).
 *   getSMS()             -> mediacore.sms   (wishes list URL)
 *   getContext()         -> mediacore.context (effect-template list URL)
 *   getBaseContextData() -> mediacore.auth  (Authorization header)
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *key, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, fallback));
}

JNIEXPORT jstring JNICALL
Java_com_pelvolin_lovevideomaker_activity_CropPhotoActivity_getSMS(JNIEnv *env, jclass cls) {
    return property(env, "mediacore.sms", "http://127.0.0.1:8765/wishes");
}

JNIEXPORT jstring JNICALL
Java_com_pelvolin_lovevideomaker_activity_CropPhotoActivity_getContext(JNIEnv *env, jobject self) {
    return property(env, "mediacore.context", "http://127.0.0.1:8765/templates");
}

JNIEXPORT jstring JNICALL
Java_com_pelvolin_lovevideomaker_activity_CropPhotoActivity_getBaseContextData(JNIEnv *env, jclass cls) {
    return property(env, "mediacore.auth", "local");
}
