/*
 * When invoked, opens the zhuj_calculator route on nav and passes the stored id as toolId.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav

internal class ToolsOpenCalculatorAction(
    private val nav: ZhujNav,
    private val id: String,
) : () -> Unit {
    override fun invoke() {
        nav.open("zhuj_calculator", "toolId" to id)
    }
}
