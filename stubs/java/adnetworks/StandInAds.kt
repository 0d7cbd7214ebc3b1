// Shared by the Unity Ads, Chartboost, DT Exchange and Kidoz stand-ins: their fill rule, main-thread answers and full-screen ad window.
package adnetworks

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.TextView

object StandInAds {
    private val main = Handler(Looper.getMainLooper())

    /** The fill rule of all four stand-ins: an ad id (placement, location, spot, unit or bid markup) that starts with "nofill" gets no fill; any other id fills. */
    fun fills(id: String?): Boolean = id?.startsWith("nofill") != true

    /** SDKs answer later, on the main thread. */
    fun post(answer: () -> Unit) {
        main.post(answer)
    }

    /** A full-screen ad as a dialog over the activity: shown once on screen, a tap on it is a click, dismissing it (close or back) closes the ad. */
    fun showFullScreen(activity: Activity, id: String?, onShown: () -> Unit, onClick: () -> Unit, onClose: () -> Unit): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(TextView(activity).apply {
            text = "Ad $id"
            setOnClickListener { onClick() }
        })
        dialog.setOnShowListener { onShown() }
        dialog.setOnDismissListener { onClose() }
        dialog.show()
        return dialog
    }
}
