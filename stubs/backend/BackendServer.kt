// Stands in for the app's own backend (not available): a small local HTTP server (JDK
// com.sun.net.httpserver) that keeps users, tokens, conversations, messages and red packets in
// memory, answers the endpoints of unnamed.ApiService, and runs the websocket gateway the app
// connects to after login. Point the app at it with -Dbackend.url=<url>; BackendServer.launch()
// starts one and sets that property.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

class BackendServer {

    class UserRec(val uid: String, val deviceId: String, val openId: String?, val nickname: String) {
        var masterUid: String? = null
        val readSeq = HashMap<String, Long>()
        val received = HashSet<Long>()
    }

    class TokenRec(val uid: String, val exp: Long)

    class Conv(val cId: String, val name: String, val category: Int)

    class Msg(
        val msgId: Long, val cId: String, val senderUid: String, val senderName: String, val type: Int,
        val content: String, val time: Long, val hongbaoUid: Long = 0, val hongbaoValid: Long = 0
    )

    private val gson = Gson()
    private val users = LinkedHashMap<String, UserRec>()
    private val tokens = HashMap<String, TokenRec>()
    private val conversations = ArrayList<Conv>()
    private val messages = ArrayList<Msg>()
    /** Every hongbao/notify call: uid to its (amount, num, type). */
    val notifications = ArrayList<Triple<String, Int, Double>>()
    private val sockets = ArrayList<OutputStream>()
    private var nextId = 1L
    private var nextUid = 10_000_001L
    private lateinit var http: HttpServer
    private lateinit var gateway: ServerSocket

    val url: String get() = "http://localhost:${http.address.port}/"
    private val gatewayUrl: String get() = "ws://localhost:${gateway.localPort}/ws"

    init {
        val now = System.currentTimeMillis()
        conversations += listOf(
            Conv("sys", "系统消息", 10000), Conv("c40", "新人红包群", 40), Conv("c60", "千元红包整点抢·每小时准点开抢", 60),
            Conv("c30", "同城红包群", 30), Conv("c10", "官方福利群", 10)
        )
        // older notices: more than one chat page (20) in the official group
        repeat(25) { post("c10", "system", "官方", 1, "福利群公告${it + 1}", now - DAY + it * 1000L) }
        post("sys", "system", "系统", 1, "欢迎来到红包群，每天都有红包可以抢！", now - 3_600_000)
        post("c40", "u_host", "群主小红", 1, "欢迎新朋友，群里红包随便抢～", now - 600_000)
        post("c40", "u_host", "群主小红", 2, "新人专属红包", now - 590_000, now + DAY * 30)
        post("c40", "u_host", "群主小红", 2, "昨天的红包", now - DAY * 2, now - DAY)
        post("c40", "u_li", "李阿姨", 1, "谢谢群主！", now - 500_000)
        post("c60", "u_host", "群主小红", 1, "整点准时发千元红包，记得来抢", now - 400_000)
        post("c60", "u_host", "群主小红", 2, "整点红包", now - 300_000, now + DAY * 30)
        post("c30", "u_wang", "老王", 1, "同城的朋友们好", now - 200_000)
        post("c30", "u_wang", "老王", 2, "同城见面礼", now - 100_000, now + DAY * 30)
        post("c10", "system", "官方", 1, "关注官方福利群，提现更方便", now - 50_000)
    }

    private fun post(cId: String, uid: String, name: String, type: Int, content: String, time: Long, valid: Long = 0): Msg {
        val id = nextId++
        return Msg(id, cId, uid, name, type, content, time, if (type == 2) 10_000 + id else 0, valid).also { messages += it }
    }

