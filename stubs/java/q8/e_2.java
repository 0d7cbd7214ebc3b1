// Stand-in for ExoPlayer 2's ListenerSet.Event.
package q8;

public interface e_2 {
    void invoke(Object t);
}
