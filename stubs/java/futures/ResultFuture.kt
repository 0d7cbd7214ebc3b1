// Stand-in for AndroidX's SettableFuture: a future completed or failed once.
package futures

import java.util.concurrent.CompletableFuture

class ResultFuture : CompletableFuture<Any?>() {
    fun fail(cause: Throwable) = completeExceptionally(cause)
}
