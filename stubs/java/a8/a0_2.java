// Stand-in for ExoPlayer 2's renderer capability callback.
package a8;

public interface a0_2 {
}
