// Stand-in for Media3's ExoPlayerImplInternal.PlaybackInfoUpdate.
package player

/**
 * Has only the fields; Media3's version also has setters such as incrementPendingOperationAcks.
 */
class PlaybackInfoUpdate(@JvmField var playbackInfo: Any?) {
    @JvmField
    var operationAcks = 0
    @JvmField
    var positionDiscontinuity = false
    @JvmField
    var discontinuityReason = 0
}
