/* Stand-in for the engine's Lua side (libbaseapi): GameHelper.nativeCallLuaFunc prints each call
 * as one line "name|code|text" through Java's System.out, so a run shows what reaches Lua. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_game_core_GameHelper_nativeCallLuaFunc(JNIEnv *env, jclass cls, jstring name, jint code, jstring text) {
    const char *n = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
    const char *t = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    size_t size = (n ? strlen(n) : 4) + (t ? strlen(t) : 4) + 16;
    char *line = malloc(size);
    snprintf(line, size, "%s|%d|%s", n ? n : "null", (int) code, t ? t : "null");
    if (n) (*env)->ReleaseStringUTFChars(env, name, n);
    if (t) (*env)->ReleaseStringUTFChars(env, text, t);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
    free(line);
}
