/*
 * Builds a request payload from the caller's parameters plus device and app fields, and turns it
 * into one string. The init block writes those fields into the map that was passed in, so the
 * caller's own map is changed. sign serializes the map as JSON. In the test environment it returns
 * that JSON as is; otherwise it encrypts it with AES-CBC under a key hashed from key(), using a
 * random 16-character IV, then Base64-encodes the IV followed by the ciphertext.
 */
package unnamed

import android.os.Build
import android.util.Base64
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.Utils
import com.satori.sdk.io.event.openudid.OpenUDIDClient
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

class RequestSigner(val params: MutableMap<String, Any>) {

    init {
        params["device_id"] = OpenUDIDClient.getOpenUDID(Utils.getApp())
        params["device_model"] = Build.MODEL
        params["platform"] = "a"
        params["package_name"] = AppUtils.getAppPackageName()
        params["version_code"] = AppUtils.getAppVersionCode()
        params["version_name"] = AppUtils.getAppVersionName()
        params["timestamp"] = System.currentTimeMillis().toString()
        params["os_version"] = SystemInfo.getOsVersion()
    }

    fun key() = if (EnvConfig.isTestEnv()) "test_key" else "YOUR_SECRET_KEY"

    fun encrypt(iv: ByteArray, text: String): ByteArray {
        return try {
            val ivParameterSpec = IvParameterSpec(iv)
            val keySpec = SecretKeySpec(
                EncryptUtils.encryptSHA256(key().toByteArray()),
                "AES"
            )
            val cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
            cipher.doFinal(text.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the result is empty, so sign then returns only the Base64 of the IV.
            byteArrayOf()
        }
    }

    fun randomString(): String {
        val random = SecureRandom()
        val sb = StringBuffer()
        // 0..15 is inclusive, giving 16 ASCII characters, which encode to the 16 bytes an AES IV
        // needs.
        for (i in 0..15) {
            val str =
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
            sb.append(str[random.nextInt(str.length)])
        }
        return sb.toString()
    }

    fun sign(): String {
        return if (EnvConfig.isTestEnv()) {
            JSONObject(params.toMap()).toString()
        } else {
            val content = JSONObject(params.toMap()).toString()
            val iv = randomString().toByteArray()
            val encryptResult = encrypt(iv, content)
            // Output is the IV followed by the ciphertext, Base64 encoded
            val finalResult = ByteArray(iv.size + encryptResult.size)
            System.arraycopy(iv, 0, finalResult, 0, iv.size)
            System.arraycopy(encryptResult, 0, finalResult, iv.size, encryptResult.size)
            // For example, a 16-byte IV plus 48 bytes of padded ciphertext makes 64 bytes, which
            // become 88 Base64 characters; NO_WRAP keeps them on one line.
            String(Base64.encode(finalResult, Base64.NO_WRAP))
        }
    }

}
