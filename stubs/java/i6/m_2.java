// Stand-in for an ExoPlayer task: a() runs it.
package i6;
public class m_2 {
    public void a() {}
}
