/* Stand-in for the app's native library libskytechcrypto: the root check is real, and no key or
   IV is handed out (the real ones are the product's secret), so CryptoUtil.decrypt returns "". */
#include <jni.h>
#include <unistd.h>

static const char *const SU_PATHS[] = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

JNIEXPORT jboolean JNICALL
Java_expo_modules_elnodex_backupDomain_utils_CryptoUtil_isRootEnvironment(JNIEnv *env, jobject self) {
  for (unsigned i = 0; i < sizeof SU_PATHS / sizeof SU_PATHS[0]; i++) {
    if (access(SU_PATHS[i], F_OK) == 0) return JNI_TRUE;
  }
  return JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL
Java_expo_modules_elnodex_backupDomain_utils_CryptoUtil_getDecryptionKey(JNIEnv *env, jobject self) {
  return NULL;
}

JNIEXPORT jbyteArray JNICALL
Java_expo_modules_elnodex_backupDomain_utils_CryptoUtil_getDecryptionIV(JNIEnv *env, jobject self) {
  return NULL;
}
