/*
 * Settings has no state, so the shared DEFAULT instance stands for any other.
 */
package collect

class Settings {
    companion object {
        @JvmField
        val DEFAULT = Settings()
    }
}
