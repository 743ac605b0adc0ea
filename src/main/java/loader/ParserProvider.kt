/*
 * Loads a parsed result from a stream; the source Uri may be null.
 */
package loader

import android.net.Uri
import datasource.DataSourceInputStream

interface ParserProvider {
    fun loadFromStream(source: Uri?, stream: DataSourceInputStream): Any
}
