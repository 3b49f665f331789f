/*
 * Stand-in for the game's native (C++) library, libgame.so, which cocos2d-x loads and which holds
 * the game itself. It implements every `native` method that the Java layer declares: each prints
 * one line naming itself and its arguments; the void ones do nothing else.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>
#include <unistd.h>

#define SAY(...) do { printf(__VA_ARGS__); printf("\n"); fflush(stdout); } while (0)

static const char *yes_no(jboolean value) { return value ? "true" : "false"; }

JNIEXPORT void JNICALL Java_bubble_escape_api_AbstractPlatformApi_signInProcessFinished(JNIEnv *env, jclass cls) {
    SAY("[game] AbstractPlatformApi.signInProcessFinished()");
}

/* The player's support id: made once per process. */
JNIEXPORT jstring JNICALL Java_bubble_escape_api_google_savedgames_GoogleSavedGamesManager_getCostumerSupportIdFromCpp(JNIEnv *env, jclass cls) {
    static char support_id[64];
    if (support_id[0] == '\0') {
        snprintf(support_id, sizeof support_id, "player-%ld-%d", (long) time(NULL), (int) getpid());
    }
    SAY("[game] GoogleSavedGamesManager.getCostumerSupportIdFromCpp() -> %s", support_id);
    return (*env)->NewStringUTF(env, support_id);
}

JNIEXPORT void JNICALL Java_bubble_escape_outsource_Facebook_callBackFBLoginFail(JNIEnv *env, jclass cls) {
    SAY("[game] Facebook.callBackFBLoginFail()");
}

JNIEXPORT void JNICALL Java_bubble_escape_outsource_Facebook_callBackFBLoginSuccess(JNIEnv *env, jclass cls) {
    SAY("[game] Facebook.callBackFBLoginSuccess()");
}

JNIEXPORT void JNICALL Java_com_nortarix_monetization_ads_AdsCppManager_callBackAdFinished(JNIEnv *env, jclass cls) {
    SAY("[game] AdsCppManager.callBackAdFinished()");
}

JNIEXPORT void JNICALL Java_com_nortarix_monetization_ads_AdsCppManager_setUserInEea(JNIEnv *env, jclass cls, jboolean in_eea) {
    SAY("[game] AdsCppManager.setUserInEea(%s)", yes_no(in_eea));
}

JNIEXPORT void JNICALL Java_com_nortarix_monetization_ads_AdsModule_resetLastInterstitialTime(JNIEnv *env, jclass cls) {
    SAY("[game] AdsModule.resetLastInterstitialTime()");
}

JNIEXPORT void JNICALL Java_com_nortarix_monetization_ads_AdsModule_callBackAdFinished(JNIEnv *env, jclass cls) {
    SAY("[game] AdsModule.callBackAdFinished()");
}

JNIEXPORT void JNICALL Java_com_nortarix_monetization_ads_AdsModule_callBackVideoAvailable(JNIEnv *env, jclass cls, jboolean available) {
    SAY("[game] AdsModule.callBackVideoAvailable(%s)", yes_no(available));
}

JNIEXPORT void JNICALL Java_com_nortarix_monetization_ads_AdsModule_callBackVideoFinished(JNIEnv *env, jclass cls, jstring zone, jboolean skipped) {
    const char *chars = zone ? (*env)->GetStringUTFChars(env, zone, NULL) : NULL;
    SAY("[game] AdsModule.callBackVideoFinished(%s, %s)", chars ? chars : "null", yes_no(skipped));
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, zone, chars);
    }
}

JNIEXPORT void JNICALL Java_com_nortarix_monetization_ads_AdsModule_setUserInEea(JNIEnv *env, jclass cls, jboolean in_eea) {
    SAY("[game] AdsModule.setUserInEea(%s)", yes_no(in_eea));
}

/* The player's coins: the GAME_COINS_BALANCE environment variable, 0 when it is not set. */
JNIEXPORT jint JNICALL Java_com_nortarix_monetization_nativeads_NativeCodeBridge_getCoinsBalance(JNIEnv *env, jclass cls) {
    const char *setting = getenv("GAME_COINS_BALANCE");
    jint coins = setting != NULL ? atoi(setting) : 0;
    SAY("[game] NativeCodeBridge.getCoinsBalance() -> %d", (int) coins);
    return coins;
}
