/*
 * Builds a CodecInstance from the pieces that a CodecInfo holds.
 */
package common

import codec.CodecInstance
import config.CodecInfo

interface Resettable {
    fun createCodecInstance(info: CodecInfo): CodecInstance
}
