// Stand-in for an AppCompat internal callback that NetworkMonitor also implements: forced state.
package listeners;
public interface NetworkStateListener {
    void setForced();
    void resetForced();
    void finishIfNotForced();
}
