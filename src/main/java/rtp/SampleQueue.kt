package rtp

import java.io.Closeable

class SampleQueue : SampleBuffer, Closeable {
    val chunks = ArrayList<ByteArray>()
    var next: SampleQueue? = null

    // The total number of bytes in the chunks.
    fun size() = chunks.sumOf { it.size }

    /**
     * Clears only this queue's chunks; next is neither cleared nor closed.
     */
    override fun close() {
        chunks.clear()
    }
}
