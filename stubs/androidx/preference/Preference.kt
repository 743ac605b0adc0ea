// Stand-in for androidx.preference, which Google's Maven repository serves; that repository is not
// one of this project's registries.
package androidx.preference

import android.content.Context

open class Preference(val context: Context)

/**
 * Only the text field is imitated; the androidx class also saves its text to shared preferences.
 */
class EditTextPreference(context: Context) : Preference(context) {
    var text: String? = null
}

class ListPreference(context: Context) : Preference(context) {
    var entry: CharSequence? = null
}
