package unnamed

import java.util.UUID

/**
 * Ids handed to the ad and rewards SDKs: the session token, the user id, the rewards app id, and
 * the transaction id (tid) of the current rewarded-ad flow.
 */
object TokenProvider {
    private const val REWARDS_APP_ID = "YOUR_APP_ID"

    @Volatile
    private var tid = UUID.randomUUID().toString()

    @JvmStatic
    fun token(): String = LocalStore.getToken()

    @JvmStatic
    fun getToken(): String = token()

    @JvmStatic
    fun userId(): String = Repository.getCurrentUser()?.uid.orEmpty()

    @JvmStatic
    fun appId(): String = REWARDS_APP_ID

    /** Starts a new transaction and returns its id; currentTid() returns it until the next call. */
    @JvmStatic
    fun newTid(): String = UUID.randomUUID().toString().also { tid = it }

    @JvmStatic
    fun currentTid(): String = tid
}
