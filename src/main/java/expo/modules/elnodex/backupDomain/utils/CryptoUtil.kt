/*
 * Decrypts Base64 AES-CBC text with a key and IV that come from a native library and are tied to a
 * caller-given name. Each call fetches both native byte arrays, appends the lowercased name to
 * their hex form, and hashes the results: SHA-256 for the key and MD5 for the IV. A missing native
 * value or any thrown exception yields an empty string.
 */
package expo.modules.elnodex.backupDomain.utils

import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtil {
    init {
        System.loadLibrary("skytechcrypto")
    }

    private external fun getDecryptionKey(): ByteArray?
    private external fun getDecryptionIV(): ByteArray?
    private external fun isRootEnvironment(): Boolean

    fun checkRootStatus(): Boolean {
        return isRootEnvironment()
    }

    fun decrypt(encryptedData: String, shortName: String): String {
        try {
            if (isRootEnvironment()) {
                println("Warning: Root environment detected")
            }

            val keyBytes = getDecryptionKey() ?: return ""
            val ivBytes = getDecryptionIV() ?: return ""

            // Example: native bytes 0x0A,0xFF with name "Ab" give "0affab"; %02x keeps leading
            // zeros, so each byte is two hex digits.
            val hexKeyPrefix = keyBytes.joinToString("") { "%02x".format(it) } + shortName.lowercase()
            val hexIvPrefix = ivBytes.joinToString("") { "%02x".format(it) } + shortName.lowercase()
            
            val key = sha256Hash(hexKeyPrefix)
            // SHA-256 gives 32 bytes, so AES-256 is used; MD5 gives the 16 bytes CBC needs as its
            // IV.
            val iv = md5Hash(hexIvPrefix)

            val encryptedBytes = android.util.Base64.decode(encryptedData, android.util.Base64.NO_WRAP)

            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            }

            val result = String(cipher.doFinal(encryptedBytes))
            
            // Clear sensitive data
            keyBytes.fill(0)
            ivBytes.fill(0)
            iv.fill(0)
            
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    private fun sha256Hash(input: String): ByteArray {
        return MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
    }

    private fun md5Hash(input: String): ByteArray {
        return MessageDigest.getInstance("MD5").digest(input.toByteArray())
    }
}
