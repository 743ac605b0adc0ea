/*
 * A subtitle parser type that holds the track's initialisation data as given.
 */
package dvb

import subtitle.SubtitleParser

class DvbSubtitleParser(val initializationData: List<ByteArray>) : SubtitleParser
