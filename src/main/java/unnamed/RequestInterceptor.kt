package unnamed

import android.content.Context
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Replaces each request's form fields with their signed form (RequestSigner: plain JSON in the test
 * environment, Base64 of IV + AES-256-CBC otherwise) and sends the session token as "x-token".
 */
class RequestInterceptor(val context: Context, private val apiVersion: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val params = mutableMapOf<String, Any>("api_version" to apiVersion)
        (request.body as? FormBody)?.let { form ->
            for (i in 0 until form.size) params[form.name(i)] = form.value(i)
        }
        val body = RequestSigner(params).sign().toRequestBody("text/plain; charset=utf-8".toMediaType())
        return chain.proceed(
            request.newBuilder()
                .header("x-token", SpManager.getString("x_token", ""))
                .post(body)
                .build()
        )
    }
}
