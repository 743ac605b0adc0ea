/*
 * An empty type for a profile result; it has no members.
 */
package profile

class ProfileResult
