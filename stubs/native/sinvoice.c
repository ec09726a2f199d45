/* Stand-in for the sinvoice native library that com.draroro.sinvoice.SinVoiceManager loads.
 * The real library drives the device's speaker and microphone; here the three entry points do nothing,
 * and the Java stand-ins in stubs/java/com/draroro/sinvoice pass the tokens in-process. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_draroro_sinvoice_SinVoiceManager_reloadSinVoice(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL Java_com_draroro_sinvoice_SinVoiceManager_loadSinVoice(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL Java_com_draroro_sinvoice_SinVoiceManager_unloadSinVoice(JNIEnv *env, jobject self) {}
