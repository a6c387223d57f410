package windowinfo

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

/**
 * Passes an activity's window layout changes (folds) from the tracker's flow to Java consumers,
 * each on its executor, until the consumer is removed.
 */
class WindowInfoHelper(private val tracker: WindowInfoTracker) {
    private val jobs = HashMap<Consumer<WindowLayoutInfo>, Job>()

    fun addWindowLayoutInfoListener(activity: Activity, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        // Access to jobs is locked, so add and remove may be called from any thread.
        synchronized(jobs) {
            // A consumer that is added twice keeps its first job, so it is never fed by two
            // collectors.
            if (jobs.containsKey(consumer)) {
                return
            }
            // The scope has no parent, so only removeWindowLayoutInfoListener stops this
            // collection.
            jobs[consumer] = CoroutineScope(executor.asCoroutineDispatcher()).launch {
                tracker.windowLayoutInfo(activity).collect { consumer.accept(it) }
            }
        }
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        synchronized(jobs) {
            // Removing a consumer that was never added does nothing.
            jobs.remove(consumer)?.cancel()
        }
    }
}
