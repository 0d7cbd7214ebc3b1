// Stand-in for Firebase's Provider.
package providers

interface DependencyProvider<T>
