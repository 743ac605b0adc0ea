package collect

/** An immutable list of cue texts. */
class ItemList(items: List<CharSequence>) : List<CharSequence> by items.toList() {
    /**
     * Each ItemList delegates to its own copy of items, so later changes to the list passed in do
     * not reach it.
     */
    companion object {
        @JvmField
        val EMPTY = ItemList(emptyList())
    }
}
