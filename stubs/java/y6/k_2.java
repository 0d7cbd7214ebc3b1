// Stand-in for ExoPlayer 2's track selection factory callback.
package y6;

public interface k_2 {
}
