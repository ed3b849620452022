package unnamed

import com.eldevan.apis.data.enity.User
import com.eldevan.apis.data.enity.im.Conversation
import com.eldevan.apis.data.enity.im.Message
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.objectbox.EntityInfo
import io.objectbox.Property
import io.objectbox.internal.CursorFactory
import io.objectbox.internal.IdGetter
import io.objectbox.internal.ToManyGetter
import io.objectbox.relation.RelationInfo
import io.objectbox.relation.ToMany
import java.lang.reflect.ParameterizedType

/**
 * Local copy of the session: user, token, conversations and messages (newest first per
 * conversation), kept as JSON in SpManager, plus plain long/boolean values. clear() drops the
 * session only.
 */
object LocalStore {
    private const val KEY_USER = "user"
    private const val KEY_TOKEN = "x_token"
    private const val KEY_TOKEN_EXP = "x_token_exp"
    private const val KEY_CONVERSATIONS = "conversations"
    private const val PREFIX_MESSAGES = "messages_"

    /** Reads and writes ToMany fields as plain JSON arrays. */
    @JvmField
    val gson: Gson = GsonBuilder().registerTypeAdapterFactory(PlainToMany.adapterFactory).create()

    private fun <T> read(key: String, type: Class<T>): T? =
        SpManager.getString(key, "").takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, type) }

    private fun write(key: String, value: Any) = SpManager.put(key, gson.toJson(value))

    fun getUser(): User? = read(KEY_USER, User::class.java)

    fun saveUser(user: User) = write(KEY_USER, user)

    fun saveToken(token: String?, exp: Long) {
        SpManager.put(KEY_TOKEN, token.orEmpty())
        SpManager.put(KEY_TOKEN_EXP, exp)
    }

    fun getToken(): String = SpManager.getString(KEY_TOKEN, "")

    fun getTokenExp(): Long = SpManager.getLong(KEY_TOKEN_EXP, 0L)

    fun getConversations(): List<Conversation> =
        read(KEY_CONVERSATIONS, Array<Conversation>::class.java)?.toList() ?: emptyList()

    /** Stores the server's list in place of the cached one and returns it. */
    @Synchronized
    fun toConversations(list: List<Conversation>): List<Conversation> {
        write(KEY_CONVERSATIONS, list)
        return getConversations()
    }

    /** Newest first; null when nothing is stored for the conversation. */
    fun getMessages(conId: String): List<Message>? =
        read(PREFIX_MESSAGES + conId, Array<Message>::class.java)?.toList()?.takeIf { it.isNotEmpty() }

    /** fromSeq <= 0 starts at the newest message; otherwise only messages older than fromSeq. */
    fun getLocalMessages(conId: String, fromSeq: Long, limit: Int): List<Message> =
        (getMessages(conId) ?: emptyList()).filter { fromSeq <= 0 || it.msg_id < fromSeq }.take(limit)

    fun clearMessages(conId: String) = SpManager.remove(PREFIX_MESSAGES + conId)

    /** Merges by msg_id and moves each conversation's newest message into its last_messages. */
    @Synchronized
    fun saveMessages(list: List<Message>) {
        val conversations = getConversations()
        for ((conId, messages) in list.groupBy { it.c_id }) {
            val merged = ((getMessages(conId) ?: emptyList()).filter { old -> messages.none { it.msg_id == old.msg_id } } + messages)
                .sortedByDescending { it.msg_id }
            write(PREFIX_MESSAGES + conId, merged)
            conversations.firstOrNull { it.c_id == conId }?.last_messages?.run {
                clear()
                add(merged.first())
            }
        }
        write(KEY_CONVERSATIONS, conversations)
    }

    fun saveMessage(msg: Message): Message {
        saveMessages(listOf(msg))
        return msg
    }

    @Synchronized
    fun markRead(conId: String) {
        write(KEY_CONVERSATIONS, getConversations().onEach { if (it.c_id == conId) it.unread_msg = 0 })
    }

    /** Marks every stored message of this red packet opened; returns the last one found. */
    @Synchronized
    fun markHongbaoReceived(hongbaoUid: Long): Message? {
        var found: Message? = null
        for (key in SpManager.keys().filter { it.startsWith(PREFIX_MESSAGES) }) {
            val messages = read(key, Array<Message>::class.java) ?: continue
            val hits = messages.filter { it.isHongbao && it.hongbao_uid == hongbaoUid }
            if (hits.isEmpty()) continue
            hits.forEach { it.hongbao_opened = true }
            found = hits.last()
            write(key, messages)
        }
        return found
    }

    fun findMessage(msgId: Long): Message? = SpManager.keys().filter { it.startsWith(PREFIX_MESSAGES) }
        .firstNotNullOfOrNull { key -> read(key, Array<Message>::class.java)?.firstOrNull { it.msg_id == msgId } }

    /** Drops user, token, gateway, conversations and messages. */
    fun clear() {
        SpManager.remove(KEY_USER, KEY_TOKEN, KEY_TOKEN_EXP, "ws", KEY_CONVERSATIONS,
            *SpManager.keys().filter { it.startsWith(PREFIX_MESSAGES) }.toTypedArray())
    }

    fun getLong(key: String, default: Long): Long = SpManager.getLong(key, default)

    fun putLong(key: String, value: Long) = SpManager.put(key, value)

    fun getBoolean(key: String, default: Boolean): Boolean = SpManager.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = SpManager.put(key, value)
}

/**
 * ObjectBox's ToMany used as a plain in-memory list: with no store behind it, a relation whose
 * source id is always 0 keeps its entities in a local list.
 */
object PlainToMany {
    private object NoStoreInfo : EntityInfo<Any> {
        override fun getEntityName() = "plain"
        override fun getDbName() = "plain"
        override fun getEntityClass() = Any::class.java
        override fun getEntityId() = 0
        override fun getAllProperties(): Array<Property<Any>> = emptyArray()
        override fun getIdProperty(): Property<Any>? = null
        override fun getIdGetter() = IdGetter<Any> { 0L }
        override fun getCursorFactory(): CursorFactory<Any>? = null
    }

    private val relation = RelationInfo<Any, Any>(NoStoreInfo, NoStoreInfo, ToManyGetter<Any, Any> { emptyList() }, 0)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @JvmOverloads
    fun <T> of(items: Collection<T> = emptyList()): ToMany<T> =
        ToMany<T>(Any(), relation as RelationInfo<Any, T>).apply { addAll(items) }

    val adapterFactory = object : TypeAdapterFactory {
        @Suppress("UNCHECKED_CAST")
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            if (type.rawType != ToMany::class.java) return null
            val element = (type.type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
            val list = gson.getAdapter(TypeToken.getParameterized(List::class.java, element)) as TypeAdapter<List<Any?>>
            return object : TypeAdapter<ToMany<Any?>>() {
                override fun write(out: JsonWriter, value: ToMany<Any?>?) = list.write(out, value?.toList())
                override fun read(reader: JsonReader): ToMany<Any?>? = list.read(reader)?.let { of(it) }
            } as TypeAdapter<T>
        }
    }
}
