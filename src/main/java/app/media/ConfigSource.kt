/*
 * Declares a source of one configuration value, returned untyped, so callers must cast it.
 */
package app.media

interface ConfigSource {
    fun getConfigValue(): Any
}
