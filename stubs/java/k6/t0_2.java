// Stand-in for ExoPlayer 2's media source holder with its releasable source.
package k6;

public class t0_2 {
    public interface Releasable {
        void release();
    }

    public Releasable b;
}
