package util

import android.os.Build
import datasource.ParserException

/**
 * parseLine(" 42 ") gives 42L; "" and "forty-two" throw ParserException. SDK_INT is read once,
 * when Util loads.
 */
object Util {
    @JvmField
    val SDK_INT = Build.VERSION.SDK_INT

    // The line is a whole number, blanks around it ignored; null or anything else is refused.
    @JvmStatic
    fun parseLine(line: String?): Any = line?.trim()?.toLongOrNull() ?: throw ParserException("Not a number: $line")
}
