/*
 * Marker type for sample buffers; it declares no members.
 */
package rtp

interface SampleBuffer
