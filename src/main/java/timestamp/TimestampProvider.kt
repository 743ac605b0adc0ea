/*
 * Makes timestamp adjusters, reads an input's duration in microseconds and seeks to a time.
 */
package timestamp

import extractor.InputSource
import seek.TimestampAdjusterImpl

interface TimestampProvider {
    fun createTimestampAdjuster(): TimestampAdjusterImpl

    fun getDurationUs(input: InputSource?): Long

    fun seekTo(timeUs: Long)
}
