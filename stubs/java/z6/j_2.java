// Stand-in for Firebase's component registrar processor callback.
package z6;

public interface j_2 {
}
