/*
 * Keeps the session, conversation list and message pages in one singleton: results are fetched
 * from the backend, written to LocalStore, and then read back from LocalStore before being
 * published. Conversations are shown from local storage at once and replaced when the server
 * answers, while message pages ask the server first and fall back to stored messages. Two LiveData
 * fields are shared by all methods: userLiveData, refreshed by loadCurrentUser and setUser, and
 * conversationsLiveData, republished after every write that changes stored messages or read state.
 * setConfig must run before api is first read.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eldevan.apis.data.enity.User
import com.eldevan.apis.data.enity.im.Conversation
import com.eldevan.apis.data.enity.im.Message
import com.eldevan.apis.data.fission.RichFissionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The data layer: session, conversations and messages, backed by the backend (ApiService) and
 * LocalStore.
 */
object Repository {

    /** baseUrl is used unless the backend.url setting (EnvConfig) replaces it. */
    class RepositoryConfig(val baseUrl: String)

    private var config: RepositoryConfig? = null
    private var interceptor: Interceptor? = null
    /**
     * Cached Retrofit service; setConfig and setInterceptor reset it to null so that the next read
     * of api builds a new one with the current settings.
     */
    private var service: ApiService? = null

    /**
     * Only the service built after this call uses the new base URL.
     */
    fun setConfig(config: RepositoryConfig) {
        this.config = config
        service = null
    }

    fun setInterceptor(interceptor: Interceptor) {
        this.interceptor = interceptor
        service = null
    }

    /** The Retrofit service for the current settings; callbacks arrive on the main thread. */
    @get:Synchronized
    internal val api: ApiService
        get() = service ?: Retrofit.Builder()
            .baseUrl(EnvConfig.baseUrl(checkNotNull(config) { "Repository.setConfig not called" }.baseUrl))
            .client(OkHttpClient.Builder().apply { interceptor?.let { addInterceptor(it) } }.build())
            .addConverterFactory(GsonConverterFactory.create(LocalStore.gson))
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build().create(ApiService::class.java).also { service = it }

    /** The current user, loaded from LocalStore; observers see later logins and logouts. */
    fun getUserLiveData(): LiveData<User?> = loadCurrentUser()

    /**
     * Written with setValue by loadCurrentUser, so on the main thread, and with postValue by
     * setUser, so from any thread.
     */
    private val userLiveData = MutableLiveData<User?>()

    private val conversationsLiveData = MutableLiveData<List<Conversation>>()


