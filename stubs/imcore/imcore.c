/*
 * Stand-in for the native core library "imcore" that core/CoreApi loads (the real library is not in
 * the project). It keeps the settings CoreApi pushes, and sends each request of executeAction as one
 * line of plain JSON over TCP to the CM server that setCMServerAndPort named (the stand-in server in
 * stubs/server). Each line sent is {"SESSION":..,"UID":..,"GATE":..,"NET":..,"REQ":<request json>}.
 * Every line the server writes back (replies, and pushes with SEQ 0) goes to CoreApi.onActionResult;
 * a line that begins with {"ERROR":, a server that cannot be reached and the requests still unanswered
 * when the connection closes go to CoreApi.onActionError.
 * m9encode/m9decode hand the bytes back unchanged: the app's own encoding is not rebuilt here.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <netdb.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

static JavaVM *vm;
static jclass core_api;            /* global reference, taken on a calling Java thread */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_mutex_t send_lock = PTHREAD_MUTEX_INITIALIZER;

static char cm_host[256], im_host[256], ds_host[256];
static int cm_port, im_port, ds_port;
static char *session_id, *gate_header;
static int cur_uid, net_type = -1;
static int sock = -1;

/* Requests sent on the current connection and not answered yet: they fail if it closes. */
#define MAX_PENDING 1024
static int pending[MAX_PENDING];
static int pending_count;

static void pending_add(int seq) {
    pthread_mutex_lock(&lock);
    if (pending_count < MAX_PENDING) pending[pending_count++] = seq;
    pthread_mutex_unlock(&lock);
}

static void pending_remove(int seq) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < pending_count; i++) {
        if (pending[i] == seq) { pending[i] = pending[--pending_count]; break; }
    }
    pthread_mutex_unlock(&lock);
}

static void keep_class(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    if (core_api == NULL) {
        (*env)->GetJavaVM(env, &vm);
        core_api = (*env)->NewGlobalRef(env, clazz);
    }
    pthread_mutex_unlock(&lock);
}

static char *copy_jstring(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static void set_host(JNIEnv *env, char *dst, jstring host) {
    char *h = copy_jstring(env, host);
    pthread_mutex_lock(&lock);
    snprintf(dst, 256, "%s", h ? h : "");
    pthread_mutex_unlock(&lock);
    free(h);
}

/* Appends s to the buffer as a JSON string literal. */
static void append_json_string(char **buf, size_t *len, size_t *cap, const char *s) {
    size_t need = *len + (s ? strlen(s) * 6 : 4) + 3;
    if (need > *cap) { *cap = need * 2; *buf = realloc(*buf, *cap); }
    char *p = *buf + *len;
    if (s == NULL) { memcpy(p, "null", 4); *len += 4; return; }
    *p++ = '"';
    for (; *s; s++) {
        unsigned char c = (unsigned char) *s;
        if (c == '"' || c == '\\') { *p++ = '\\'; *p++ = c; }
        else if (c < 0x20) { p += sprintf(p, "\\u%04x", c); }
        else *p++ = c;
    }
    *p++ = '"';
    *len = p - *buf;
}

static void append(char **buf, size_t *len, size_t *cap, const char *s) {
    size_t n = strlen(s);
    if (*len + n + 1 > *cap) { *cap = (*len + n + 1) * 2; *buf = realloc(*buf, *cap); }
    memcpy(*buf + *len, s, n + 1);
    *len += n;
}

static JNIEnv *attach(void) {
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    return env;
}

static jbyteArray to_bytes(JNIEnv *env, const char *s, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, a, 0, (jsize) n, (const jbyte *) s);
    return a;
}

static void call_error(JNIEnv *env, int seq, int code, const char *msg) {
    jmethodID m = (*env)->GetStaticMethodID(env, core_api, "onActionError", "(II[B)V");
    jbyteArray a = to_bytes(env, msg, strlen(msg));
    (*env)->CallStaticVoidMethod(env, core_api, m, seq, code, a);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, a);
}

static void call_result(JNIEnv *env, const char *line, size_t n) {
    jmethodID m = (*env)->GetStaticMethodID(env, core_api, "onActionResult", "([B)V");
    jbyteArray a = to_bytes(env, line, n);
    (*env)->CallStaticVoidMethod(env, core_api, m, a);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, a);
}

