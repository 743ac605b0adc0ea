/*
 * Tests MediaComponentFactory.ZERO in each of its roles: picking a subtitle parser and cues type
 * per MIME type, refusing unknown types, handing out executors, sizing sample buffers, parsing a
 * stream's first line as a number, creating a started codec and giving a preference summary.
 */
package app.media

import adapter.Adapter
import android.media.MediaFormat
import androidx.preference.EditTextPreference
import codec.DecoderInfo
import config.CodecInfo
import datasource.DataSourceInputStream
import datasource.ParserException
import dvb.DvbSubtitleParser
import format.TrackFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pgs.PgsSubtitleParser
import rtp.SampleBufferImpl
import ssa.SsaParser
import subrip.SubripParser
import ttml.TtmlParser
import tx3g.Tx3gParser
import webvtt.CodecCallback
import webvtt.Mp4VttParser

@RunWith(RobolectricTestRunner::class)
class MediaComponentFactoryTest {
    private val factory = MediaComponentFactory.ZERO

    /**
     * Gives every format one byte of initialisation data, so a parser that keeps the list can be
     * checked by identity.
     */
    private fun format(mimeType: String?) = TrackFormat(mimeType, listOf(byteArrayOf(1)))

    private fun load(text: String) = factory.loadFromStream(null, DataSourceInputStream(text.byteInputStream()))

    @Test
    fun eachTextMimeTypeGetsItsParserAndCuesType() {
        // The first four MIME types expect cues type 1 and the last four type 2; text/vtt is
        // answered by Adapter rather than by a parser class of its own.
        val expected = mapOf(
            "text/x-ssa" to (SsaParser::class.java to 1), "text/vtt" to (Adapter::class.java to 1),
            "application/x-subrip" to (SubripParser::class.java to 1), "application/ttml+xml" to (TtmlParser::class.java to 1),
            "application/x-quicktime-tx3g" to (Tx3gParser::class.java to 2), "application/x-mp4-vtt" to (Mp4VttParser::class.java to 2),
            "application/dvbsubs" to (DvbSubtitleParser::class.java to 2), "application/pgs" to (PgsSubtitleParser::class.java to 2))
        for ((mimeType, parserAndCues) in expected) {
            assertTrue(mimeType, factory.isTextMimeType(format(mimeType)))
            assertEquals(mimeType, parserAndCues.first, factory.createDecoder(format(mimeType)).javaClass)
            assertEquals(mimeType, parserAndCues.second, factory.getCuesType(format(mimeType)))
        }
        // assertSame shows the SSA parser keeps the format's own initialisation list, not a copy.
        val ssa = format("text/x-ssa")
        assertSame(ssa.sampleInfo, (factory.createDecoder(ssa) as SsaParser).initializationData)
    }

    @Test
    fun unsupportedOrMissingMimeTypeIsRefused() {
        // A null MIME type is treated like an unknown one: it is not text, and both lookups throw
        // IllegalArgumentException.
        for (mimeType in listOf("text/plain", null)) {
            assertFalse(factory.isTextMimeType(format(mimeType)))
            assertThrows(IllegalArgumentException::class.java) { factory.getCuesType(format(mimeType)) }
            assertThrows(IllegalArgumentException::class.java) { factory.createDecoder(format(mimeType)) }
        }
    }

    @Test
    fun eachGetGivesANewWorkingExecutor() {
        val first = factory.get()
        val second = factory.get()
        // Distinct executors show that each get creates a new one; the test shuts both down
        // because the caller owns them.
        assertNotSame(first.executor, second.executor)
        assertEquals("ran", first.executor.submit<String> { "ran" }.get())
        first.executor.shutdown()
        second.executor.shutdown()
    }

    @Test
    fun sampleBufferIsBackedByTwiceTheCapacity() {
        // A capacity of 512 yields a 1024-byte backing array, twice the request.
        assertEquals(1024, (factory.createSampleBuffer(512) as SampleBufferImpl).backing.size)
    }

    @Test
    fun onlyTheFirstLineIsParsed() {
        // Only the first line counts: the blanks around 42 are trimmed and the second line is
        // never read, while an empty stream or a non-numeric first line raises ParserException.
        assertEquals(42L, load(" 42 \nnot a number\n"))
        assertThrows(ParserException::class.java) { load("") }
        assertThrows(ParserException::class.java) { load("forty-two\n") }
    }

    @Test
    fun codecIsCreatedConfiguredAndStarted() {
        val callback = object : CodecCallback {}
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 2)
        // The DecoderInfo name picks the codec by name, and the callback is kept on the returned
        // Adapter.
        val instance = factory.createCodecInstance(CodecInfo(DecoderInfo("test.decoder", false), format, null, null, callback)) as Adapter
        val codec = instance.codec!!
        assertEquals("test.decoder", codec.name)
        assertSame(callback, instance.callback)
        // A non-negative input buffer index shows the codec was configured and started, not just
        // created.
        assertTrue(codec.dequeueInputBuffer(0) >= 0)
        codec.release()
    }

    @Test
    fun summaryIsNotSet() {
        val preference = EditTextPreference(RuntimeEnvironment.getApplication())
        // An EditTextPreference with no text set gets the summary Not set.
        assertEquals("Not set", factory.provideSummary(preference))
    }
}
