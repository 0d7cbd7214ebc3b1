// Stand-in for Media3's DataSource.Factory.
package mediaitems

interface MediaItemFactory
