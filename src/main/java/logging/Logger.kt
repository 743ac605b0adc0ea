/*
 * Logs a message given as a format string followed by its arguments.
 */
package logging

interface Logger {
    fun log(format: String, vararg args: Any?)
}
