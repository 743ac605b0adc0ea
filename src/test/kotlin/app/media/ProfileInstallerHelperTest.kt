/*
 * Tests ProfileInstallerHelper in each of its roles: sample queues, preference summaries, profile
 * installer event logging, the device codec list, secure playback, timestamp adjusters, playlist
 * parsers, cue lists marshalled to bundle bytes, native library lookup across the base and split
 * APKs, picture-in-picture actions and quiet closing. The logging checks take the last ShadowLog
 * entry for the ProfileInstaller tag after each call.
 */
package app.media

import android.app.RemoteAction
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaFormat
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import androidx.preference.ListPreference
import app.media.ProfileInstallerHelper.Companion.closeQuietly
import app.media.ProfileInstallerHelper.Companion.toBundleBytes
import collect.ItemList
import datasource.DataSourceInputStream
import format.TrackFormat
import logging.Logger
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodecList
import pip.PipAction
import playlist.ParserSettings
import playlist.ParserType
import rtp.SampleQueue
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ProfileInstallerHelperTest {
    private val helper = ProfileInstallerHelper()
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sampleQueueIsLinkedToASecond() {
        // createSampleBuffer returns an empty SampleQueue already linked to a next queue that
        // holds one byte.
        val queue = helper.createSampleBuffer(512) as SampleQueue
        assertEquals(0, queue.size())
        assertEquals(1, queue.next!!.size())
    }

    @Test
    fun summaryIsNotSet() {
        assertEquals("Not set", helper.provideSummary(ListPreference(context)))
    }

    @Test
    fun eventsAreLoggedByResultName() {
        // Codes 1 to 5, 10 and 11 log their result names at debug level, and code 9 logs an empty
        // message, also at debug.
        val names = mapOf(1 to "RESULT_INSTALL_SUCCESS", 2 to "RESULT_ALREADY_INSTALLED", 3 to "RESULT_UNSUPPORTED_ART_VERSION",
            4 to "RESULT_NOT_WRITABLE", 5 to "RESULT_DESIRED_FORMAT_UNSUPPORTED", 10 to "RESULT_INSTALL_SKIP_FILE_SUCCESS",
            11 to "RESULT_DELETE_SKIP_FILE_SUCCESS", 9 to "")
        for ((code, name) in names) {
            helper.onEvent(code, null)
            val log = ShadowLog.getLogsForTag("ProfileInstaller").last()
            assertEquals(Log.DEBUG, log.type)
            assertEquals(name, log.msg)
        }
        helper.logCompressedProfile()
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", ShadowLog.getLogsForTag("ProfileInstaller").last().msg)
    }

    @Test
    fun failuresAreLoggedAsErrorsWithTheirThrowable() {
        // Codes 6 to 8 are failures, logged at error level with their name and the same throwable
        // passed as data.
        val names = mapOf(6 to "RESULT_BASELINE_PROFILE_NOT_FOUND", 7 to "RESULT_IO_EXCEPTION", 8 to "RESULT_PARSE_EXCEPTION")
        for ((code, name) in names) {
            val error = IOException(name)
            helper.onEvent(code, error)
            val log = ShadowLog.getLogsForTag("ProfileInstaller").last()
            assertEquals(Log.ERROR, log.type)
            assertEquals(name, log.msg)
            assertSame(error, log.throwable)
        }
    }

    @Test
    fun codecListShowsTheDevicesCodecs() {
        // With one decoder added to ShadowMediaCodecList, the helper is expected to report a count
        // of 1 and that codec at index 0.
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder").setIsEncoder(false).setCapabilities(capabilities).build())
        assertEquals(1, helper.getCodecCount())
        assertEquals("test.aac.decoder", helper.getCodecInfo(0).name)
    }

    @Test
    fun securePlaybackOnlyForAvc() {
        // Only the secure-playback feature on video/avc counts as supported, even with null
        // capabilities; HEVC or another feature gives false.
        assertTrue(helper.isSecurePlaybackSupported("secure-playback", "video/avc", null))
        assertFalse(helper.isSecurePlaybackSupported("secure-playback", "video/hevc", CodecCapabilities()))
        assertFalse(helper.isSecurePlaybackSupported("tunneled-playback", "video/avc", null))
    }

    @Test
    fun timestampAdjusterStartsAfterLongMin() {
        assertEquals(Long.MIN_VALUE + 1, helper.createTimestampAdjuster().firstSampleTimestampUs)
    }

    @Test
    fun playlistParsersReadTheEntries() {
        // The # lines and the blank line drop out and the padded first.ts is trimmed; the typed
        // parser and the default parser must give the same two entries.
        val playlist = "#EXTM3U\n#EXTINF:10,\n first.ts \n\nsecond.ts\n"
        for (parser in listOf(helper.createParser(ParserType.DEFAULT, ParserSettings()), helper.createDefaultParser())) {
            assertEquals(listOf("first.ts", "second.ts"), parser.loadFromStream(null, DataSourceInputStream(playlist.byteInputStream())))
        }
    }

    @Test
    fun noSubtitleFormatIsSupported() {
        // Unlike MediaComponentFactory, this helper refuses even text/vtt, and with
        // IllegalStateException rather than IllegalArgumentException.
        assertThrows(IllegalStateException::class.java) { helper.createDecoder(TrackFormat("text/vtt", emptyList())) }
    }

    @Test
    fun itemListMarshalsToBundleBytes() {
        // The bytes should unmarshal to a Bundle whose c key holds one Bundle per cue, with the
        // cue under text, and whose d key holds the 5000 passed in.
        val bytes = ItemList(listOf("first cue", "second cue")).toBundleBytes(5000L)
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the position at the end, so it is reset to 0 before the Bundle is read
        // back.
        parcel.setDataPosition(0)
        val bundle = parcel.readBundle(javaClass.classLoader)!!
        parcel.recycle()
        val cues = bundle.getParcelableArrayList("c", Bundle::class.java)!!
        assertEquals(listOf("first cue", "second cue"), cues.map { it.getCharSequence("text").toString() })
        assertEquals(5000L, bundle.getLong("d"))
    }

    /**
     * Writes a temporary zip with one single-byte entry per name and returns its path, deleted
     * when the JVM exits.
     */
    private fun apk(name: String, vararg entries: String) = File.createTempFile(name, ".apk").apply {
        deleteOnExit()
        ZipOutputStream(outputStream()).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(1) } }
    }.path

    @Test
    fun nativeLibrariesAreFoundInTheApks() {
        // The base APK is plain text rather than a zip, so the lookup has to get past an
        // unreadable APK and still find the library in the split.
        val base = File.createTempFile("broken", ".apk").apply { deleteOnExit(); writeText("not a zip") }.path
        val split = apk("split", "lib/arm64-v8a/libplayer.so", "lib/x86_64/libplayer.so")
        context.applicationInfo.sourceDir = base
        context.applicationInfo.splitSourceDirs = arrayOf(split)
        val logged = ArrayList<String>()
        val logger = object : Logger {
            override fun log(format: String, vararg args: Any?) {
                logged.add(String.format(format, *args))
            }
        }
        // The base APK path is expected first, then the split paths in their order.
        assertArrayEquals(arrayOf(base, split), ProfileInstallerHelper.getApkPaths(context))
        // armeabi-v7a is absent from the split, so the search moves on to x86_64; the first logged
        // attempt is expected to name armeabi-v7a in the split APK.
        val found = ProfileInstallerHelper.findNativeLibrary(context, arrayOf("armeabi-v7a", "x86_64"), "libplayer.so", logger)!!
        assertEquals(split, found.archive!!.name)
        assertEquals("lib/x86_64/libplayer.so", found.entry!!.name)
        assertEquals("Looking for lib/armeabi-v7a/libplayer.so in APK $split...", logged.first())
        // The returned archive is left open, so the caller closes it.
        found.archive!!.close()
        // Every ABI whose lib folder holds the library is reported; comparing as sets ignores
        // their order.
        assertEquals(setOf("arm64-v8a", "x86_64"), ProfileInstallerHelper.listNativeLibraryAbis(context, "libplayer.so").toSet())
        // An ABI with no matching entry in any APK yields null.
        assertNull(ProfileInstallerHelper.findNativeLibrary(context, arrayOf("mips"), "libplayer.so", logger))
    }

    @Test
    fun remoteActionsFollowThePipActions() {
        // Titles and descriptions come from each PipAction's resources in list order, and the
        // returned list refuses add.
        val actions = ProfileInstallerHelper.buildRemoteActions(context, arrayListOf(PipAction.PLAY, PipAction.PAUSE))
        assertEquals(listOf("Play", "Pause"), actions.map { (it as RemoteAction).title.toString() })
        assertEquals(listOf("Resume playback", "Pause playback"), actions.map { (it as RemoteAction).contentDescription.toString() })
        @Suppress("UNCHECKED_CAST")
        assertThrows(UnsupportedOperationException::class.java) { (actions as ArrayList<Any>).add(actions[0]) }
    }

    @Test
    fun closeQuietlyClosesAndDropsIOException() {
        var closed = false
        // closeQuietly closes normally, drops an IOException thrown by close and accepts a null
        // receiver without throwing.
        Closeable { closed = true }.closeQuietly()
        assertTrue(closed)
        Closeable { throw IOException("closing") }.closeQuietly()
        null.closeQuietly()
    }
}
