// Stand-in for an ad SDK's deferred task: d() runs it.
package m1;
public class s1_2 {
    public int runs;
    public void d() { runs++; }
}
