// Stand-in for Firebase Installations: app a, persisted store c, executor i, id creation f(entry), i(entry).
package w8;
import java.util.concurrent.Executor;
public class a_2 {
    public static final Object m = new Object();
    public App a;
    public Store c;
    public Executor i;
    public String f(x8.Entry e) { return java.util.UUID.randomUUID().toString(); }
    public void i(x8.Entry e) {}
    public static class App { public android.content.Context a; public void a() {} }
    public static class Store { private x8.Entry entry; public x8.Entry p() { return entry; } public void k(x8.Entry e) { entry = e; } }
}
