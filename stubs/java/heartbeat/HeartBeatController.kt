// Stand-in for Firebase's DefaultHeartBeatController.
package heartbeat

import android.content.Context
import java.util.concurrent.Executor
import providers.DependencyProvider

/**
 * Only keeps its constructor arguments; Firebase's controller also stores and reports heartbeats.
 */
class HeartBeatController(val context: Context, val persistenceKey: String, val consumers: Set<*>, val userAgentProvider: DependencyProvider<*>, val executor: Executor)
