/*
 * Coroutine scope that carries the HTTP sender along with the coroutine context it runs in.
 */
package net.syvovel

import io.ktor.client.plugins.Sender as HttpSender
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope as b0_2

class HttpSendScope(
    val httpSendSender: HttpSender,
    override val coroutineContext: CoroutineContext
) : b0_2
