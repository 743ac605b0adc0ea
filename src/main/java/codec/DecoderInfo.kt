/*
 * Names a decoder and records whether it can work with a detached surface.
 */
package codec

class DecoderInfo(val codecName: String, val detachedSurfaceSupported: Boolean)
