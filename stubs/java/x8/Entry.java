// Stand-in for Firebase Installations' persisted entry: status b, builder a().
package x8;
public class Entry {
    public c_2 b;
    public Builder a() { Builder x = new Builder(); x.status = b; return x; }
    public static class Builder {
        public String a;
        c_2 status;
        public void i(c_2 s) { status = s; }
        public Entry f() { Entry e = new Entry(); e.b = status; return e; }
    }
}
