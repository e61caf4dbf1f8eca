/* Stand-in for the game's native engine library: implements JniBridge's native method only. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_zalralin_ZHFFightLandlord_JniBridge_setRefreshUserDataFlag(JNIEnv *env, jobject self)
{
	printf("engine: setRefreshUserDataFlag\n");
	fflush(stdout);
}
