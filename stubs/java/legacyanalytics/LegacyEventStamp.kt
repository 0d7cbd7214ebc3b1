// Stand-in for ExoPlayer 2's AnalyticsListener.EventTime.
package legacyanalytics

class LegacyEventStamp
