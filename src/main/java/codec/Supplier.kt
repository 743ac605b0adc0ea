/*
 * Hands back a value of any type on each call to get, which callers cast.
 */
package codec

interface Supplier {
    fun get(): Any
}
