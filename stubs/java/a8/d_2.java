// Stand-in for Material's end icon delegate: t(flag) updates it.
package a8;
public class d_2 {
    public void t(boolean animate) {}
}
