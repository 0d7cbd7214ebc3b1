// Stand-in for AndroidX Lifecycle's MutableLiveData: a value posted to the main thread.
package androidx.lifecycle

import android.os.Handler
import android.os.Looper

open class MutableLiveData<T> {
    @Volatile
    var value: T? = null
        private set

    /**
     * Notifies no observers, unlike LiveData.
     */
    fun postValue(newValue: T) {
        Handler(Looper.getMainLooper()).post { value = newValue }
    }
}
