// Stand-in for Guava's ImmutableList constants.
package g8;

public class q0_2 {
    public static final n0_2 c = new n0_2();
}
