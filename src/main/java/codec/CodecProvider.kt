/*
 * Answers codec queries: how many codecs there are, the info at an index, and whether a MIME type
 * with given capabilities supports sizes or a named playback feature.
 */
package codec

import android.media.MediaCodecInfo

interface CodecProvider {
    fun getCodecCount(): Int

    fun getCodecInfo(index: Int): MediaCodecInfo

    fun isSizeSupported(mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean

    fun isSecurePlaybackSupported(name: String?, mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean

    fun hasExplicitSecureDecoders(): Boolean
}
