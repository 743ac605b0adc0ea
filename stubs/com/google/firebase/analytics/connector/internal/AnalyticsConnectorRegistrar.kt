// Stand-in for Firebase's analytics connector registrar: it hands back one shared connector and
// sends nothing, as no Firebase service is reachable here.
package com.google.firebase.analytics.connector.internal

object AnalyticsConnectorRegistrar {
    private val connector = Any()

    @JvmStatic
    fun zza(container: Any?): Any = connector
}
