package unnamed

/**
 * Where the backend is and which environment it is. Both come from JVM system properties so a run
 * or test points the app at this machine: -Dbackend.url=http://localhost:PORT/ replaces the
 * built-in base URL, -Dbackend.env=test selects the test environment (requests signed as plain
 * JSON).
 */
object EnvConfig {
    const val PROP_BACKEND_URL = "backend.url"
    const val PROP_BACKEND_ENV = "backend.env"

    @JvmStatic
    fun isTestEnv(): Boolean = System.getProperty(PROP_BACKEND_ENV) == "test"

    /** The configured URL (always ending in "/") or [default] when none is set. */
    @JvmStatic
    fun baseUrl(default: String): String =
        (System.getProperty(PROP_BACKEND_URL)?.takeIf { it.isNotBlank() } ?: default).let {
            if (it.endsWith("/")) it else "$it/"
        }
}

/** Device facts sent with every request. */
object SystemInfo {
    @JvmStatic
    fun getOsVersion(): String = android.os.Build.VERSION.RELEASE ?: ""
}
