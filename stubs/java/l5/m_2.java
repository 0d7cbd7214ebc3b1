// Stand-in for Firebase's cross-process file lock: a(context) takes it, q() releases it.
package l5;
public class m_2 {
    /**
     * This stub takes no file lock, unlike Firebase, whose lock keeps other processes out until it
     * is released.
     */
    public static m_2 a(android.content.Context context) { return new m_2(); }
    public void q() {}
}
