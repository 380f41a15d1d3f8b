/* Stand-in for the native game library libgame: each native method of com.solletor.game.game
 * prints its call and argument on stderr. */
#include <jni.h>
#include <stdio.h>

static void say(const char *name, int arg)
{
	fprintf(stderr, "libgame: %s(%d)\n", name, arg);
}

JNIEXPORT void JNICALL Java_com_solletor_game_game_setSdkLoginStatus(JNIEnv *env, jclass cls, jint status) { say("setSdkLoginStatus", status); }
JNIEXPORT void JNICALL Java_com_solletor_game_game_LoginGame(JNIEnv *env, jclass cls) { say("LoginGame", 0); }
JNIEXPORT void JNICALL Java_com_solletor_game_game_exit(JNIEnv *env, jclass cls) { say("exit", 0); }
JNIEXPORT void JNICALL Java_com_solletor_game_game_setFailTag(JNIEnv *env, jclass cls, jint type) { say("setFailTag", type); }
JNIEXPORT void JNICALL Java_com_solletor_game_game_firstFinish(JNIEnv *env, jclass cls) { say("firstFinish", 0); }
JNIEXPORT void JNICALL Java_com_solletor_game_game_setPercent(JNIEnv *env, jclass cls, jint percent) { say("setPercent", percent); }
