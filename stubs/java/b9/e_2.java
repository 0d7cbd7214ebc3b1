// Stand-in for ExoPlayer 2's Consumer.
package b9;

public interface e_2 {
    void accept(Object t);
}
