package unnamed

/** Message-page events, reported through [Analytics]. */
object EventLogger {
    fun log(event: String) = Analytics.logEvent(event)

    fun logWithParam(event: String, key: String, value: String) = Analytics.logEventWithParam(event, key, value)
}
