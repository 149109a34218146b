/*
 * Stand-in for the native AMR encoder library "amrEncode" that utils/AmrEncode loads (the
 * app's own library is not in the project). It encodes for real through Debian's AMR-NB
 * encoder (libopencore-amrnb): AmrInitEnc opens the file and writes the AMR file header,
 * AmrEncodeFromeByte encodes each 320-byte frame (160 16-bit samples, 20 ms at 8000 Hz) in the
 * mode given to AmrInitEnc, and AmrCloseEnc closes the file. One recording at a time.
 */
#include <jni.h>
#include <stdio.h>
#include <opencore-amrnb/interf_enc.h>

static void *encoder;
static FILE *out;
static enum Mode mode;

JNIEXPORT jint JNICALL Java_com_rallano_kk_utils_AmrEncode_AmrInitEnc(JNIEnv *env, jclass cls,
        jstring fName, jint encMode) {
    const char *path = (*env)->GetStringUTFChars(env, fName, NULL);
    out = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, fName, path);
    if (out == NULL) return -1;
    encoder = Encoder_Interface_init(0);
    mode = encMode >= MR475 && encMode <= MR122 ? (enum Mode) encMode : MR122;
    fwrite("#!AMR\n", 1, 6, out);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_rallano_kk_utils_AmrEncode_AmrEncodeFromeByte(JNIEnv *env, jclass cls,
        jbyteArray buf) {
    if (out == NULL) return -1;
    jsize len = (*env)->GetArrayLength(env, buf);
    jbyte *pcm = (*env)->GetByteArrayElements(env, buf, NULL);
    short speech[160];
    unsigned char frame[64];
    int written = 0;
    for (jsize at = 0; at + 320 <= len; at += 320) {
        for (int i = 0; i < 160; i++)
            speech[i] = (short) ((pcm[at + 2 * i] & 0xff) | (pcm[at + 2 * i + 1] << 8));
        int n = Encoder_Interface_Encode(encoder, mode, speech, frame, 0);
        written += (int) fwrite(frame, 1, n, out);
    }
    (*env)->ReleaseByteArrayElements(env, buf, pcm, JNI_ABORT);
    return written;
}

JNIEXPORT jint JNICALL Java_com_rallano_kk_utils_AmrEncode_AmrCloseEnc(JNIEnv *env, jclass cls) {
    if (out == NULL) return -1;
    fclose(out);
    out = NULL;
    Encoder_Interface_exit(encoder);
    encoder = NULL;
    return 0;
}
