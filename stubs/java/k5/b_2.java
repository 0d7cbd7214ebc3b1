// Stand-in for ExoPlayer 2's player event source.
package k5;

public class b_2 {
}
