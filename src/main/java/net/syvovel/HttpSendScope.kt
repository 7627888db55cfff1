package net.syvovel

import http.client.plugins.HttpSender
import kotlin.coroutines.CoroutineContext
import ld.b0_2

/**
 * Bundles the sender with the coroutine context it runs in.
 */
class HttpSendScope(
    val httpSendSender: HttpSender,
    override val coroutineContext: CoroutineContext
) : b0_2
