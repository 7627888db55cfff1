/*
 * runWechatLogin's first uses this to pass over SharedStateHolder and keep loginWechat's result.
 */
package com.elvaria.jalderel.pages

import app.api.ResumeBase
import app.api.SharedStateHolder

internal suspend fun runWechatLoginFilter(state: ResumeBase): Boolean = state !is SharedStateHolder
