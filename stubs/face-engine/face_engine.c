/*
 * Stand-in for the native face engine "face-engine" (libface-engine.so) that
 * io.velmemex.faceid.engine.FaceSDK loads. The real engine cannot be had here. This one does
 * simple real work on the pixels it is given:
 *  - a face is the bounding box of the skin-toned pixels (rows and columns dense in skin);
 *  - its features are an 8x8x8 colour histogram of the non-skin pixels (eyes, brows, mouth)
 *    inside the ellipse inscribed in that box, which does not change when the frame is rotated;
 *  - saved features live in <model folder>/face_features.bin; verification compares by cosine
 *    similarity with each saved vector.
 * State codes are those FaceSDK and CheckFaceViewModel read: 3 found, -3 not found, -7 too far,
 * -6 too close; full info 2 (enrolling), 100 (matched), -100 (unmatched or nothing enrolled).
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define BINS 512
#define MAX_SAVED 32
#define MATCH_THRESHOLD 0.85f

static char model_dir[1024] = ".";
static char dump_dir[1024] = ".";
static int preview_w = 640, preview_h = 480;
static int enroll_mode = 0;
static int session_no = 0;
static char session_path[1200] = "";

static float cur_feat[BINS];
static float cur_box[4];
static int cur_found = 0;
static float saved[MAX_SAVED][BINS];
static int nsaved = 0;

static unsigned char *last_bgr = NULL;
static int last_w = 0, last_h = 0;

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t size) {
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return;
    snprintf(out, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void features_path(char *out, size_t size) {
    snprintf(out, size, "%s/face_features.bin", model_dir);
}

static void load_features(void) {
    char path[1100];
    features_path(path, sizeof path);
    FILE *f = fopen(path, "rb");
    nsaved = 0;
    if (f == NULL) return;
    while (nsaved < MAX_SAVED && fread(saved[nsaved], sizeof(float), BINS, f) == BINS) nsaved++;
    fclose(f);
}

static void store_features(void) {
    char path[1100];
    features_path(path, sizeof path);
    if (nsaved == 0) {
        remove(path);
        return;
    }
    FILE *f = fopen(path, "wb");
    if (f == NULL) return;
    fwrite(saved, sizeof(float), (size_t) BINS * nsaved, f);
    fclose(f);
}

static int is_skin(const unsigned char *p) {
    int b = p[0], g = p[1], r = p[2];
    int mx = r > g ? (r > b ? r : b) : (g > b ? g : b);
    int mn = r < g ? (r < b ? r : b) : (g < b ? g : b);
    return r > 95 && g > 40 && b > 20 && mx - mn > 15 && r - g > 15 && r > b;
}

/* Finds the face box in a BGR image and fills cur_feat; returns the state code. */
static int detect(const unsigned char *bgr, int w, int h) {
    int *rows = calloc(h, sizeof(int)), *cols = calloc(w, sizeof(int));
    long total = 0;
    if (rows == NULL || cols == NULL) { free(rows); free(cols); return -3; }
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
            if (is_skin(bgr + 3L * ((long) y * w + x))) { rows[y]++; cols[x]++; total++; }
    int peak_r = 0, peak_c = 0;
    for (int y = 0; y < h; y++) if (rows[y] > peak_r) peak_r = rows[y];
    for (int x = 0; x < w; x++) if (cols[x] > peak_c) peak_c = cols[x];
    int top = -1, bottom = -1, left = -1, right = -1;
    for (int y = 0; y < h; y++) if (rows[y] * 10 >= peak_r && rows[y] > 1) { if (top < 0) top = y; bottom = y; }
    for (int x = 0; x < w; x++) if (cols[x] * 10 >= peak_c && cols[x] > 1) { if (left < 0) left = x; right = x; }
    free(rows);
    free(cols);
    cur_found = 0;
    if (total * 100 < (long) w * h || top < 0 || left < 0) return -3;
    cur_box[0] = left; cur_box[1] = top; cur_box[2] = bottom; cur_box[3] = right;
    int bw = right - left + 1, bh = bottom - top + 1;
    int side = w < h ? w : h;
    if (bw * 10 < side || bh * 10 < side) return -7;
    if (bw * 100 > w * 98 && bh * 100 > h * 98) return -6;

    float cx = (left + right) / 2.0f, cy = (top + bottom) / 2.0f;
    float rx = bw * 0.45f, ry = bh * 0.45f;
    float all[BINS];
    memset(cur_feat, 0, sizeof cur_feat);
    memset(all, 0, sizeof all);
    for (int y = top; y <= bottom; y++) {
        for (int x = left; x <= right; x++) {
            float dx = (x - cx) / rx, dy = (y - cy) / ry;
            if (dx * dx + dy * dy > 1.0f) continue;
            const unsigned char *p = bgr + 3L * ((long) y * w + x);
            int bin = (p[2] >> 5) * 64 + (p[1] >> 5) * 8 + (p[0] >> 5);
            all[bin] += 1.0f;
            if (!is_skin(p)) cur_feat[bin] += 1.0f;
        }
    }
    double norm = 0;
    for (int i = 0; i < BINS; i++) norm += cur_feat[i] * cur_feat[i];
    if (norm == 0) {
        memcpy(cur_feat, all, sizeof all);
        for (int i = 0; i < BINS; i++) norm += cur_feat[i] * cur_feat[i];
    }
    if (norm == 0) return -3;
    norm = sqrt(norm);
    for (int i = 0; i < BINS; i++) cur_feat[i] = (float) (cur_feat[i] / norm);
    cur_found = 1;
    return 3;
}

