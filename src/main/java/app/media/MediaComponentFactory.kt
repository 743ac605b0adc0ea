/*
 * Supplies media-pipeline pieces through one class whose behaviour is picked by an integer `kind`
 * fixed at construction, with one shared companion instance for each of kinds 0 to 11. Three
 * subtitle methods accept the same eight MIME types: `isTextMimeType`, `getCuesType` and
 * `createDecoder`. So a caller that checks `isTextMimeType` first never reaches their
 * `IllegalArgumentException`. Video decoding runs in a fixed order: `createCodecInstance` gets a
 * codec by name from `createCodec`, then configures it, starts it and wraps it in an `Adapter`. If
 * any step fails, that codec is released. The remaining methods allocate sample buffers, parse the
 * first line of a stream and build a preference summary.
 */
package app.media

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.Trace
import android.text.TextUtils
import android.view.Surface

import androidx.preference.EditTextPreference
import androidx.preference.Preference

import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.X3
import com.google.android.gms.internal.measurement.Y3_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.j4
import com.google.android.gms.internal.measurement.k3
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.w4_2
import com.google.android.gms.internal.measurement.x3_2
import com.google.android.gms.internal.measurement.y4_2
import com.google.android.gms.internal.measurement.z3_2

import adapter.Adapter
import buffers.Buffers
import codec.CodecInstance
import codec.DecoderInfo
import codec.Supplier
import common.Resettable
import config.CodecInfo
import datasource.DataSourceInputStream
import dvb.DvbSubtitleParser
import events.EventListener
import factory.CodecFactory
import format.TrackFormat
import fragment.FragmentManager
import loader.ParserProvider
import pgs.PgsSubtitleParser
import rtp.SampleBuffer
import rtp.SampleBufferFactory
import rtp.SampleBufferImpl
import ssa.SsaParser
import subrip.SubripParser
import subtitle.SubtitleParser
import subtitle.SubtitleParserFactory
import summary.SummaryProvider
import ttml.TtmlParser
import tx3g.Tx3gParser
import util.Util
import webvtt.CodecCallback
import webvtt.Mp4VttParser

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * `kind` selects the `getConfigValue` branch. Values 0 to 10 have their own branches, and every
 * other value takes the `else` branch. That includes 11, the 19 set by the `Context` constructor
 * and the 12 set by the `FragmentManager` constructor.
 */
class MediaComponentFactory : ConfigSource, SubtitleParserFactory, ParserProvider, EventListener, SummaryProvider, Resettable, Supplier, SampleBufferFactory, CodecFactory {
    val kind: Int
    constructor(kind: Int) {
        this.kind = kind
    }

    // Each branch touches its flag holders before reading the flag value.
    override fun getConfigValue(): Any {
        // Kinds 3, 4, 5, 6 and 8 all read `V3_2.x.get()` and then different members of `X3`. Kind
        // 9 is the only branch that converts its value with `toInt()`. Kinds 10 and above skip
        // `FlagStore.flags`.
        return when (kind) {
            0 -> {
                FlagStore.flags
                w4_2.x.w.w
                y4_2.a.b()
            }
            1 -> {
                FlagStore.flags
                x3_2.x.w.w
                z3_2.a.b()
            }
            2 -> {
                FlagStore.flags
                h4_2.x.w.w
                j4.a.b()
            }
            3 -> {
                FlagStore.flags
                V3_2.x.get()
                X3.f.b()
            }
            4 -> {
                FlagStore.flags
                V3_2.x.get()
                X3.a.b()
            }
            5 -> {
                FlagStore.flags
                V3_2.x.get()
                X3.g.b()
            }
            6 -> {
                FlagStore.flags
                V3_2.x.get()
                X3.e.b()
            }
            7 -> {
                FlagStore.flags
                r3_2.x.w.w
                t3_2.a.b()
            }
            8 -> {
                FlagStore.flags
                V3_2.x.get()
                X3.d.b()
            }
            9 -> {
                FlagStore.flags
                i3_2.x.get()
                k3.n0.b().toInt()
            }
            10 -> {
                J3_2.x.w.w
                L3_2.a.b()
            }
            else -> {
                Y3_2.x.w.w
                a4_2.a.b()
            }
        }
    }

