/*
 * Listens for saved profile results and tells whether a profile item is supported.
 */
package profile

interface ProfileListener {
    fun onProfileSaved(result: ProfileResult?, isSaved: Boolean)

    fun isProfileSupported(item: ProfileItem?): Boolean
}