    fun start(port: Int = 0): BackendServer {
        val loopback = InetAddress.getLoopbackAddress()
        gateway = ServerSocket(0, 50, loopback)
        thread(isDaemon = true, name = "backend-gateway") { acceptSockets() }
        http = HttpServer.create(InetSocketAddress(loopback, port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
        gateway.close()
        synchronized(sockets) { sockets.forEach { runCatching { it.close() } }; sockets.clear() }
    }

    @Synchronized
    fun hasUser(uid: String): Boolean = users.containsKey(uid)

    @Synchronized
    fun userCount(): Int = users.size

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val params = decode(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            synchronized(this) { route(exchange.requestURI.path.trim('/'), params, exchange.requestHeaders.getFirst("x-token")) }
        } catch (e: Exception) {
            reply(500, e.toString())
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        // no keep-alive: a request sent on a reused connection at times never reached a handler
        exchange.responseHeaders.add("Connection", "close")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The body is the signed parameters: plain JSON, or Base64 of a 16-byte IV + AES-256-CBC. */
    private fun decode(body: String): Map<String, String> {
        val json = if (body.trimStart().startsWith("{")) body else decrypt(body)
        return JsonParser.parseString(json).asJsonObject.entrySet().associate { (k, v) ->
            k to (if (v.isJsonPrimitive) v.asString else v.toString())
        }
    }

    private fun route(path: String, p: Map<String, String>, token: String?): Map<String, Any?> {
        when (path) {
            "user/login/device" -> return login(p, null)
            "user/login/wechat" -> return login(p, "o_" + sha256(p["app_id"] + ":" + p["code"]).take(24))
            "config" -> return when (p["name"]) {
                "app" -> ok(mapOf("power_hong_time" to listOf("8", "12", "18", "21")))
                "ad" -> ok(mapOf("splash_ad" to true, "game_tab_ad_every" to 5))
                else -> reply(404, "no such config")
            }
        }
        val session = tokens[token]?.takeIf { it.exp > System.currentTimeMillis() }
            ?: return reply(401, "token invalid")
        val user = users[session.uid] ?: return reply(401, "no such user")
        return when (path) {
            "user/logout" -> { tokens.remove(token); ok(null) }
            "user/delete" -> {
                users.remove(user.uid)
                tokens.values.removeIf { it.uid == user.uid }
                ok(null)
            }
            "user/token/refresh" -> { tokens.remove(token); ok(userJson(user, false)) }
            "user/bind_master" -> {
                val master = p["master_uid"]
                when {
                    master == null || master == user.uid || !users.containsKey(master) -> reply(1002, "no such master")
                    user.masterUid != null -> reply(1001, "already bound")
                    else -> { user.masterUid = master; ok(null) }
                }
            }
            "im/conversations" -> ok(conversations.map { conversationJson(it, user) })
            "im/messages" -> {
                val from = p["from_seq"]?.toLong() ?: 0L
                val limit = p["limit"]?.toInt() ?: 20
                ok(messages.filter { it.cId == p["c_id"] && (from <= 0 || it.msgId < from) }
                    .sortedByDescending { it.msgId }.take(limit).map { messageJson(it, user) })
            }
            "im/send" -> {
                val conv = conversations.firstOrNull { it.cId == p["c_id"] } ?: return reply(404, "no such conversation")
                val text = p["content"].orEmpty().ifBlank { return reply(400, "empty message") }
                val msg = post(conv.cId, user.uid, user.nickname, 1, text, System.currentTimeMillis())
                user.readSeq[conv.cId] = msg.msgId
                broadcast(gson.toJson(mapOf("type" to "message", "c_id" to conv.cId, "msg_id" to msg.msgId)))
                ok(messageJson(msg, user))
            }
            "im/read" -> {
                val cId = p["c_id"].orEmpty()
                val newest = messages.filter { it.cId == cId }.maxOfOrNull { it.msgId } ?: 0L
                val upTo = p["msg_id"]?.toLong()?.takeIf { it > 0 } ?: newest
                user.readSeq[cId] = maxOf(user.readSeq[cId] ?: 0L, minOf(upTo, newest))
                ok(null)
            }
            "hongbao/receive" -> {
                val id = p["hongbao_uid"]?.toLong() ?: 0L
                val msg = messages.firstOrNull { it.type == 2 && it.hongbaoUid == id }
                when {
                    msg == null -> reply(404, "no such red packet")
                    msg.hongbaoValid < System.currentTimeMillis() -> reply(2001, "red packet expired")
                    !user.received.add(id) -> reply(2002, "already received")
                    else -> ok(null)
                }
            }
            "hongbao/notify" -> {
                val amount = p["hb_amount"]?.toInt() ?: 0
                val num = p["hb_num"]?.toInt() ?: 0
                val type = p["hb_type"]?.toDouble() ?: 0.0
                notifications += Triple(user.uid, amount, type)
                post("c40", "u_host", "群主小红", 2, "提现成功奖励红包", System.currentTimeMillis(),
                    System.currentTimeMillis() + DAY * 30)
                ok(mapOf("hb_amount" to amount, "hb_num" to num, "hb_type" to type))
            }
            else -> reply(404, "no such endpoint: $path")
        }
    }

    /** Device login keys on device_id; WeChat login on the open id derived from the auth code. */
    private fun login(p: Map<String, String>, openId: String?): Map<String, Any?> {
        val deviceId = p["device_id"] ?: return reply(400, "no device_id")
        val existing = users.values.firstOrNull {
            if (openId != null) it.openId == openId else it.openId == null && it.deviceId == deviceId
        }
        val user = existing ?: (nextUid++).let { n ->
            UserRec(n.toString(), deviceId, openId, (if (openId != null) "微信用户" else "游客") + n % 10000)
        }.also { users[it.uid] = it }
        if (existing == null) p["inviter_uid"]?.takeIf { users.containsKey(it) && it != user.uid }?.let { user.masterUid = it }
        return ok(userJson(user, existing == null))
    }

    private fun userJson(user: UserRec, isNew: Boolean): Map<String, Any?> {
        val token = UUID.randomUUID().toString().replace("-", "")
        val exp = System.currentTimeMillis() + TOKEN_TTL
        tokens[token] = TokenRec(user.uid, exp)
        return mapOf(
            "uid" to user.uid, "nickname" to user.nickname, "headimgurl" to "", "wechatOpenId" to user.openId,
            "is_new" to isNew, "f_device_id" to user.deviceId, "sessionToken" to token, "sessionExp" to exp,
            "gateAddr" to gatewayUrl
        )
    }

    private fun conversationJson(conv: Conv, user: UserRec): Map<String, Any?> {
        val list = messages.filter { it.cId == conv.cId }
        val read = user.readSeq[conv.cId] ?: 0L
        return mapOf(
            "c_id" to conv.cId, "name" to conv.name, "icon" to "", "category" to conv.category,
            "unread_msg" to list.count { it.msgId > read && it.senderUid != user.uid },
            "last_messages" to listOfNotNull(list.maxByOrNull { it.msgId }?.let { messageJson(it, user) })
        )
    }

    private fun messageJson(m: Msg, user: UserRec): Map<String, Any?> = mapOf(
        "msg_id" to m.msgId, "c_id" to m.cId, "sender_uid" to m.senderUid, "sender_name" to m.senderName,
        "sender_avatar" to "", "msg_type" to m.type, "content" to m.content, "create_time" to m.time,
        "hongbao_uid" to m.hongbaoUid, "hongbao_title" to (if (m.type == 2) m.content else null),
        "hongbao_valid" to m.hongbaoValid, "hongbao_opened" to (m.hongbaoUid in user.received)
    )

    private fun ok(data: Any?) = mapOf("code" to 0, "msg" to "ok", "data" to data)

    private fun reply(code: Int, msg: String) = mapOf("code" to code, "msg" to msg, "data" to null)

    // ---- websocket gateway ----

    private fun acceptSockets() {
        while (!gateway.isClosed) {
            val socket = try { gateway.accept() } catch (e: Exception) { return }
            thread(isDaemon = true, name = "backend-ws") { runCatching { serveSocket(socket) }; socket.close() }
        }
    }

    /** Accepts an upgrade carrying a valid ?token=, greets, then answers ping and close frames. */
    private fun serveSocket(socket: Socket) {
        val input = socket.getInputStream()
        val out = socket.getOutputStream()
        val lines = generateSequence { readLine(input) }.takeWhile { it.isNotEmpty() }.toList()
        val token = Regex("[?&]token=([^& ]+)").find(lines.firstOrNull().orEmpty())?.groupValues?.get(1)
        val key = lines.firstOrNull { it.startsWith("Sec-WebSocket-Key:", true) }?.substringAfter(':')?.trim()
        val uid = synchronized(this) { tokens[token]?.takeIf { it.exp > System.currentTimeMillis() }?.uid }
        if (uid == null || key == null) {
            out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            return
        }
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        synchronized(sockets) { sockets += out }
        sendFrame(out, 0x1, gson.toJson(mapOf("type" to "hello", "uid" to uid)).toByteArray())
        try {
            while (true) {
                val b0 = input.read().takeIf { it >= 0 } ?: return
                val b1 = input.read()
                var len = (b1 and 0x7F).toLong()
                if (len == 126L) len = ((input.read() shl 8) or input.read()).toLong()
                else if (len == 127L) len = (0 until 8).fold(0L) { acc, _ -> (acc shl 8) or input.read().toLong() }
                val mask = if (b1 and 0x80 != 0) input.readNBytes(4) else null
                val payload = input.readNBytes(len.toInt())
                if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                when (b0 and 0x0F) {
                    0x8 -> { sendFrame(out, 0x8, payload.take(2).toByteArray()); return }
                    0x9 -> sendFrame(out, 0xA, payload)
                }
            }
        } finally {
            synchronized(sockets) { sockets -= out }
        }
    }

    private fun broadcast(text: String) = synchronized(sockets) {
        sockets.forEach { runCatching { sendFrame(it, 0x1, text.toByteArray()) } }
    }

    private fun sendFrame(out: OutputStream, opcode: Int, payload: ByteArray) = synchronized(out) {
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            else -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xFF) }
        }
        out.write(payload)
        out.flush()
    }

    private fun readLine(input: InputStream): String? {
        val sb = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return if (sb.isEmpty()) null else sb.toString()
            if (c == '\n'.code) return sb.toString().trimEnd('\r')
            sb.append(c.toChar())
        }
    }

    companion object {
        const val DAY = 24 * 60 * 60 * 1000L
        const val TOKEN_TTL = 7 * DAY

        /** The keys the app signs with (RequestSigner.key()): production first, then test. */
        private val KEYS = listOf("YOUR_SECRET_KEY", "test_key")

        fun decrypt(body: String): String {
            val bytes = Base64.getDecoder().decode(body.trim())
            for (key in KEYS) {
                try {
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES"),
                        IvParameterSpec(bytes, 0, 16))
                    return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
                } catch (e: Exception) {
                }
            }
            throw IllegalArgumentException("body is neither JSON nor signed with a known key")
        }

        private fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        /** Starts a server on a free port and points the app at it (system property backend.url). */
        @JvmStatic
        fun launch(): BackendServer = BackendServer().start().also { System.setProperty("backend.url", it.url) }

        /** Runs the server alone: optional port argument, prints its URL, serves until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("backend stand-in at ${server.url}")
            Thread.currentThread().join()
        }
    }
}
