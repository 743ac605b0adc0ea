/*
 * Returns the summary text for a preference; the result may be null.
 */
package summary

import androidx.preference.Preference

interface SummaryProvider {
    fun provideSummary(preference: Preference): CharSequence?
}
