// Stand-in for the ad networks' ad servers and ad screens, shared by the network stand-ins: the fill rule, callbacks on the main thread, a plain full-screen ad.
package adnetwork;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

public final class AdServer {

    private AdServer() {}

    /** Fill rule of every network stand-in: an id listed in the system property "ads.nofill" (comma-separated) answers no fill; any other id fills. */
    public static boolean fills(Object id) {
        return !Arrays.asList(System.getProperty("ads.nofill", "").split(",")).contains(String.valueOf(id));
    }

    /** An id listed in the system property "ads.timeout" (comma-separated) never answers: the SDK's load times out. */
    public static boolean answers(Object id) {
        return !Arrays.asList(System.getProperty("ads.timeout", "").split(",")).contains(String.valueOf(id));
    }

    /** Runs the callback on the main thread later, as the networks answer. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Runs onSeen once the view is on screen (attached to a window). */
    public static void whenSeen(View view, Runnable onSeen) {
        if (view.isAttachedToWindow()) {
            post(onSeen);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onSeen.run();
            }
            @Override public void onViewDetachedFromWindow(View v) {}
        });
    }

    /**
     * Shows a full-screen ad over the activity: onShown runs once it is up, a tap on the ad is a click,
     * its "Close" button takes it down and runs onClose.
     */
    public static void showScreen(Activity activity, String text, Runnable onShown, Runnable onClick, Runnable onClose) {
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.DKGRAY);
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        screen.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("Close");
        screen.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        screen.setOnClickListener(v -> onClick.run());
        close.setOnClickListener(v -> {
            ((ViewGroup) screen.getParent()).removeView(screen);
            onClose.run();
        });
        activity.addContentView(screen, new ViewGroup.LayoutParams(-1, -1));
        post(onShown);
    }
}
