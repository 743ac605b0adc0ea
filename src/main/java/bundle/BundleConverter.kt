package bundle

import android.os.Bundle

/**
 * apply throws ClassCastException for an element that is not a CharSequence; a null element is
 * stored as null text.
 */
class BundleConverter(val kind: Int) {
    // One ItemList element becomes a Bundle holding its text.
    fun apply(element: Any?): Any = Bundle().apply { putCharSequence("text", element as CharSequence?) }
}
