/*
 * Lists the playlist parser types; DEFAULT is the only one.
 */
package playlist

enum class ParserType {
    DEFAULT
}
