/*
 * Marker type for extractor input; it declares no members.
 */
package extractor

interface InputSource
