/*
 * A subtitle parser type that keeps only the integer kind it is given.
 */
package pgs

import subtitle.SubtitleParser

class PgsSubtitleParser(val kind: Int) : SubtitleParser
