/*
 * An empty settings type with no fields, passed to ParserFactory.createParser.
 */
package playlist

class ParserSettings
