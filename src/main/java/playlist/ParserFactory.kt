/*
 * Creates playlist parsers, either a default one or one for a given type and settings.
 */
package playlist

import loader.ParserProvider

interface ParserFactory {
    fun createDefaultParser(): ParserProvider

    fun createParser(parserType: ParserType?, parserSettings: ParserSettings?): ParserProvider
}
