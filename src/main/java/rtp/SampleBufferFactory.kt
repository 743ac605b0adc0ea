/*
 * Creates a sample buffer sized from the capacity it is given.
 */
package rtp

interface SampleBufferFactory {
    fun createSampleBuffer(capacity: Int): SampleBuffer
}
