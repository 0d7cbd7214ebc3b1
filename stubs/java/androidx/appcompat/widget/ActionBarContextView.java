// Stand-in for AppCompat's ActionBarContextView: the close-animation helpers a(view) and b(view, mode), and its field g.
package androidx.appcompat.widget;
public class ActionBarContextView {
    public Object g;
    public int mode;
    public static void a(ActionBarContextView view) { view.g = null; }
    public static void b(ActionBarContextView view, int mode) { view.mode = mode; }
}
