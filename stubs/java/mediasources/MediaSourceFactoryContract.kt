// Stand-in for Media3's MediaSource.Factory.
package mediasources

interface MediaSourceFactoryContract
