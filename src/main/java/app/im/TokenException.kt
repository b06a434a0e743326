/*
 * Exception carrying a token string, readable through its token property.
 */
package app.im

class TokenException(val token: String) : Exception()
