// Stand-in for androidx.preference, which Google's Maven repository serves and this machine cannot
// reach; the code reads the field w (the preference's context), which no published release has.
package androidx.preference

import android.content.Context

open class Preference(@JvmField val w: Context)

class EditTextPreference(context: Context) : Preference(context) {
    var text: String? = null
}

class ListPreference(context: Context) : Preference(context) {
    var entry: CharSequence? = null
}
