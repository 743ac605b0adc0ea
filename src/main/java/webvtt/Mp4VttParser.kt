/*
 * A subtitle parser type that keeps only the integer kind it is given.
 */
package webvtt

import subtitle.SubtitleParser

class Mp4VttParser(val kind: Int) : SubtitleParser
