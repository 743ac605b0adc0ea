package playlist

import android.net.Uri
import datasource.DataSourceInputStream
import loader.ParserProvider

/**
 * Example: lines #EXTM3U, #EXTINF:10, " first.ts ", an empty one and second.ts give [first.ts,
 * second.ts].
 */
class ParserProviderImpl(val type: ParserType?, val settings: ParserSettings?) : ParserProvider {
    // A playlist's entries are its non-blank lines that are not # comments, trimmed, in order.
    override fun loadFromStream(source: Uri?, stream: DataSourceInputStream): Any =
        stream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
}
