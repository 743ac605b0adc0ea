/*
 * Runs the library end to end under Robolectric and prints what it gets: decoders chosen by MIME
 * type, a parsed first line, playlist entries, a preference summary, picture-in-picture action
 * titles and a native library found inside a temporary APK. It prints rather than asserts, so it
 * shows usage without checking results.
 */
package app.media

import android.app.RemoteAction
import androidx.preference.EditTextPreference
import datasource.DataSourceInputStream
import format.TrackFormat
import logging.Logger
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pip.PipAction
import playlist.ParserSettings
import playlist.ParserType
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The library used as an app would, under Robolectric: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val factory = MediaComponentFactory.ZERO
        // text/plain has no decoder, so its IllegalArgumentException message is printed in place
        // of a class name.
        for (mimeType in listOf("text/vtt", "application/x-subrip", "text/plain")) {
            try {
                println("$mimeType: ${factory.createDecoder(TrackFormat(mimeType, emptyList())).javaClass.simpleName}")
            } catch (e: IllegalArgumentException) {
                println("$mimeType: ${e.message}")
            }
        }
        println("first line: " + factory.loadFromStream(null, DataSourceInputStream("1234\nrest\n".byteInputStream())))
        // The header and both #EXTINF lines are comments, so the parser yields only intro.ts and
        // main.ts.
        val playlist = "#EXTM3U\n#EXTINF:10,\nintro.ts\n#EXTINF:20,\nmain.ts\n"
        val parser = ProfileInstallerHelper().createParser(ParserType.DEFAULT, ParserSettings())
        println("playlist: " + parser.loadFromStream(null, DataSourceInputStream(playlist.byteInputStream())))
        println("summary: " + factory.provideSummary(EditTextPreference(context)))
        for (action in ProfileInstallerHelper.buildRemoteActions(context, arrayListOf(PipAction.PLAY, PipAction.PAUSE))) {
            println("pip action: " + (action as RemoteAction).title)
        }
        // Builds an APK with one entry under lib/x86_64; setting sourceDir makes it the app's APK
        // for the lookup.
        val apk = File.createTempFile("app", ".apk")
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("lib/x86_64/libplayer.so")) }
        context.applicationInfo.sourceDir = apk.path
        val logger = object : Logger {
            override fun log(format: String, vararg args: Any?) = println(String.format(format, *args))
        }
        // The APK holds only an x86_64 entry, so the arm64-v8a attempt finds nothing and x86_64 is
        // expected to match.
        val found = ProfileInstallerHelper.findNativeLibrary(context, arrayOf("arm64-v8a", "x86_64"), "libplayer.so", logger)
        println("found: ${found?.entry?.name} in ${found?.archive?.name}")
        // The archive in the result is still open, so the caller closes it before deleting the
        // file.
        found?.archive?.close()
        apk.delete()
    }
}
