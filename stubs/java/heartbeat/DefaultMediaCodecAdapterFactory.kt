// Stand-in for Firebase's HeartBeatConsumer.
package heartbeat

interface DefaultMediaCodecAdapterFactory
