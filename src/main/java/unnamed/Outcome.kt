package unnamed

/** Result of a backend call that yields a value: Success with it, or Error with the reason. */
sealed class Outcome<out T> {
    data class Success<out T>(val t: T) : Outcome<T>()
    data class Error(val message: String?) : Outcome<Nothing>()
}
