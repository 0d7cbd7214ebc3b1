// Stand-in for Guava's Supplier of a MediaSource.Factory.
package sources

interface MediaSourceFactoryProvider
