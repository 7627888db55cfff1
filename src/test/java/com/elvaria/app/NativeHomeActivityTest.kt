/*
 * Drives NativeHomeActivity under Robolectric along both of its paths. A first run shows a
 * four-card carousel: the start button appears at the last card and hides again when paging back.
 * Pressing it records first_launch_done in zhuj_prefs and starts MainActivity, which in turn
 * starts the render activity on zhuj_app. A returning user is sent to MainActivity at once and the
 * home activity finishes.
 */
package com.elvaria.app

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.jalderel.JalderelRenderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class NativeHomeActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun firstRunPagesToTheLastCardThenStartsTheApp() {
        val home = Robolectric.buildActivity(NativeHomeActivity::class.java).setup().get()
        // Four cards, so index 3 is the last one the tests page to.
        assertEquals(4, home.carousel.adapter!!.itemCount)
        assertEquals(View.GONE, home.startButton.visibility)

        home.carousel.setCurrentItem(3, false)
        // The looper is idled before the check so any page-change work queued on it has run.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, home.startButton.visibility)

        home.startButton.performClick()
        val main = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(context.getSharedPreferences("zhuj_prefs", Context.MODE_PRIVATE).getBoolean("first_launch_done", false))

        // MainActivity is built from the very intent the start button sent, so it sees what the
        // launcher path passes on.
        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        val render = shadowOf(mainActivity).nextStartedActivity
        assertEquals(JalderelRenderActivity::class.java.name, render.component!!.className)
        assertEquals("zhuj_app", render.getStringExtra("pageName"))
    }

    @Test
    fun startButtonHidesAgainWhenPagingBack() {
        val home = Robolectric.buildActivity(NativeHomeActivity::class.java).setup().get()
        home.carousel.setCurrentItem(3, false)
        home.carousel.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, home.startButton.visibility)
    }

    @Test
    fun returningUserGoesStraightToMainActivity() {
        // Written before the activity is built, since the returning-user check runs during setup
        // and the activity finishes there.
        context.getSharedPreferences("zhuj_prefs", Context.MODE_PRIVATE).edit().putBoolean("first_launch_done", true).commit()
        val home = Robolectric.buildActivity(NativeHomeActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
    }
}
