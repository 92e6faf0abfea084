/*
 * Stand-in for the app's missing native library "native-lib" (com.vd.secret.util.JniUtil).
 * The real library hides the request secret; nothing is decoded or put in its place here:
 * getFuck answers an empty string.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_vd_secret_util_JniUtil_getFuck(JNIEnv *env, jclass clazz, jobject context, jlong time) {
    return (*env)->NewStringUTF(env, "");
}
