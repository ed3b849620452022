package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A polymorphic key: it matches elements whose key is [baseKey] (or its topmost base key) and
 * whose type [safeCast] accepts.
 */
public abstract class AbstractCoroutineContextKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    private val topmostKey: CoroutineContext.Key<*> =
        if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey

    fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)

    fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topmostKey === key
}

public interface Job

public interface DisposableHandle {
    fun dispose()
}

/** State of a job that has not completed yet. */
public interface Incomplete {
    val isActive: Boolean
    val list: NodeList?
}

public abstract class CompletionHandlerBase {
    abstract fun invoke(cause: Throwable?)
}

/** The handlers installed on a job. */
public class NodeList : ArrayList<JobNode<*>>(), Incomplete {
    override val isActive: Boolean get() = true
    override val list: NodeList get() = this
}

public open class JobSupport : Job {
    val nodes = NodeList()

    fun removeNode(node: JobNode<*>) {
        nodes.remove(node)
    }
}

val Any.classSimpleName: String get() = this::class.java.simpleName

val Any.hexAddress: String get() = Integer.toHexString(System.identityHashCode(this))
