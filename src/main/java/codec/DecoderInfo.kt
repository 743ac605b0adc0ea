package codec

class DecoderInfo(val codecName: String, val tunnelingRequested: Boolean)
