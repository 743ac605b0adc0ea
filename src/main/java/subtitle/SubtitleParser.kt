/*
 * Marker type implemented by the subtitle parsers; it declares no members.
 */
package subtitle

interface SubtitleParser
