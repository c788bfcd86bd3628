/* Stand-in for the game's native library (its C++/Lua side, not rebuilt here): each of
   SdkInterface's native methods hands its string to android.util.Log.i, tagged with its name. */
#include <jni.h>

static void log_info(JNIEnv *env, const char *tag, jstring msg)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, tag), msg);
}

#define NATIVE(name) \
    JNIEXPORT void JNICALL Java_org_cocos2dx_lua_SdkInterface_##name(JNIEnv *env, jobject self, jstring msg) \
    { log_info(env, #name, msg); }

NATIVE(onNativeSdkLoginSuccess)
NATIVE(onNativeSdkLoginWindowExit)
NATIVE(onNativeSdkInitSuccess)
NATIVE(onNativeSdkNotiyNoInit)
NATIVE(onNativeSdkLogoutResult)
NATIVE(onNativeSdkInitFailed)
