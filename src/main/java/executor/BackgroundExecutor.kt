package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One process-wide pool for work that must stay off the main thread (blocking network calls,
 * database reads). Each task runs on a free pooled thread, so a slow request does not hold up the
 * others; callers that need a result post it back to the main thread themselves.
 */
class BackgroundExecutor private constructor() {

    val executeService: ExecutorService = Executors.newCachedThreadPool()

    fun execute(task: Runnable) = executeService.execute(task)

    companion object {
        @JvmField
        val instance = BackgroundExecutor()

        fun getInstance() = instance
    }
}
