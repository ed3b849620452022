package unnamed

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The app's one websocket (also known as SocketManager): connects to the gateway address stored
 * under "ws" with the session token and reports state, text messages and errors to the callback.
 */
class WsClient private constructor() {

    abstract class Callback {
        open fun onStateChanged(state: Int) {}
        open fun onMessage(msg: String) {}
        open fun onError(msg: String) {}
    }

    private val client = OkHttpClient()
    private var socket: WebSocket? = null

    @Volatile
    var state = STATE_CLOSED
        private set

    /** Replaces any earlier connection. Without a stored gateway or a token it only reports an error. */
    @Synchronized
    fun connect(token: String, callback: Callback) {
        val address = SpManager.getString("ws", "")
        if (address.isEmpty() || token.isEmpty()) {
            callback.onError("no gateway or token")
            return
        }
        disconnect()
        setState(STATE_CONNECTING, callback)
        val url = address + (if (address.contains("?")) "&" else "?") + "token=" + token
        socket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = setState(STATE_OPEN, callback)

            override fun onMessage(webSocket: WebSocket, text: String) = callback.onMessage(text)

            // A replaced socket's late close must not mark the current one closed.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (webSocket === socket) setState(STATE_CLOSED, callback)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (webSocket === socket) setState(STATE_CLOSED, callback)
                callback.onError(t.message ?: t.javaClass.simpleName)
            }
        })
    }

    @Synchronized
    fun disconnect() {
        socket?.close(1000, null)
        socket = null
        state = STATE_CLOSED
    }

    private fun setState(state: Int, callback: Callback) {
        this.state = state
        callback.onStateChanged(state)
    }

    companion object {
        const val STATE_CLOSED = 0
        const val STATE_CONNECTING = 1
        const val STATE_OPEN = 2

        private val INSTANCE = WsClient()

        @JvmStatic
        fun instance(): WsClient = INSTANCE

        @JvmStatic
        fun getInstance(): WsClient = INSTANCE
    }
}