    /**
     * Requires a stored user, because the uid is read with !!. The request is enqueued
     * asynchronously, so the local list below is published first and the server list replaces it
     * only if the response arrives. Every call returns the same LiveData instance.
     */
    fun loadConversations(): LiveData<List<Conversation>> {
        // 发起后端同步请求
        ApiService.getConversations(LocalStore.getUser()!!.uid).enqueue(object :
            Callback<BaseResponse<List<Conversation>>> {
            override fun onResponse(call: Call<BaseResponse<List<Conversation>>>, response: Response<BaseResponse<List<Conversation>>>) {
                if (response.isSuccessful()) {
                    val resBody = response.body()
                    // A non-2xx status, a code other than 0 or null data leaves the locally loaded
                    // list in place.
                    if (resBody != null && resBody.code == 0 && resBody.data != null) {
                        // 用服务端返回的会话列表更新
                        conversationsLiveData.value = LocalStore.toConversations(resBody.data!!)
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse<List<Conversation>>>, t: Throwable) {
                // 同步失败无需处理，因为界面已经显示了本地缓存数据
            }
        })
        // Uses setValue, so loadConversations must be called on the main thread.
        conversationsLiveData.value = LocalStore.getConversations()
        return conversationsLiveData
    }

    fun loadCurrentUser(): LiveData<User?> {
        userLiveData.value = LocalStore.getUser()
        return userLiveData
    }

    suspend fun getMessageList(conId: String, fromSeq: Long, limit: Int): List<Message>? {
        // -2 always reads local storage only. Otherwise the server is asked first (-1 means its
        // newest page, so new messages arrive); when that fails the stored messages answer.
        if (fromSeq != -2L) {
            // Only -1 is rewritten for the request. Every other value, such as 40, is sent
            // unchanged. The later local read still receives -1.
            val targetSeq = if (fromSeq == -1L) 0L else fromSeq

            // The block's value decides the path. A non-null list returns from the function. Null,
            // which comes from a non-zero code, null data or a caught exception, falls through to
            // the local read.
            withContext(Dispatchers.IO) {
                try {
                    val resp = ApiService.getMessageList(LocalStore.getUser()?.uid.orEmpty(), conId,targetSeq,limit)
                    // A non-zero code or any exception yields null, which falls back to local
                    // storage below.
                    if (resp.code == 0) {
                        resp.data?.let { data ->
                            // Only an empty newest page means the conversation has no messages.
                            if (data.isEmpty() && fromSeq < 0) LocalStore.clearMessages(conId)
                            else LocalStore.saveMessages(data)
                            // postValue is used because this runs on the IO dispatcher. It
                            // publishes the conversation list after the save or clear.
                            conversationsLiveData.postValue(LocalStore.getConversations())
                            // The page is read back from local storage with the caller's fromSeq,
                            // not the resolved targetSeq.
                            LocalStore.getLocalMessages(conId, fromSeq, limit)
                        }
                    } else null
                } catch (e: Exception) { null }
            }?.let { return it }
        }
        // Reached for fromSeq -2 and whenever the server path produced null.
        return LocalStore.getLocalMessages(conId, fromSeq, limit)
    }

    fun getCurrentUser(): User? = LocalStore.getUser()

    /**
     * Returns LocalStore's saved copy rather than the argument. Conversations are reposted so list
     * previews follow the new message.
     */
    fun saveMessage(msg: Message): Message {
        val m = LocalStore.saveMessage(msg)
        conversationsLiveData.postValue(LocalStore.getConversations())
        return m
    }

    /**
     * On code 0 with data: stores the user and the token, puts gateAddr under "ws", connects
     * WsClient with the "x_token" string, initialises the SDK, then reloads the user on Main. A
     * non-zero code returns Error with that code as text, for example code 1003 gives
     * Error("1003"). Code 0 with null data gives Error("0"). Any exception gives Error with its
     * class name.
     */
    suspend fun loginWithDevice(): Outcome<User> {
        return try {
            val inviterUid = RichFissionManager.getMasterUid()
            if (!inviterUid.isNullOrBlank()) {
                Analytics.instance.trackEvent(hashMapOf<String, Any>("is_invited" to true))
            }

            val response = ApiService.loginWithDevice(inviterUid)

            if (response.code == 0 && response.data != null) {
                LocalStore.saveUser(response.data!!)
                LocalStore.saveToken(response.data!!.sessionToken, response.data!!.sessionExp)
                SpManager.put("ws",response.data!!.gateAddr)
                WsClient.getInstance().connect(
                    SpManager.getString("x_token",""),
                    object : WsClient.Callback() {
                        override fun onStateChanged(state: Int) {

                        }
                        override fun onError(msg: String) {

                        }
                    }
                )
                // Main is required because loadCurrentUser uses setValue. The Success built here
                // becomes the function's result. A null user after the reload throws, and the
                // catch turns it into an Error.
                withContext(Dispatchers.Main) {
                    RichFissionManager.initSdk(response.data!!.f_device_id, response.data!!.uid)
                    val freshUser = loadCurrentUser().value!!
                    Outcome.Success(freshUser)
                }

            } else {
                Outcome.Error(response.code.toString())
            }
        } catch (e: Exception) {
            Outcome.Error(e::class.simpleName)
        }
    }

    /**
     * Same sequence as loginWithDevice, except that the backend login call takes the WeChat code,
     * the appId and the inviter uid.
     */
    suspend fun loginWithWechat(code: String, appId: String): Outcome<User> {
        return try {
            val inviterUid = RichFissionManager.getMasterUid()
            if (inviterUid.isNotBlank()) {
                Analytics.instance.trackEvent(hashMapOf<String, Any>("is_invited" to "true"))
            }

            val response = ApiService.loginWithWechat(code, appId, inviterUid)

            if (response.code == 0 && response.data != null) {
                LocalStore.saveUser(response.data!!)
                LocalStore.saveToken(response.data!!.sessionToken, response.data!!.sessionExp)
                SpManager.put("ws",response.data!!.gateAddr)
                WsClient.getInstance().connect(
                    SpManager.getString("x_token",""),
                    object : WsClient.Callback() {
                        override fun onStateChanged(state: Int) {

                        }
                        override fun onError(msg: String) {

                        }
                    }
                )
                withContext(Dispatchers.Main) {
                    RichFissionManager.initSdk(response.data!!.f_device_id, response.data!!.uid)
                    val freshUser = loadCurrentUser().value!!
                    Outcome.Success(freshUser)
                }

            } else {
                Outcome.Error(response.code.toString())
            }
        } catch (e: Exception) {
            Outcome.Error(e::class.simpleName)
        }
    }

    /**
     * Only code 0 clears anything. A failed call or an exception leaves the local session intact
     * and returns false.
     */
    suspend fun logout(): Boolean {
        return try {
            val response = ApiService.logout(LocalStore.getUser()?.uid.orEmpty())
            if (response.code == 0) {
                // Runs on Main because clearSession republishes the user with setValue.
                withContext(Dispatchers.Main) {
                    SessionCleaner.clean()
                    clearSession()
                }

                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The response is discarded and errors are swallowed, so the caller cannot tell whether the
     * backend was notified.
     */
    suspend fun notifyServerSendHongbao(hbAmount: Int, hbNum: Int, hbType: Double) {
        try {
            ApiService.notifyHongbao(LocalStore.getUser()?.uid.orEmpty(), hbAmount, hbNum,hbType)
        } catch (e: Exception) {
            // Silently ignore
        }
    }

    suspend fun readReceipt(conId: String) {
        try {
            // Sends the msg_id of the first stored message, or -1 when no list is stored. An empty
            // stored list makes get(0) throw. The catch absorbs that, so nothing is marked read.
            val resp = ApiService.readReceipt(LocalStore.getUser()?.uid.orEmpty(), conId, LocalStore.getMessages(conId)?.get(0)?.msg_id ?: -1L)
            if (resp.code == 0) {
                LocalStore.markRead(conId)
                // postValue, as callers run this on the IO dispatcher.
                conversationsLiveData.postValue(LocalStore.getConversations())
            }
        } catch (e: Exception) {}
    }

    /**
     * When the current user is the sender, the packet is marked received locally without a backend
     * call.
     */
    suspend fun receiveHongbao(hongbaoUid: Long, isSender: Boolean): Boolean {
        if (isSender) {
            LocalStore.markHongbaoReceived(hongbaoUid)
            return true
        }
        try {
            val response = ApiService.receiveHongbao(LocalStore.getUser()?.uid.orEmpty(), hongbaoUid)
            if (response.code == 0) {
                LocalStore.markHongbaoReceived(hongbaoUid)
                return true
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Returns false for a blank uid, a non-zero code, null data or any exception. It returns true
     * only after the new token and expiry are saved.
     */
    suspend fun refreshToken(): Boolean {
        val u = getCurrentUser()
         try {
            if (u?.uid.isNullOrBlank()) return false
            val resp = ApiService.refreshToken(u!!.uid)
            if (resp.code == 0) {    
               resp.data?.let { LocalStore.saveToken(it.sessionToken, it.sessionExp) } ?: return false
                return true
            }
            return false
        } catch (e: Exception) { return false }
    }

    /**
     * After LocalStore is cleared, loadCurrentUser republishes whatever user remains stored. This
     * uses setValue, so call it on the main thread.
     */
    fun clearSession() {
        LocalStore.clear()
        loadCurrentUser()
    }

    /**
     * The expiry is compared with epoch milliseconds. An expiry exactly equal to the current time
     * already counts as expired.
     */
    fun isTokenExpired(): Boolean =
        LocalStore.getToken().isEmpty() || LocalStore.getTokenExp() <= System.currentTimeMillis()

    /** Sends a text message; the backend's copy is stored and returned, null on failure. */
    suspend fun sendMessage(text: String, conId: String): Message? = try {
        val resp = ApiService.sendMessage(getCurrentUser()?.uid.orEmpty(), conId, text)
        // saveMessage also reposts conversations, so the stored copy shows up in list previews.
        if (resp.code == 0) resp.data?.let { saveMessage(it) } else null
    } catch (e: Exception) { null }

    /**
     * Claims the red packet of this stored message on the backend and returns the message as now
     * stored (hongbao_opened set on success), or null when it is not stored.
     */
    suspend fun markOpened(messageId: Long): Message? {
        // The Boolean from receiveHongbao is ignored. Success can only be seen in the re-read
        // message.
        val msg = LocalStore.findMessage(messageId) ?: return null
        // A message sent by the current user takes the local-only path of receiveHongbao.
        receiveHongbao(msg.hongbao_uid, msg.sender_uid == getCurrentUser()?.uid)
        return LocalStore.findMessage(messageId)
    }

    /**
     * The backend deletes the user; the local session is then dropped without notifying user
     * observers, since the caller restarts the app.
     */
    suspend fun deleteAccount(): Boolean = try {
        val resp = ApiService.deleteAccount(getCurrentUser()?.uid.orEmpty())
        // Unlike logout, clearSession is not called, so userLiveData keeps the old user.
        if (resp.code == 0) {
            withContext(Dispatchers.Main) {
                SessionCleaner.clean()
                LocalStore.clear()
            }
            true
        } else false
    } catch (e: Exception) { false }

    /** Stores the named backend config ("app", "ad") in RemoteConfig. */
    suspend fun loadConfig(name: String): Boolean = try {
        val resp = ApiService.getConfig(name)
        // Data is used only when the code is 0, and it is passed to RemoteConfig as its toString()
        // form. Any other code, or null data, returns false.
        resp.data?.takeIf { resp.code == 0 }?.let { RemoteConfig.update(it.toString()); true } ?: false
    } catch (e: Exception) { false }

    fun setUser(user: User) {
        // Can be called from any thread. Observers get the user once the main thread processes the
        // post.
        userLiveData.postValue(user)
    }
}
