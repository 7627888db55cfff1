/*
 * Unit tests of how ShellViewModel handles ShellTabs.pending, a global tab request that onAppear
 * consumes. Because pending and kept are shared global state, each test puts them back afterwards,
 * so the next test starts with no request and HOME kept.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.ShellTabs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class ShellViewModelTest {
    @After
    fun clearTabs() {
        ShellTabs.pending = null
        ShellTabs.kept = ShellTabs.HOME
    }

    @Test
    fun cameraRequestOpensTheCameraOverTheKeptTab() {
        val vm = ShellViewModel()
        vm.selectTab(ShellTabs.PROJECTS)
        ShellTabs.pending = ShellTabs.CAMERA
        // A camera request becomes a page route and leaves the selected tab alone, and onAppear
        // clears pending.
        vm.onAppear(1)
        assertEquals(ShellRoute.Page("zhuj_watermark_camera", "1"), vm.route.value)
        assertEquals(ShellTabs.PROJECTS, vm.state.value.tab)
        assertEquals(null, ShellTabs.pending)
    }

    @Test
    fun aPendingTabRunsOncePerTick() {
        val vm = ShellViewModel()
        ShellTabs.pending = ShellTabs.MINE
        vm.onAppear(1)
        assertEquals(ShellUiState(ShellTabs.MINE, ShellTabs.MINE), vm.state.value)
        vm.selectTab(ShellTabs.HOME)
        ShellTabs.pending = ShellTabs.AI
        // This is the same tick number as before, so the pending AI request is not taken yet.
        vm.onAppear(1)
        assertEquals(ShellTabs.HOME, vm.state.value.tab)
        // A new tick runs the request, and kept follows it.
        vm.onAppear(2)
        assertEquals(ShellTabs.AI, vm.state.value.tab)
        assertEquals(ShellTabs.AI, ShellTabs.kept)
    }
}
