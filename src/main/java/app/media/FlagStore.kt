package app.media

/** The flag registry; getConfigValue touches it, which loads it, before reading a flag. */
object FlagStore {
    @JvmField
    val flags = HashMap<String, Any>()
}
