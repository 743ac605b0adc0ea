/*
 * An empty class with no members or state.
 */
package fragment

class FragmentManager
