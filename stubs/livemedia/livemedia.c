/*
 * Stand-in for the native voice engine "LiveMediaCore" that livemedia/LiveApi loads (the real
 * engine is not in the project). No audio is captured, sent or played: calls, media start and end
 * succeed at once with 0, and the properties the app sets are kept and read back. A call is
 * connected at once: nat_Call raises the connection-started notice (out_NotifyProcess, command 0)
 * naming the call by the id LiveMediaManager passes last, in the slot handleProcess reads as the
 * call id. No other out_ notification is raised.
 */
#include <jni.h>

#define MAX_PROPS 256
static int props[MAX_PROPS];

JNIEXPORT void JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1Init(JNIEnv *env, jobject self,
        jstring appKey, jstring appFolder, jstring iconFolder) {}

JNIEXPORT void JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1Destory(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1OnNetChange(JNIEnv *env, jobject self,
        jint netType, jstring op) {}

JNIEXPORT void JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1SetServerAddress(JNIEnv *env, jobject self,
        jstring address, jint port1, jint port2) {}

JNIEXPORT void JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1SetConnectInfo(JNIEnv *env, jobject self,
        jstring http, jint width, jint height) {}

JNIEXPORT jint JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1Call(JNIEnv *env, jobject self,
        jint toId, jint roomId, jint connectType) {
    jclass api = (*env)->GetObjectClass(env, self);
    jmethodID notify = (*env)->GetStaticMethodID(env, api, "out_NotifyProcess", "(IIII)V");
    (*env)->CallStaticVoidMethod(env, api, notify, 0, toId, connectType, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1End(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jint JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1StartMedia(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT void JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1SetProperty(JNIEnv *env, jobject self,
        jint prop, jint value) {
    if (prop >= 0 && prop < MAX_PROPS) props[prop] = value;
}

JNIEXPORT jint JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1GetProperty(JNIEnv *env, jobject self, jint prop) {
    return prop >= 0 && prop < MAX_PROPS ? props[prop] : 0;
}

JNIEXPORT void JNICALL Java_com_rallano_kk_livemedia_LiveApi_nat_1VoipReset(JNIEnv *env, jobject self) {}

JNIEXPORT jint JNICALL Java_com_rallano_kk_livemedia_LiveApi_test(JNIEnv *env, jobject self, jint f) { return f; }
