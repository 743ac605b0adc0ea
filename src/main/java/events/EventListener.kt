/*
 * Receives events as an integer type with optional data, plus a separate compressed-profile
 * notice.
 */
package events

import java.io.Serializable

interface EventListener {
    fun onEvent(type: Int, data: Serializable?)

    fun logCompressedProfile()
}
