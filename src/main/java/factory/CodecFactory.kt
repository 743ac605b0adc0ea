/*
 * Marker type for codec factories; it declares no members.
 */
package factory

interface CodecFactory
