/*
 * Declares the backend's form-encoded POST endpoints and the response envelope they share, and
 * routes calls made on the companion through a dynamic proxy to whatever Repository.api holds at
 * call time. Most endpoints are suspend functions that return BaseResponse directly;
 * getConversations instead returns a Retrofit Call, which the caller must execute or enqueue.
 */
package unnamed

import com.eldevan.apis.data.enity.User
import com.eldevan.apis.data.enity.im.Conversation
import com.eldevan.apis.data.enity.im.Message
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/** Every backend answer: code 0 is success, data the payload. */
class BaseResponse<T> {
    /**
     * Stays -1 when the body carries no code, so a missing code never reads as success.
     */
    var code: Int = -1
    var msg: String? = null
    var data: T? = null
}

/**
 * The backend's endpoints (Retrofit). The form fields become the request's parameters, which
 * RequestInterceptor signs into the body. Callers use the companion, which forwards to the
 * service Repository builds for the current base URL.
 */
interface ApiService {
    @FormUrlEncoded
    @POST("user/login/device")
    suspend fun loginWithDevice(@Field("inviter_uid") inviterUid: String?): BaseResponse<User>

    @FormUrlEncoded
    @POST("user/login/wechat")
    suspend fun loginWithWechat(@Field("code") code: String, @Field("app_id") appId: String,
                                @Field("inviter_uid") inviterUid: String?): BaseResponse<User>

    @FormUrlEncoded
    @POST("user/logout")
    suspend fun logout(@Field("uid") uid: String): BaseResponse<Any>

    @FormUrlEncoded
    @POST("user/delete")
    suspend fun deleteAccount(@Field("uid") uid: String): BaseResponse<Any>

    @FormUrlEncoded
    @POST("user/token/refresh")
    suspend fun refreshToken(@Field("uid") uid: String): BaseResponse<User>

    @FormUrlEncoded
    @POST("user/bind_master")
    suspend fun bindMaster(@Field("uid") uid: String, @Field("master_uid") masterUid: String): BaseResponse<Any>

    /**
     * Not suspend: the returned Call sends nothing until it is executed or enqueued.
     */
    @FormUrlEncoded
    @POST("im/conversations")
    fun getConversations(@Field("uid") uid: String): Call<BaseResponse<List<Conversation>>>

    @FormUrlEncoded
    @POST("im/messages")
    suspend fun getMessageList(@Field("uid") uid: String, @Field("c_id") conId: String,
                               @Field("from_seq") fromSeq: Long, @Field("limit") limit: Int): BaseResponse<List<Message>>

    @FormUrlEncoded
    @POST("im/send")
    suspend fun sendMessage(@Field("uid") uid: String, @Field("c_id") conId: String,
                            @Field("content") content: String): BaseResponse<Message>

    @FormUrlEncoded
    @POST("im/read")
    suspend fun readReceipt(@Field("uid") uid: String, @Field("c_id") conId: String,
                            @Field("msg_id") msgId: Long): BaseResponse<Any>

    @FormUrlEncoded
    @POST("hongbao/receive")
    suspend fun receiveHongbao(@Field("uid") uid: String, @Field("hongbao_uid") hongbaoUid: Long): BaseResponse<Any>

    @FormUrlEncoded
    @POST("hongbao/notify")
    suspend fun notifyHongbao(@Field("uid") uid: String, @Field("hb_amount") hbAmount: Int,
                              @Field("hb_num") hbNum: Int, @Field("hb_type") hbType: Double): BaseResponse<Any>

    @FormUrlEncoded
    @POST("config")
    suspend fun getConfig(@Field("name") name: String): BaseResponse<JsonObject>

    /**
     * The companion implements ApiService by delegating to a JDK proxy, so callers write
     * ApiService.loginWithDevice(...) without holding a service instance.
     */
    companion object : ApiService by Proxy.newProxyInstance(
        ApiService::class.java.classLoader, arrayOf(ApiService::class.java),
        InvocationHandler { _, method, args ->
            try {
                // Repository.api is read anew on every call; for suspend methods the trailing
                // Continuation in args is passed through unchanged, so the target resumes the
                // caller's coroutine.
                method.invoke(Repository.api, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                // Unwrapping rethrows the endpoint's own exception instead of the reflection
                // wrapper, so callers catch the same errors as with a direct call.
                throw e.targetException
            }
        }
    ) as ApiService
}
