/*
 * A subtitle parser type with no state or configuration.
 */
package ttml

import subtitle.SubtitleParser

class TtmlParser : SubtitleParser
