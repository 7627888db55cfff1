/*
 * Shows the login form as a page, with entry mode off, the notice param, and an appearance counter
 * that pageDidAppear bumps.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.str

class ZhujLoginPage : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)

    override fun pageDidAppear() {
        super.pageDidAppear()
        appearTick += 1
    }

    override fun willInit() {
        bind { params ->
            val noop = remember { {} }
            // navigateAfterLogin is a remembered empty lambda, so the page adds no follow-up
            // navigation and the form gets the same instance on every recomposition.
            ZhujLoginForm(
                entryMode = false,
                navigateAfterLogin = noop,
                notice = str(params, "notice"),
                appearTick = appearTick,
            )
        }
    }
}