static float best_similarity(void) {
    float best = -1.0f;
    for (int k = 0; k < nsaved; k++) {
        float dot = 0;
        for (int i = 0; i < BINS; i++) dot += cur_feat[i] * saved[k][i];
        if (dot > best) best = dot;
    }
    return best;
}

static void make_dirs(const char *path) {
    char tmp[1300];
    snprintf(tmp, sizeof tmp, "%s", path);
    for (char *p = tmp + 1; *p; p++) {
        if (*p == '/') { *p = 0; mkdir(tmp, 0755); *p = '/'; }
    }
    mkdir(tmp, 0755);
}

static void open_session(const char *kind) {
    session_no++;
    snprintf(session_path, sizeof session_path, "%s/sessions/%d", dump_dir, session_no);
    char sub[1300];
    snprintf(sub, sizeof sub, "%s/%s", session_path, kind);
    make_dirs(sub);
}

JNIEXPORT jboolean JNICALL Java_io_velmemex_faceid_engine_FaceSDK_faceVerifyApplicationInit(
        JNIEnv *env, jobject thiz, jstring app_id, jstring model, jint w, jint h, jint dump_mode, jstring dump) {
    copy_jstring(env, model, model_dir, sizeof model_dir);
    copy_jstring(env, dump, dump_dir, sizeof dump_dir);
    if (w > 0 && h > 0) { preview_w = w; preview_h = h; }
    load_features();
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_io_velmemex_faceid_engine_FaceSDK_isEnrolled(JNIEnv *env, jobject thiz) {
    return nsaved > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_io_velmemex_faceid_engine_FaceSDK_startEnrollSession(JNIEnv *env, jobject thiz, jstring id) {
    open_session("enroll");
}

JNIEXPORT jstring JNICALL Java_io_velmemex_faceid_engine_FaceSDK_stopEnrollSession(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, session_path);
}

JNIEXPORT void JNICALL Java_io_velmemex_faceid_engine_FaceSDK_startVerifySessionNative(JNIEnv *env, jobject thiz, jstring meta) {
    open_session("verify");
    char path[1300];
    snprintf(path, sizeof path, "%s/session.txt", session_path);
    FILE *f = fopen(path, "w");
    if (f != NULL) {
        char text[256];
        copy_jstring(env, meta, text, sizeof text);
        fprintf(f, "%s\n", text);
        fclose(f);
    }
}

JNIEXPORT jstring JNICALL Java_io_velmemex_faceid_engine_FaceSDK_stopVerifySessionNative(JNIEnv *env, jobject thiz) {
    char path[1300];
    snprintf(path, sizeof path, "%s/session.txt", session_path);
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jobject JNICALL Java_io_velmemex_faceid_engine_FaceSDK_dumpAllVerifySessionNative(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, cls, "add", "(Ljava/lang/Object;)Z");
    for (int i = 1; i <= session_no; i++) {
        char path[1200];
        struct stat st;
        snprintf(path, sizeof path, "%s/sessions/%d/verify", dump_dir, i);
        if (stat(path, &st) == 0) (*env)->CallBooleanMethod(env, list, add, (*env)->NewStringUTF(env, path));
    }
    return list;
}

JNIEXPORT jfloatArray JNICALL Java_io_velmemex_faceid_engine_FaceSDK_processImageNative(
        JNIEnv *env, jobject thiz, jint w, jint h, jbyteArray bgr, jint irw, jint irh, jbyteArray ir) {
    if (bgr == NULL || w <= 0 || h <= 0) return NULL;
    jsize len = (*env)->GetArrayLength(env, bgr);
    if ((long) len < 3L * w * h) return NULL;
    unsigned char *copy = realloc(last_bgr, 3L * w * h);
    if (copy == NULL) return NULL;
    last_bgr = copy;
    last_w = w;
    last_h = h;
    (*env)->GetByteArrayRegion(env, bgr, 0, 3 * w * h, (jbyte *) last_bgr);
    float out[5] = {0, 0, 0, 0, 0};
    out[0] = (float) detect(last_bgr, w, h);
    if (out[0] != -3) memcpy(out + 1, cur_box, sizeof cur_box);
    jfloatArray result = (*env)->NewFloatArray(env, 5);
    (*env)->SetFloatArrayRegion(env, result, 0, 5, out);
    return result;
}

JNIEXPORT void JNICALL Java_io_velmemex_faceid_engine_FaceSDK_saveFaceFeatures(JNIEnv *env, jobject thiz) {
    if (!cur_found || nsaved >= MAX_SAVED) return;
    memcpy(saved[nsaved++], cur_feat, sizeof cur_feat);
    store_features();
}

JNIEXPORT void JNICALL Java_io_velmemex_faceid_engine_FaceSDK_clearFaceFeatures(JNIEnv *env, jobject thiz) {
    nsaved = 0;
    store_features();
}

JNIEXPORT void JNICALL Java_io_velmemex_faceid_engine_FaceSDK_setEnrollMode(JNIEnv *env, jobject thiz, jboolean on) {
    enroll_mode = on ? 1 : 0;
}

JNIEXPORT jfloatArray JNICALL Java_io_velmemex_faceid_engine_FaceSDK_getFullFaceInfoNative(JNIEnv *env, jobject thiz) {
    float out[8] = {-3, 0, 0, 0, 0, 0, 0, 0};
    if (cur_found) {
        memcpy(out + 1, cur_box, sizeof cur_box);
        float score = best_similarity();
        out[7] = score < 0 ? 0 : score;
        if (enroll_mode) out[0] = 2;
        else out[0] = score >= MATCH_THRESHOLD ? 100 : -100;
    }
    jfloatArray result = (*env)->NewFloatArray(env, 8);
    (*env)->SetFloatArrayRegion(env, result, 0, 8, out);
    return result;
}

/* NV21 (preview_w x preview_h) to BGR turned a quarter clockwise: preview_h wide, preview_w tall. */
JNIEXPORT jbyteArray JNICALL Java_io_velmemex_faceid_engine_FaceSDK_convertNV21ToBGR(JNIEnv *env, jobject thiz, jbyteArray nv21) {
    int w = preview_w, h = preview_h;
    jbyteArray result = (*env)->NewByteArray(env, 3 * w * h);
    if (nv21 == NULL || (*env)->GetArrayLength(env, nv21) < w * h * 3 / 2) return result;
    unsigned char *in = malloc(w * h * 3 / 2), *out = malloc(3L * w * h);
    if (in == NULL || out == NULL) { free(in); free(out); return result; }
    (*env)->GetByteArrayRegion(env, nv21, 0, w * h * 3 / 2, (jbyte *) in);
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int Y = in[y * w + x];
            int uv = w * h + (y / 2) * w + (x / 2) * 2;
            int V = in[uv] - 128, U = in[uv + 1] - 128;
            int r = (int) (Y + 1.402f * V), g = (int) (Y - 0.344f * U - 0.714f * V), b = (int) (Y + 1.772f * U);
            int ox = h - 1 - y, oy = x;
            unsigned char *p = out + 3L * (oy * h + ox);
            p[0] = b < 0 ? 0 : b > 255 ? 255 : b;
            p[1] = g < 0 ? 0 : g > 255 ? 255 : g;
            p[2] = r < 0 ? 0 : r > 255 ? 255 : r;
        }
    }
    (*env)->SetByteArrayRegion(env, result, 0, 3 * w * h, (jbyte *) out);
    free(in);
    free(out);
    return result;
}

