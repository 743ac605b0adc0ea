/*
 * A sample buffer whose backing array starts empty and is replaced by reference, not copied, in
 * setSource.
 */
package rtp

class SampleBufferImpl : SampleBuffer {
    var backing = ByteArray(0)
        private set

    fun setSource(source: ByteArray) {
        backing = source
    }
}
