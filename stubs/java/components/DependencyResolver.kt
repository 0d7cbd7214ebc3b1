// Stand-in for Firebase's ComponentContainer.
package components

import providers.DependencyProvider

interface DependencyResolver {
    fun <T> getDependency(cls: Class<T>): T?
    fun <T> getProvider(cls: Class<T>): DependencyProvider<T>
    fun <T> getProvider(key: DependencyKey<T>): DependencyProvider<T>
    fun <T> getInstance(key: DependencyKey<T>): T?
    fun <T> setOf(key: DependencyKey<T>): Set<T>
}