/* Reads the number after "KEY": in a JSON text, or returns def. */
static int json_int(const char *json, const char *key, int def) {
    char pat[64];
    snprintf(pat, sizeof pat, "\"%s\":", key);
    const char *p = strstr(json, pat);
    if (p == NULL) return def;
    p += strlen(pat);
    while (*p == ' ') p++;
    return atoi(p);
}

/* Reads the string after "KEY": in a JSON text into out, unescaping only \" and \\. */
static void json_str(const char *json, const char *key, char *out, size_t cap) {
    char pat[64];
    snprintf(pat, sizeof pat, "\"%s\":", key);
    const char *p = strstr(json, pat);
    out[0] = 0;
    if (p == NULL) return;
    p += strlen(pat);
    while (*p == ' ') p++;
    if (*p != '"') return;
    p++;
    size_t i = 0;
    while (*p && *p != '"' && i + 1 < cap) {
        if (*p == '\\' && p[1]) p++;
        out[i++] = *p++;
    }
    out[i] = 0;
}

static void handle_line(JNIEnv *env, const char *line, size_t n) {
    pending_remove(json_int(line, "SEQ", 0));
    if (strncmp(line, "{\"ERROR\":", 9) == 0) {
        char msg[512];
        json_str(line, "MSG", msg, sizeof msg);
        call_error(env, json_int(line, "SEQ", 0), json_int(line, "ERROR", 0), msg);
    } else {
        call_result(env, line, n);
    }
}

static void *reader(void *arg) {
    int fd = (int) (long) arg;
    JNIEnv *env = attach();
    size_t cap = 65536, len = 0;
    char *buf = malloc(cap);
    for (;;) {
        if (len + 4096 > cap) { cap *= 2; buf = realloc(buf, cap); }
        ssize_t r = recv(fd, buf + len, cap - len - 1, 0);
        if (r <= 0) break;
        len += r;
        char *start = buf, *nl;
        while ((nl = memchr(start, '\n', buf + len - start)) != NULL) {
            *nl = 0;
            if (nl > start) handle_line(env, start, nl - start);
            start = nl + 1;
        }
        len = buf + len - start;
        memmove(buf, start, len);
    }
    free(buf);
    pthread_mutex_lock(&send_lock);
    if (sock == fd) sock = -1;
    pthread_mutex_unlock(&send_lock);
    close(fd);
    /* The connection is gone: what it still owed fails. */
    int lost[MAX_PENDING], n_lost;
    pthread_mutex_lock(&lock);
    n_lost = pending_count;
    memcpy(lost, pending, sizeof(int) * n_lost);
    pending_count = 0;
    pthread_mutex_unlock(&lock);
    for (int i = 0; i < n_lost; i++) call_error(env, lost[i], 2, "connection closed");
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* Connects to the CM server unless connected; send_lock is held. */
static int ensure_connected(void) {
    if (sock >= 0) return sock;
    char host[256], portstr[16];
    pthread_mutex_lock(&lock);
    snprintf(host, sizeof host, "%s", cm_host);
    snprintf(portstr, sizeof portstr, "%d", cm_port);
    pthread_mutex_unlock(&lock);
    struct addrinfo hints = {0}, *res = NULL;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (host[0] == 0 || getaddrinfo(host, portstr, &hints, &res) != 0) return -1;
    int fd = -1;
    for (struct addrinfo *ai = res; ai; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) continue;
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) break;
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    if (fd < 0) return -1;
    sock = fd;
    pthread_t t;
    pthread_create(&t, NULL, reader, (void *) (long) fd);
    pthread_detach(t);
    return fd;
}

