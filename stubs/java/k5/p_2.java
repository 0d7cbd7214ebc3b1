// Stand-in for ExoPlayer's analytics collector as the Firebase-era name k5.p_2: event time a(), send h(), listeners g.
package k5;
public class p_2 {
    public final Listeners g = new Listeners();
    public long a() { return System.currentTimeMillis(); }
    public void h(long eventTime, int eventFlag, Object event) {}
    public static class Listeners {
        public int flushes;
        public void n() { flushes++; }
    }
}
