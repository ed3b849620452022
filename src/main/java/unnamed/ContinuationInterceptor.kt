package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The coroutine context element that intercepts continuations.
 */
public interface ContinuationInterceptor : CoroutineContext.Element {

    /**
     * The key of this element in a coroutine context.
     */
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>


    /**
     * Returns a continuation that wraps the given one.
     */
    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>


    /**
     * Releases a continuation that was returned by [interceptContinuation].
     */
    public fun releaseInterceptedContinuation(continuation: Continuation<*>)

    /**
     * A non-polymorphic key matches only the ContinuationInterceptor companion key itself.
     */
    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // A polymorphic key matches when this element's key is one of its sub-keys
        if (key is AbstractCoroutineContextKey<*, *>) {
            if (key.isSubKey(this.key)) {
                @Suppress("UNCHECKED_CAST")
                return key.tryCast(this) as? E
            }
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return if (ContinuationInterceptor === key) this as E else null
    }

    /**
     * The element is removed only when the key matches. A polymorphic key must also accept this
     * element's type. Otherwise the context comes back unchanged.
     */
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is AbstractCoroutineContextKey<*, *>) {
            return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        }
        return if (ContinuationInterceptor === key) EmptyCoroutineContext else this
    }

}
