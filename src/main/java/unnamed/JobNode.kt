package unnamed

public abstract class JobNode<out J : Job>(
    @JvmField val job: J
) : CompletionHandlerBase(), Incomplete, DisposableHandle {


    // Nodes are active by default; subclasses may override this
    override val isActive: Boolean
        get() = true

    // A node is not backed by a list of its own
    override val list: NodeList?
        get() = null

    /**
     * Disposing detaches this handler from its job's node list.
     */
    override fun dispose() {
        (job as JobSupport).removeNode(this)
    }

    override fun toString(): String =
        "$classSimpleName@$hexAddress[job@${job.hexAddress}]"
}
