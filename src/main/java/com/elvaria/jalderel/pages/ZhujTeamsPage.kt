/*
 * Keeps a Compose integer state that rises on each page appearance and passes its current value to
 * the bound ZhujTeams content.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage

class ZhujTeamsPage : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)

    override fun pageDidAppear() {
        super.pageDidAppear()
        // Runs after the base class handling, so ZhujTeams reads 1 after the first appearance.
        appearTick++
    }

    override fun willInit() {
        bind { ZhujTeams(appearTick) }
    }
}
