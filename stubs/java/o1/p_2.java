// Stand-in for Firebase Installations' background task of kind and flag.
package o1;
public class p_2 implements Runnable {
    public p_2(int kind, Object target, boolean flag) {}
    public void run() {}
}
