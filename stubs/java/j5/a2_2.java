// Stand-in for ExoPlayer's analytics event of one event time and kind.
package j5;
public class a2_2 {
    public final long eventTime;
    public final int kind;
    public a2_2(long eventTime, int kind) { this.eventTime = eventTime; this.kind = kind; }
}
