// Stand-in for Guava's ImmutableList empty-list marker.
package g8;

public class n0_2 {
}
