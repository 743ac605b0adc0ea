package lists

object ListUtils {
    // The capacity that a copy of items needs.
    @JvmStatic
    fun copyOf(items: Collection<*>) = items.size
}
