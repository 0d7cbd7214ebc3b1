// Stand-in for Firebase's DependencyException.
package androidx.fragment.app

class y_2(message: String) : RuntimeException(message)
