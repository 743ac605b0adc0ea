/*
 * An empty type for a profile item; it has no members.
 */
package profile

class ProfileItem
