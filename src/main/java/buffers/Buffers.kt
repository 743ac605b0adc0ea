package buffers

object Buffers {
    // A new zeroed array of the given size.
    @JvmStatic
    fun allocate(size: Int) = ByteArray(size)
}
