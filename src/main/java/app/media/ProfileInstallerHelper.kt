/*
 * Provides a second `kind`-selected set of service implementations and a set of static helpers.
 * Its `getConfigValue` branches mirror the sibling factory's. Most interface methods give fixed
 * answers: no subtitle formats are supported, secure playback matches only one exact name and type
 * pair, and durations are unknown. Codec enumeration delegates to `MediaCodecList`, and
 * profile-installer results are logged under the tag "ProfileInstaller". The companion's
 * `getApkPaths` lists the base APK and then the split APKs, and both native-library searches walk
 * that list. Other companion helpers marshal an `ItemList` into `Parcel` bytes and build
 * picture-in-picture `RemoteAction`s.
 */
package app.media

import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log

import androidx.preference.ListPreference
import androidx.preference.Preference

import com.google.android.gms.internal.measurement.M3_2
import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.X3
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.j2_2
import com.google.android.gms.internal.measurement.k3
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.n4
import com.google.android.gms.internal.measurement.p4
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.x3_2
import com.google.android.gms.internal.measurement.z3_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import adapter.Adapter
import analytics.AnalyticsCollector
import buffers.Buffers
import bundle.BundleConverter
import codec.CodecProvider
import collect.ItemList
import collect.Settings
import config.CodecInfo
import datasource.ParserException
import events.EventListener
import extractor.InputSource
import factory.CodecFactory
import format.TrackFormat
import lists.ListConversions
import lists.ListUtils
import loader.ParserProvider
import logging.Logger
import pip.PipAction
import playlist.ParserFactory
import playlist.ParserProviderImpl
import playlist.ParserSettings
import playlist.ParserType
import profile.ProfileItem
import profile.ProfileListener
import profile.ProfileResult
import rtp.SampleBuffer
import rtp.SampleBufferFactory
import rtp.SampleQueue
import seek.TimestampAdjusterImpl
import subtitle.SubtitleParser
import subtitle.SubtitleParserFactory
import summary.SummaryProvider
import timestamp.TimestampProvider

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.regex.Pattern
import java.util.zip.ZipFile

/**
 * The companion's 0 to 11 and 21, and the 13 from the no-argument constructor, decide the
 * `getConfigValue` branch. 11, 13 and 21 all land in the `else` branch.
 */
class ProfileInstallerHelper : ConfigSource, TimestampProvider, SubtitleParserFactory, AnalyticsCollector, EventListener, ParserFactory, SummaryProvider, CodecProvider, ProfileListener, SampleBufferFactory, CodecFactory {
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Kind 13 has no branch of its own and takes the `else` branch of `getConfigValue`.
     */
    constructor() {
        this.kind = 13
        ItemList.EMPTY
        Settings.DEFAULT
    }

    /**
     * Same result as `createParser(ParserType.DEFAULT, null)`.
     */
    override fun createDefaultParser(): ParserProvider = ParserProviderImpl(ParserType.DEFAULT, null)

    // Each branch touches its flag holders before reading the flag value.
    override fun getConfigValue(): Any {
        // Kinds 3 and 9 both read `i3_2.x.get()` but different members of `k3`. Kinds 0 and 3
        // convert their value with `toInt()`. Kinds 10 and above skip `FlagStore.flags`.
        return when (kind) {
            0 -> {
                FlagStore.flags
                l3_2.x.w.w
                n3_2.a.b().toInt()
            }
            1 -> {
                FlagStore.flags
                x3_2.x.w.w
                z3_2.b.b()
            }
            2 -> {
                FlagStore.flags
                n4.x.w.w
                p4.a.b()
            }
            3 -> {
                FlagStore.flags
                i3_2.x.get()
                k3.m0.b().toInt()
            }
            4 -> {
                FlagStore.flags
                V3_2.x.get()
                X3.h.b()
            }
            5 -> {
                FlagStore.flags
                V3_2.x.get()
                X3.b.b()
            }
            6 -> {
                FlagStore.flags
                r3_2.x.w.w
                t3_2.b.b()
            }
            7 -> {
                FlagStore.flags
                c3_2.x.w.w
                e3_2.a.b()
            }
            8 -> {
                FlagStore.flags
                b4_2.x.w.w
                d4_2.a.b()
            }
            9 -> {
                FlagStore.flags
                i3_2.x.get()
                k3.a.b()
            }
            10 -> {
                M3_2.x.w.w
                O3_2.a.b()
            }
            else -> {
                k4_2.x.w.w
                m4_2.a.b()
            }
        }
    }

