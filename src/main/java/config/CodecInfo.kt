package config

/** What a codec is made from: its DecoderInfo, MediaFormat, Surface, MediaCrypto and CodecCallback. */
class CodecInfo(val info: Any?, val format: Any?, val surface: Any?, val crypto: Any?, val callback: Any?)
