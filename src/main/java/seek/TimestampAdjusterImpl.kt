/*
 * Holds the first sample's timestamp in microseconds, fixed at construction.
 */
package seek

class TimestampAdjusterImpl(val firstSampleTimestampUs: Long)