    /**
     * Events reaching this listener are ignored.
     */
    override fun onEvent(type: Int, data: Serializable?) {
    }

    /**
     * Returns true for exactly the eight MIME types that `getCuesType` and `createDecoder` handle.
     * A null `mimeType` matches none and yields false.
     */
    override fun isTextMimeType(format: TrackFormat): Boolean {
        val mimeType = format.mimeType
        return mimeType == "text/x-ssa" || mimeType == "text/vtt" || mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip" || mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs" || mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
    }

    /**
     * The four types "text/vtt", "text/x-ssa", "application/x-subrip" and "application/ttml+xml"
     * map to 1, and the other four supported types map to 2. A null or unlisted type, for example
     * "audio/mp4a-latm", falls to null and throws.
     */
    override fun getCuesType(format: TrackFormat): Int {
        val mimeType = format.mimeType
        return mimeType?.let { when (mimeType) {
            "text/vtt" -> 1
            "text/x-ssa" -> 1
            "application/x-subrip" -> 1
            "application/ttml+xml" -> 1
            "application/x-quicktime-tx3g" -> 2
            "application/x-mp4-vtt" -> 2
            "application/dvbsubs" -> 2
            "application/pgs" -> 2
            else -> null
        }} ?: throw IllegalArgumentException("Unsupported MIME type: $mimeType")
    }

    /**
     * Each call starts a new single-thread executor. This factory keeps no reference to it, so the
     * returned holder is its only owner.
     */
    override fun get() = ExecutorHolder(Executors.newSingleThreadExecutor(), 3)

    /**
     * The backing source is twice the requested capacity. For example, capacity 1024 allocates
     * `Buffers.allocate(2048)`.
     */
    override fun createSampleBuffer(capacity: Int): SampleBuffer {
        val buffer = SampleBufferImpl()
        val source = Buffers.allocate(capacity * 2)
        buffer.setSource(source)
        return buffer
    }

    /**
     * Only the first line is read and `source` is not used. On an empty stream `readLine` returns
     * null, and that null goes to `Util.parseLine`. Closing the stream is left to the caller.
     */
    @Throws(IOException::class)
    override fun loadFromStream(source: Uri?, stream: DataSourceInputStream): Any {
        val reader = BufferedReader(InputStreamReader(stream))
        val data = reader.readLine()
        return Util.parseLine(data)
    }

    /**
     * No-op for this class.
     */
    override fun logCompressedProfile() {
    }

