/*
 * A subtitle parser type with no state or configuration.
 */
package subrip

import subtitle.SubtitleParser

class SubripParser : SubtitleParser
