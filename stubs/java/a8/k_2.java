// Stand-in for Material's dropdown end icon delegate: its text view h, t(shown), popup state m.
package a8;
import android.widget.AutoCompleteTextView;
public class k_2 {
    public AutoCompleteTextView h;
    public boolean m;
    public void t(boolean shown) {}
}