    companion object {
        @JvmField
        var lastInstance: MediaComponentFactory? = null

        /**
         * Created when the companion is first initialised. Each instance maps one-to-one onto a
         * `getConfigValue` branch, and `ELEVEN` takes the `else` branch.
         */
        @JvmField
        val ZERO = MediaComponentFactory(0)
        @JvmField
        val ONE = MediaComponentFactory(1)
        @JvmField
        val TWO = MediaComponentFactory(2)
        @JvmField
        val THREE = MediaComponentFactory(3)
        @JvmField
        val FOUR = MediaComponentFactory(4)
        @JvmField
        val FIVE = MediaComponentFactory(5)
        @JvmField
        val SIX = MediaComponentFactory(6)
        @JvmField
        val SEVEN = MediaComponentFactory(7)
        @JvmField
        val EIGHT = MediaComponentFactory(8)
        @JvmField
        val NINE = MediaComponentFactory(9)
        @JvmField
        val TEN = MediaComponentFactory(10)
        @JvmField
        val ELEVEN = MediaComponentFactory(11)

        /**
         * `info.info` must be a `DecoderInfo`, otherwise the cast throws `ClassCastException`. The
         * trace section carries the codec name so creation time can be attributed per decoder.
         * `MediaCodec.createByCodecName` throws `IOException` when the codec cannot be created.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(info: CodecInfo): MediaCodec {
            val name = (info.info as DecoderInfo).codecName
            Trace.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }
    }

    /**
     * Kind 19 has no branch of its own in `getConfigValue`, so it takes the `else` branch.
     */
    constructor(context: Context) {
        this.kind = 19
        context.applicationContext
    }

    /**
     * Kind 12 likewise takes the `else` branch of `getConfigValue`.
     */
    constructor(fragmentManager: FragmentManager) {
        this.kind = 12
        CopyOnWriteArrayList<Any?>()
    }

    // The summary is the preference's text, or "not set" while it has none.
    override fun provideSummary(preference: Preference): CharSequence? {
        // A non-`EditTextPreference` fails this cast with `ClassCastException`.
        // `TextUtils.isEmpty` treats a null text and "" the same way.
        preference as EditTextPreference
        return if (TextUtils.isEmpty(preference.text)) {
            preference.context.getString(R.string.curecci_corchq_not_set)
        } else {
            preference.text
        }
    }

    /**
     * SSA, tx3g and DVB parsers get `format.sampleInfo`, while the other parsers are built without
     * format data. Unsupported or null types throw, matching `getCuesType`.
     */
    override fun createDecoder(format: TrackFormat): SubtitleParser {
        val mimeType = format.mimeType
        return mimeType?.let { m -> when (m) {
            "text/x-ssa" -> SsaParser(format.sampleInfo)
            "text/vtt" -> Adapter(8, 0.toByte())
            "application/x-subrip" -> SubripParser()
            "application/ttml+xml" -> TtmlParser()
            "application/x-quicktime-tx3g" -> Tx3gParser(format.sampleInfo)
            "application/pgs" -> PgsSubtitleParser(4)
            "application/x-mp4-vtt" -> Mp4VttParser(0)
            "application/dvbsubs" -> DvbSubtitleParser(format.sampleInfo)
            else -> null
        }} ?: throw IllegalArgumentException("Unsupported MIME type: $mimeType")
    }

    /**
     * Creation, configuration and start run in that order, each in its own trace section. A
     * failure at any point releases the codec before the exception propagates.
     */
    @Throws(IOException::class)
    override fun createCodecInstance(info: CodecInfo): CodecInstance {
        var codec: MediaCodec? = null
        try {
            codec = createCodec(info)
            Trace.beginSection("configureCodec")
            // The surface may be null, in which case the codec is configured without an output
            // surface.
            val surface = info.surface as Surface?
            var flags = 0
            // The codec is configured with a detached surface only when no output surface is given
            // and the decoder supports one.
            val detachedSurface = surface == null && (info.info as DecoderInfo).detachedSurfaceSupported
            // The detached surface flag is added only on SDK 35 and later; older releases configure
            // with no flags.
            if (detachedSurface && Util.SDK_INT >= 35) {
                // Example: with no surface, `detachedSurfaceSupported` true and SDK 35, `flags`
                // becomes `CONFIGURE_FLAG_DETACHED_SURFACE`. The same inputs on SDK 34 leave
                // `flags` at 0.
                flags = flags or MediaCodec.CONFIGURE_FLAG_DETACHED_SURFACE
            }
            codec.configure(info.format as MediaFormat?, surface, info.crypto as MediaCrypto?, flags)
            Trace.endSection()
            Trace.beginSection("startCodec")
            // `MediaCodec` requires `configure` before `start`, so these two calls cannot be
            // reordered.
            codec.start()
            Trace.endSection()
            // The started codec is handed to the `Adapter` together with the optional callback
            // cast from `info.callback`.
            return Adapter(codec, info.callback as CodecCallback?)
        } catch (e: IOException) {
            // `codec` is still null if `createCodec` itself threw. Otherwise the codec is released
            // so it is not leaked before an `Adapter` owns it, and the same exception is rethrown.
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

}
