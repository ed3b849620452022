package unnamed

/** Ends what a session keeps open outside LocalStore: the websocket and its gateway address. */
object SessionCleaner {
    @JvmStatic
    fun clean() {
        WsClient.instance().disconnect()
        SpManager.remove("ws")
    }
}
