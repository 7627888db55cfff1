/*
 * Groups a gone flag, an optional AiV2SessionDetail and a disabled flag, false by default.
 */
package com.elvaria.jalderel.pages

import ai.template.AiV2SessionDetail

private class V2Pull(
    val gone: Boolean,
    val detail: AiV2SessionDetail?,
    val disabled: Boolean = false,
) {
}
