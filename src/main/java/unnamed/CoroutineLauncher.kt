package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** The dispatchers the app's coroutines run on. */
object DispatcherProvider {
    fun main(): CoroutineDispatcher = Dispatchers.Main

    fun io(): CoroutineDispatcher = Dispatchers.IO
}

/** Scope for work that outlives a screen, such as paged loads; one failure does not cancel the rest. */
val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

object CoroutineLauncher {
    /** Launches [block] in [scope] on [context]; an exception is logged instead of crashing the app. */
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context + CoroutineExceptionHandler { _, e -> ErrorLogger.logError("CoroutineLauncher", "coroutine failed", e) }, block = block)
}
