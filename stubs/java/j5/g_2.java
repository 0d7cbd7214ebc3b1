// Stand-in for Media3's Bundleable.
package j5;

public interface g_2 {
}