static void *sender(void *arg) {
    char *line = arg;
    int seq = json_int(line, "SEQ", 0);
    pthread_mutex_lock(&send_lock);
    int fd = ensure_connected();
    int ok = fd >= 0;
    if (ok && seq != 0) pending_add(seq);
    size_t n = strlen(line), off = 0;
    while (ok && off < n) {
        ssize_t w = send(fd, line + off, n - off, MSG_NOSIGNAL);
        if (w <= 0) { ok = 0; shutdown(fd, SHUT_RDWR); sock = -1; }
        else off += w;
    }
    pthread_mutex_unlock(&send_lock);
    if (!ok && seq != 0) {
        pending_remove(seq);
        JNIEnv *env = attach();
        call_error(env, seq, 2, "server unreachable");
        (*vm)->DetachCurrentThread(vm);
    }
    free(line);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_executeAction(JNIEnv *env, jclass clazz, jstring json, jboolean compress) {
    keep_class(env, clazz);
    char *req = copy_jstring(env, json);
    size_t len = 0, cap = strlen(req) + 512;
    char *line = malloc(cap);
    line[0] = 0;
    char num[32];
    pthread_mutex_lock(&lock);
    append(&line, &len, &cap, "{\"SESSION\":");
    append_json_string(&line, &len, &cap, session_id);
    snprintf(num, sizeof num, ",\"UID\":%d,\"NET\":%d", cur_uid, net_type);
    append(&line, &len, &cap, num);
    append(&line, &len, &cap, ",\"GATE\":");
    append_json_string(&line, &len, &cap, gate_header);
    pthread_mutex_unlock(&lock);
    append(&line, &len, &cap, ",\"REQ\":");
    append(&line, &len, &cap, req);
    append(&line, &len, &cap, "}\n");
    free(req);
    pthread_t t;
    pthread_create(&t, NULL, sender, line);
    pthread_detach(t);
}

JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setCMServerAndPort(JNIEnv *env, jclass clazz, jstring host, jint port) {
    keep_class(env, clazz);
    set_host(env, cm_host, host);
    cm_port = port;
    /* A new address takes effect on the next request. */
    pthread_mutex_lock(&send_lock);
    if (sock >= 0) { shutdown(sock, SHUT_RDWR); sock = -1; }
    pthread_mutex_unlock(&send_lock);
}

JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setIMServerAndPort(JNIEnv *env, jclass clazz, jstring host, jint port) {
    set_host(env, im_host, host);
    im_port = port;
}

JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setDSServerAndPort(JNIEnv *env, jclass clazz, jstring host, jint port) {
    set_host(env, ds_host, host);
    ds_port = port;
}

JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setCMSessionId(JNIEnv *env, jclass clazz, jstring suid) {
    char *s = copy_jstring(env, suid);
    pthread_mutex_lock(&lock);
    free(session_id);
    session_id = s;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jbyteArray JNICALL Java_com_rallano_kk_core_CoreApi_getCMSessionId(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    const char *s = session_id ? session_id : "";
    jbyteArray a = to_bytes(env, s, strlen(s));
    pthread_mutex_unlock(&lock);
    return a;
}

JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setGateHeader(JNIEnv *env, jclass clazz, jstring header) {
    char *s = copy_jstring(env, header);
    pthread_mutex_lock(&lock);
    free(gate_header);
    gate_header = s;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setCurUID(JNIEnv *env, jclass clazz, jint uid) {
    cur_uid = uid;
}

JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setNetworkTypeAndProxy(JNIEnv *env, jclass clazz, jint type, jstring proxyHost, jint proxyPort) {
    /* The stand-in connects directly; the proxy is not used. */
    net_type = type;
}

JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_init(JNIEnv *env, jclass clazz, jint envType, jint versionCode, jstring channelName) {
    keep_class(env, clazz);
}

static jbyteArray same_bytes(JNIEnv *env, jbyteArray data) {
    if (data == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, data);
    jbyteArray a = (*env)->NewByteArray(env, n);
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, a, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    return a;
}

JNIEXPORT jbyteArray JNICALL Java_com_rallano_kk_core_CoreApi_m9decode(JNIEnv *env, jclass clazz, jbyteArray data) {
    return same_bytes(env, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_rallano_kk_core_CoreApi_m9encode(JNIEnv *env, jclass clazz, jbyteArray data) {
    return same_bytes(env, data);
}

/* Settings of the real library's own upkeep (statistics files, paths, screen and background
   state, resume timers) that this stand-in has no use for. */
JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setCollectNetworkStat(JNIEnv *env, jclass clazz, jstring path, jboolean isCM) {}
JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_reInitNetworkStatFile(JNIEnv *env, jclass clazz, jstring path) {}
JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_resumeFor(JNIEnv *env, jclass clazz, jint delay) {}
JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setScreenOn(JNIEnv *env, jclass clazz, jboolean isOn) {}
JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_setBackground(JNIEnv *env, jclass clazz, jboolean isBackground) {}
JNIEXPORT void JNICALL Java_com_rallano_kk_core_CoreApi_initPath(JNIEnv *env, jclass clazz, jstring dataPath, jstring sdcardPath) {}
