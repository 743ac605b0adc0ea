/*
 * Wraps an input stream and passes every call through to it, giving parsers a distinct stream
 * type.
 */
package datasource

import java.io.FilterInputStream
import java.io.InputStream

class DataSourceInputStream(stream: InputStream) : FilterInputStream(stream)
