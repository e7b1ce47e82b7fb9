/*
 * Stand-in for the native library imagecd of CalsaZoNative, built for the JVM (the build runs gcc):
 * getImagePath turns a photo into an 8-bit gray image (a PGM file) in the given folder, unless the
 * photo is too blurred (checkBlur above CalsaZoNative.MAX_BLUR_VAL), which gives "NULL".
 * checkBlur is the no-reference blur measure of Crete-Roffet et al. ("The Blur Effect", 2007):
 * 0 for a sharp image, near 1 for a fully blurred one.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* Reads a P5 PGM file; returns the pixels (malloc'ed) or NULL. */
static unsigned char *read_pgm(const char *path, int *width, int *height) {
    FILE *f = fopen(path, "rb");
    int maxval;
    unsigned char *pixels;
    if (f == NULL) {
        return NULL;
    }
    if (fscanf(f, "P5 %d %d %d", width, height, &maxval) != 3 || *width <= 0 || *height <= 0 || maxval != 255
            || fgetc(f) == EOF) {
        fclose(f);
        return NULL;
    }
    pixels = malloc((size_t) *width * *height);
    if (pixels != NULL && fread(pixels, 1, (size_t) *width * *height, f) != (size_t) *width * *height) {
        free(pixels);
        pixels = NULL;
    }
    fclose(f);
    return pixels;
}

/*
 * Blur along one direction (step 1 = horizontal, step = width = vertical): compares the variation
 * between neighbours in the image with that in a copy blurred by a 9-tap mean filter.
 */
static double blur_along(const unsigned char *gray, int width, int height, int vertical) {
    double sum_f = 0, sum_v = 0;
    int x, y, k;
    int len = vertical ? height : width;
    int lines = vertical ? width : height;
    for (y = 0; y < lines; y++) {
        double prev_b = 0;
        for (x = 0; x < len; x++) {
            int at = vertical ? x * width + y : y * width + x;
            int step = vertical ? width : 1;
            double b = 0;
            for (k = -4; k <= 4; k++) {
                int i = x + k < 0 ? 0 : (x + k >= len ? len - 1 : x + k);
                b += gray[vertical ? i * width + y : y * width + i];
            }
            b /= 9.0;
            if (x > 0) {
                double d_f = abs(gray[at] - gray[at - step]);
                double d_b = b > prev_b ? b - prev_b : prev_b - b;
                sum_f += d_f;
                sum_v += d_f > d_b ? d_f - d_b : 0;
            }
            prev_b = b;
        }
    }
    return sum_f > 0 ? (sum_f - sum_v) / sum_f : 1.0;
}

static float blur_of(const unsigned char *gray, int width, int height) {
    double h = blur_along(gray, width, height, 0);
    double v = blur_along(gray, width, height, 1);
    return (float) (h > v ? h : v);
}

JNIEXPORT jfloat JNICALL Java_com_calsazo_education_CalsaZoNative_checkBlur(JNIEnv *env, jclass cls, jstring imagePath) {
    const char *path = (*env)->GetStringUTFChars(env, imagePath, NULL);
    int width, height;
    unsigned char *gray = read_pgm(path, &width, &height);
    float blur = 1.0f;
    (*env)->ReleaseStringUTFChars(env, imagePath, path);
    if (gray != NULL) {
        blur = blur_of(gray, width, height);
        free(gray);
    }
    return blur;
}

JNIEXPORT jstring JNICALL Java_com_calsazo_education_CalsaZoNative_getImagePath(JNIEnv *env, jclass cls, jobject bitmap, jstring folder) {
    jclass bitmap_class;
    jmethodID get_width, get_height, get_pixels;
    jintArray row;
    jint *argb;
    jfieldID max_blur_field;
    int width, height, x, y, written;
    unsigned char *gray;
    const char *dir;
    char path[4096];
    struct timespec now;
    FILE *f;

    if (bitmap == NULL || folder == NULL) {
        return (*env)->NewStringUTF(env, "NULL");
    }
    bitmap_class = (*env)->GetObjectClass(env, bitmap);
    get_width = (*env)->GetMethodID(env, bitmap_class, "getWidth", "()I");
    get_height = (*env)->GetMethodID(env, bitmap_class, "getHeight", "()I");
    get_pixels = (*env)->GetMethodID(env, bitmap_class, "getPixels", "([IIIIIII)V");
    width = (*env)->CallIntMethod(env, bitmap, get_width);
    height = (*env)->CallIntMethod(env, bitmap, get_height);
    if ((*env)->ExceptionCheck(env) || width <= 0 || height <= 0) {
        return (*env)->NewStringUTF(env, "NULL");
    }
    gray = malloc((size_t) width * height);
    row = (*env)->NewIntArray(env, width);
    if (gray == NULL || row == NULL) {
        free(gray);
        return (*env)->NewStringUTF(env, "NULL");
    }
    /* one row at a time, so a large photo needs no second full copy on the Java heap */
    for (y = 0; y < height; y++) {
        (*env)->CallVoidMethod(env, bitmap, get_pixels, row, 0, width, 0, y, width, 1);
        if ((*env)->ExceptionCheck(env)) {
            free(gray);
            return NULL;
        }
        argb = (*env)->GetIntArrayElements(env, row, NULL);
        for (x = 0; x < width; x++) {
            unsigned int p = (unsigned int) argb[x];
            gray[(size_t) y * width + x] = (unsigned char) ((77 * ((p >> 16) & 0xff) + 150 * ((p >> 8) & 0xff) + 29 * (p & 0xff)) >> 8);
        }
        (*env)->ReleaseIntArrayElements(env, row, argb, JNI_ABORT);
    }

    max_blur_field = (*env)->GetStaticFieldID(env, cls, "MAX_BLUR_VAL", "F");
    if (blur_of(gray, width, height) > (*env)->GetStaticFloatField(env, cls, max_blur_field)) {
        free(gray);
        return (*env)->NewStringUTF(env, "NULL");
    }

    dir = (*env)->GetStringUTFChars(env, folder, NULL);
    clock_gettime(CLOCK_REALTIME, &now);
    snprintf(path, sizeof(path), "%s/gray_%lld%09ld.bin", dir, (long long) now.tv_sec, now.tv_nsec);
    (*env)->ReleaseStringUTFChars(env, folder, dir);
    f = fopen(path, "wb");
    written = f != NULL && fprintf(f, "P5\n%d %d\n255\n", width, height) > 0
            && fwrite(gray, 1, (size_t) width * height, f) == (size_t) width * height;
    if (f != NULL && fclose(f) != 0) {
        written = 0;
    }
    free(gray);
    if (!written) {
        remove(path);
        return (*env)->NewStringUTF(env, "NULL");
    }
    return (*env)->NewStringUTF(env, path);
}
