// Stand-in for Media3's Metadata.
package androidx.media3.common

class Metadata
