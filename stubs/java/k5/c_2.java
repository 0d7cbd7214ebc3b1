// Stand-in for ExoPlayer 2's AnalyticsListener.
package k5;

public interface c_2 {
}