/* Writes the last processed BGR image as a 24-bit BMP and returns its path. */
JNIEXPORT jstring JNICALL Java_io_velmemex_faceid_engine_FaceSDK_getBGRFromNV21FilePath(JNIEnv *env, jobject thiz) {
    char path[1100];
    snprintf(path, sizeof path, "%s/bgr_from_nv21.bmp", dump_dir);
    FILE *f = fopen(path, "wb");
    if (f != NULL && last_bgr != NULL) {
        int row = (3 * last_w + 3) & ~3;
        unsigned int size = 54 + row * last_h;
        unsigned char hdr[54] = {'B', 'M'};
        hdr[2] = size; hdr[3] = size >> 8; hdr[4] = size >> 16; hdr[5] = size >> 24;
        hdr[10] = 54; hdr[14] = 40;
        hdr[18] = last_w; hdr[19] = last_w >> 8; hdr[20] = last_w >> 16; hdr[21] = last_w >> 24;
        hdr[22] = last_h; hdr[23] = last_h >> 8; hdr[24] = last_h >> 16; hdr[25] = last_h >> 24;
        hdr[26] = 1; hdr[28] = 24;
        fwrite(hdr, 1, 54, f);
        unsigned char pad[3] = {0, 0, 0};
        for (int y = last_h - 1; y >= 0; y--) {
            fwrite(last_bgr + 3L * y * last_w, 1, 3 * last_w, f);
            fwrite(pad, 1, row - 3 * last_w, f);
        }
    }
    if (f != NULL) fclose(f);
    return (*env)->NewStringUTF(env, path);
}
