/*
 * A subtitle parser type that keeps the track's initialisation data list as given.
 */
package ssa

import subtitle.SubtitleParser

class SsaParser(val initializationData: List<ByteArray>) : SubtitleParser
