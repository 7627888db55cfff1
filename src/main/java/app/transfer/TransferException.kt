/*
 * Exception passing a message and an optional cause to g9.b_2.
 */
package app.transfer

class TransferException(message: String, cause: Throwable?) : g9.b_2(message, cause)
