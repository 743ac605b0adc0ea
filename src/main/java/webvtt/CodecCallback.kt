/*
 * Marker type for codec callbacks; it declares no members.
 */
package webvtt

interface CodecCallback
