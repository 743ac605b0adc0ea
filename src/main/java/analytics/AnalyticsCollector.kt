/*
 * Declares a collector that turns a possibly null CodecInfo into an untyped analytics result.
 */
package analytics

import config.CodecInfo

interface AnalyticsCollector {
    fun collectAnalytics(data: CodecInfo?): Any
}
