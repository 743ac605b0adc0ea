package datasource

import java.io.IOException

/** Input that cannot be parsed. */
class ParserException(message: String) : IOException(message)
