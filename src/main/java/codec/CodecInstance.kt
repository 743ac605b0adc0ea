/*
 * Marker type with no members, implemented by Adapter for a created codec.
 */
package codec

interface CodecInstance
