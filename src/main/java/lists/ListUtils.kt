package lists

object ListUtils {
    // The capacity that a copy of items needs.
    @JvmStatic
    fun capacityFor(items: Collection<*>) = items.size
}
