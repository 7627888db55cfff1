package app.util

import java.net.URLEncoder

/** The text as one URL path segment: UTF-8 percent-encoding, a space as %20. */
fun String.percentEncode(): String = URLEncoder.encode(this, "UTF-8").replace("+", "%20")
