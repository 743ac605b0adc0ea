package format

/** A track's MIME type and its initialisation data. */
class TrackFormat(val mimeType: String?, val sampleInfo: List<ByteArray>)
