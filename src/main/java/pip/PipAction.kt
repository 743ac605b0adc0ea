/*
 * Lists the picture-in-picture actions, each tied to its icon, title and description resources.
 */
package pip

import app.media.R

enum class PipAction(val iconResId: Int, val titleResId: Int, val descriptionResId: Int) {
    PLAY(R.drawable.ic_pip_play, R.string.pip_play, R.string.pip_play_description),
    PAUSE(R.drawable.ic_pip_pause, R.string.pip_pause, R.string.pip_pause_description)
}
