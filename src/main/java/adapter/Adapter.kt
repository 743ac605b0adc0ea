package adapter

import android.media.MediaCodec
import codec.CodecInstance
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import subtitle.SubtitleParser
import webvtt.CodecCallback

/**
 * One class in three roles: the "text/vtt" subtitle parser, a started codec with its callback, and
 * a native library found in an APK, with the open archive and its entry.
 */
class Adapter : SubtitleParser, CodecInstance {
    /**
     * 0 for the codec form; the other two forms take it from their caller.
     */
    val kind: Int
    var codec: MediaCodec? = null
        private set
    var callback: CodecCallback? = null
        private set
    /**
     * No constructor sets archive or entry, so they are filled in after construction.
     */
    var archive: ZipFile? = null
    var entry: ZipEntry? = null

    constructor(kind: Int, flags: Byte) {
        this.kind = kind
    }

    constructor(codec: MediaCodec, callback: CodecCallback?) {
        this.kind = 0
        this.codec = codec
        this.callback = callback
    }

    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }
}