    /**
     * Saved-profile notifications are ignored.
     */
    override fun onProfileSaved(result: ProfileResult?, isSaved: Boolean) {
    }

    /**
     * Valid indexes run from 0 to `getCodecCount() - 1`. `MediaCodecList.getCodecInfoAt` throws
     * `IllegalArgumentException` outside that range.
     */
    override fun getCodecInfo(index: Int) = MediaCodecList.getCodecInfoAt(index)

    /**
     * Maps an install result code to its name and logs it. Codes 6, 7 and 8 are logged as errors
     * with `diagnostics` attached, so for those codes it must be a `Throwable` or null or the cast
     * fails. For example, code 7 logs "RESULT_IO_EXCEPTION" with the throwable. Code 9 or any
     * unlisted code logs an empty message at debug level.
     */
    override fun onEvent(resultCode: Int, diagnostics: Serializable?) {
        var result = ""
        when (resultCode) {
            1 -> result = "RESULT_INSTALL_SUCCESS"
            2 -> result = "RESULT_ALREADY_INSTALLED"
            3 -> result = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> result = "RESULT_NOT_WRITABLE"
            5 -> result = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> result = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> result = "RESULT_IO_EXCEPTION"
            8 -> result = "RESULT_PARSE_EXCEPTION"
            10 -> result = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> result = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }
        val TAG = "ProfileInstaller"
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e(TAG, result, diagnostics as Throwable?)
        } else {
            Log.d(TAG, result)
        }
    }

    /**
     * No track is treated as text, so callers that check this first never reach the throwing
     * `createDecoder`.
     */
    override fun isTextMimeType(format: TrackFormat?) = false

    override fun getCuesType(format: TrackFormat?) = 1

    /**
     * The adjuster starts from -9223372036854775807L, which is `Long.MIN_VALUE + 1`.
     */
    override fun createTimestampAdjuster() = TimestampAdjusterImpl(-9223372036854775807L)

    @Throws(ParserException::class)
    override fun createSampleBuffer(capacity: Int): SampleBuffer {
        // `capacity` is not used here. For example, if `size()` reports 0 after the empty chunk is
        // added, it is even. A chunk of 1 then goes to `otherQueue`, and `sampleBuffer` is
        // returned with `next` pointing at `otherQueue`. With an odd size such as 3, a chunk of 2
        // is allocated and `otherQueue` is returned linked to `sampleBuffer`.
        val sampleBuffer = SampleQueue()
        val otherQueue = SampleQueue()
        try {
            val source = Buffers.allocate(0)
            sampleBuffer.chunks.add(source)
            var chunkSize = sampleBuffer.size()
            val isEven = chunkSize % 2 == 0
            chunkSize = if (isEven) chunkSize + 1 else chunkSize - 1
            val source2 = Buffers.allocate(chunkSize)
            otherQueue.chunks.add(source2)
            if (isEven) {
                sampleBuffer.next = otherQueue
                return sampleBuffer
            } else {
                otherQueue.next = sampleBuffer
                return otherQueue
            }
        } catch (e: IOException) {
            // Both queues go to `j2_2.c` before the `IOException` is rethrown.
            j2_2.c(sampleBuffer)
            j2_2.c(otherQueue)
            throw e
        }
    }

    /**
     * The size check never succeeds, whatever the type or capabilities.
     */
    override fun isSizeSupported(mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?) = false

    /**
     * No profile item is reported as supported.
     */
    override fun isProfileSupported(item: ProfileItem?) = false

    /**
     * Upper bound for the indexes passed to `getCodecInfo`.
     */
    override fun getCodecCount() = MediaCodecList.getCodecCount()

    /**
     * -1 is returned for every input.
     */
    override fun getDurationUs(input: InputSource?) = -1L

    /**
     * Logged at debug level under the same tag as `onEvent`.
     */
    override fun logCompressedProfile() {
        val TAG = "ProfileInstaller"
        Log.d(TAG, "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // The summary is the chosen entry, or "not set" while none is chosen.
    override fun provideSummary(preference: Preference): CharSequence? {
        // A non-`ListPreference` fails this cast. A null or empty `entry` counts as no choice.
        preference as ListPreference
        return if (TextUtils.isEmpty(preference.entry)) {
            preference.context.getString(R.string.curecci_corchq_not_set)
        } else {
            preference.entry
        }
    }

    /**
     * Both arguments are passed through unchanged, nulls included.
     */
    override fun createParser(parserType: ParserType?, parserSettings: ParserSettings?): ParserProvider {
        return ParserProviderImpl(parserType, parserSettings)
    }

    /**
     * The result is whatever `AnalyticsConnectorRegistrar.zza` returns for `data`.
     */
    override fun collectAnalytics(data: CodecInfo?) = AnalyticsConnectorRegistrar.zza(data)

    /**
     * True only when `name` is exactly "secure-playback" and `mimeType` is exactly "video/avc".
     * `capabilities` is not consulted, and null arguments give false.
     */
    override fun isSecurePlaybackSupported(name: String?, mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?) = name == "secure-playback" && mimeType == "video/avc"

    /**
     * Throws on every call, consistent with `isTextMimeType` returning false.
     */
    override fun createDecoder(format: TrackFormat?): SubtitleParser {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    /**
     * Seeking has no effect here.
     */
    override fun seekTo(timeUs: Long) {
    }

    /**
     * Fixed false.
     */
    override fun hasExplicitSecureDecoders() = false

    companion object {
        @JvmField
        var lastInstance: ProfileInstallerHelper? = null

        /**
         * Instances 11 and 21 both fall into the `else` branch of `getConfigValue` and so return
         * the same config value.
         */
        @JvmField
        val ZERO = ProfileInstallerHelper(0)
        @JvmField
        val ONE = ProfileInstallerHelper(1)
        @JvmField
        val TWO = ProfileInstallerHelper(2)
        @JvmField
        val THREE = ProfileInstallerHelper(3)
        @JvmField
        val FOUR = ProfileInstallerHelper(4)
        @JvmField
        val FIVE = ProfileInstallerHelper(5)
        @JvmField
        val SIX = ProfileInstallerHelper(6)
        @JvmField
        val SEVEN = ProfileInstallerHelper(7)
        @JvmField
        val EIGHT = ProfileInstallerHelper(8)
        @JvmField
        val NINE = ProfileInstallerHelper(9)
        @JvmField
        val TEN = ProfileInstallerHelper(10)
        @JvmField
        val ELEVEN = ProfileInstallerHelper(11)
        @JvmField
        val TWENTY_ONE = ProfileInstallerHelper(21)

        /**
         * A null receiver is a no-op. Only `IOException` is swallowed, so other exceptions from
         * `close` still propagate.
         */
        @JvmStatic
        fun Closeable?.closeQuietly() {
            if (this != null) {
                try {
                    close()
                } catch (ignored: IOException) {
                    // ignore
                }
            }
        }

        @JvmStatic
        fun ItemList.toBundleBytes(durationUs: Long): ByteArray {
            val transformer = BundleConverter(22)
            val bundles = ArrayList<Bundle>(this.size)
            for (element in this) {
                bundles.add(transformer.apply(element) as Bundle)
            }
            val createdBundle = Bundle().apply {
                putParcelableArrayList("c", bundles)
                putLong("d", durationUs)
            }
            val parcel = Parcel.obtain()
            parcel.writeBundle(createdBundle)
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }

        @JvmStatic
        fun findNativeLibrary(context: Context, abis: Array<String>, libName: String, logger: Logger): Adapter? {
            // Searches APKs in `getApkPaths` order, base first. Within each APK it checks ABIs in
            // array order, so earlier ABIs are preferred. For example, abis ["arm64-v8a",
            // "armeabi-v7a"] with "libfoo.so" checks "lib/arm64-v8a/libfoo.so" first. On a match,
            // the open archive and the entry are handed to the returned `Adapter`, which then
            // holds the open file.
            for (path in getApkPaths(context)) {
                var archive: ZipFile? = null
                var retryCount = 0
                // `retryCount++ < 5` allows five open attempts. An APK that fails all five is
                // skipped.
                while (retryCount++ < 5) {
                    try {
                        archive = ZipFile(File(path), ZipFile.OPEN_READ)
                        break
                    } catch (ioe: IOException) {
                    }
                }
                if (archive == null) {
                    continue
                }
                retryCount = 0
                while (retryCount++ < 5) {
                    for (abi in abis) {
                        val entryName = "lib" + File.separatorChar + abi + File.separatorChar + libName
                        logger.log("Looking for %s in APK %s...", entryName, path)
                        val entry = archive.getEntry(entryName)
                        if (entry != null) {
                            val found = Adapter('\u0000', 9)
                            found.archive = archive
                            found.entry = entry
                            return found
                        }
                    }
                }
                // Only archives without a match are closed, since a matched one is kept open by
                // the returned `Adapter`.
                archive.closeQuietly()
            }
            return null
        }

        @JvmStatic
        fun listNativeLibraryAbis(context: Context, libName: String): Array<String?> {
            // Matches entries of the form "lib/<dir>/<libName>" where <dir> contains no separator,
            // and group 1 captures <dir>. For example, "lib/x86_64/libfoo.so" with libName
            // "libfoo.so" yields "x86_64".
            val libPattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libName)
            // The set removes ABIs that appear in several APKs, so the returned array has no
            // repeats and no guaranteed order.
            val targetAbis = HashSet<String?>()
            for (path in getApkPaths(context)) {
                try {
                    // `use` closes each archive even if iteration throws. An APK that cannot be
                    // opened is silently skipped.
                    ZipFile(File(path), ZipFile.OPEN_READ).use { archive ->
                        archive.entries().asSequence().forEach { entry ->
                            val m = libPattern.matcher(entry.name)
                            if (m.matches()) {
                                targetAbis.add(m.group(1))
                            }
                        }
                    }
                } catch (ioe: IOException) {
                }
            }
            return targetAbis.toTypedArray()
        }

        @JvmStatic
        fun buildRemoteActions(context: Context, actions: ArrayList<PipAction>): ArrayList<*> {
            // Each action's `ordinal` serves as its request code, giving every action its own
            // `PendingIntent`. `FLAG_UPDATE_CURRENT` refreshes the `EXTRA_ACTION_TYPE` extra on an
            // existing one. The receiver gets "SIMPLE_PIP_ACTION" with the enum name in that
            // extra.
            val remoteActions = ArrayList<Any>(ListUtils.capacityFor(actions)).apply {
                for (action in actions) {
                    val title = context.getString(action.titleResId)
                    val desc = context.getString(action.descriptionResId)
                    val intent = PendingIntent.getBroadcast(context, action.ordinal, Intent("SIMPLE_PIP_ACTION").putExtra("EXTRA_ACTION_TYPE", action.name), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    add(RemoteAction(Icon.createWithResource(context, action.iconResId), title, desc, intent))
                }
            }
            // The list is passed through `ListConversions.unmodifiable` before it is returned.
            return ListConversions.unmodifiable(remoteActions)
        }

        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            // The base APK is always first and the splits follow in their original order. For
            // example, two split dirs give a three-element array.
            val app_info = context.applicationInfo
            val app_apk = app_info.sourceDir
            val splits = app_info.splitSourceDirs
            // Without split APKs only the base APK is searched.
            return if (splits == null || splits.isEmpty()) {
                arrayOf(app_apk)
            } else {
                // The "" placeholders are all overwritten by the base path and the copied split
                // paths.
                val paths = Array(1 + splits.size) { "" }
                paths[0] = app_apk
                System.arraycopy(splits, 0, paths, 1, splits.size)
                paths
            }
        }
    }
}
