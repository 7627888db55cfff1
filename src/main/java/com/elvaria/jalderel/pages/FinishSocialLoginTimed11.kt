/*
 * Suspends on call with the code and returns its result unchanged.
 */
package com.elvaria.jalderel.pages

internal suspend fun finishSocialLoginTimed11(call: suspend (String) -> Any?, code: String): Any? = call(code)
