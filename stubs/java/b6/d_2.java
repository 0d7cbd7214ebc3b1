// Stand-in for an ad SDK's countdown callback: a lock, a pending count and its finish and failure calls.
package b6;
public class d_2 {
    public final Object a = new Object();
    public boolean l;
    public long k;
    public Throwable error;
    public boolean done;
    public void a() { done = true; }
    public void b(Throwable t) { error = t; }
}
