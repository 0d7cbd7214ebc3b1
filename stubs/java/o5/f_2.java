// Stand-in for ExoPlayer's pre-acquired DRM session reference: session c released from manager e once (flag d).
package o5;
import java.util.HashSet;
import java.util.Set;
public class f_2 {
    public boolean d;
    public Session c;
    public Object b;
    public Manager e = new Manager();
    public static class Session { public void e(Object dispatcher) {} }
    public static class Manager { public final Set<Object> n = new HashSet<>(); }
}
