/*
 * Checks what RequestInterceptor sends, using a client whose next interceptor records the request
 * and answers a 200 itself. signedBody posts uid=42 with a stored token and returns the body text
 * and the x-token header. One test decrypts the body as Base64 of a 16-byte IV plus AES-256-CBC
 * ciphertext. The other selects the test backend and expects plain JSON with the same parameters.
 */
package unnamed

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class SessionSigningTest {

    /** The body RequestInterceptor sends for a form with uid=42, and its x-token header. */
    private fun signedBody(): Pair<String, String?> {
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(RequestInterceptor(ApplicationProvider.getApplicationContext(), "2020010701"))
            .addInterceptor { chain ->
                sent = chain.request()
                // This interceptor never calls proceed, so the chain ends here and this response
                // is what execute() returns.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("ok")
                    .body("{}".toResponseBody()).build()
            }.build()
        // The value stored as x_token is expected back as the x-token header.
        SpManager.put("x_token", "tok")
        client.newCall(Request.Builder().url("http://localhost/user/logout")
            .post(FormBody.Builder().add("uid", "42").build()).build()).execute()
        // The sent body is written into an okio Buffer so it can be read back as UTF-8 text.
        return Buffer().also { sent!!.body!!.writeTo(it) }.readUtf8() to sent!!.header("x-token")
    }

    private fun assertParams(json: JSONObject) {
        assertEquals("42", json.getString("uid"))
        assertEquals("2020010701", json.getString("api_version"))
        assertEquals("a", json.getString("platform"))
        // Only the device id's length is checked: 16 characters.
        assertEquals(16, json.getString("device_id").length)
    }

    @Test
    fun signedRequestDecryptsWithIvAndAes256CbcToItsParameters() {
        val (body, token) = signedBody()
        val bytes = Base64.decode(body, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // SHA-256 of the key text yields the 32 bytes that AES-256 needs.
        val key = MessageDigest.getInstance("SHA-256").digest("YOUR_SECRET_KEY".toByteArray())
        // The first 16 decoded bytes are the IV, and the ciphertext starts at offset 16.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(bytes, 0, 16))
        assertParams(JSONObject(String(cipher.doFinal(bytes, 16, bytes.size - 16))))
        assertEquals("tok", token)
    }

    @Test
    fun testEnvironmentSendsPlainJson() {
        // Set before the call so the interceptor sees the test environment. It is cleared in
        // finally so that later tests do not inherit it.
        System.setProperty(EnvConfig.PROP_BACKEND_ENV, "test")
        try {
            assertParams(JSONObject(signedBody().first))
        } finally {
            System.clearProperty(EnvConfig.PROP_BACKEND_ENV)
        }
    }
}
