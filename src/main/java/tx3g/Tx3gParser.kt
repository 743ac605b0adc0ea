/*
 * A subtitle parser type that keeps the track's initialisation data list.
 */
package tx3g

import subtitle.SubtitleParser

class Tx3gParser(val initializationData: List<ByteArray>) : SubtitleParser
