/*
 * Runs a one-time promotional trial offer. start() loads the promo and the subscription once and
 * decides whether to show the offer, then claim(), later() and dismiss() move the state on from
 * there. After each state change the current offer flag is passed to
 * ShellFullscreenModals.syncPromo, and most paths then paint a frame on the attached clock. A
 * stored preference value of "1" stops later loads once the promo is claimed, already claimed or
 * postponed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrameOn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PromoTrialViewModel(private val nav: ZhujNav) : ViewModel() {
    private val _state = MutableStateFlow(PromoUiState())
    val state: StateFlow<PromoUiState> = _state.asStateFlow()
    private var started = false
    private var frameClock: MonotonicFrameClock? = null

    /**
     * A null argument is ignored, so any clock attached earlier stays in place.
     */
    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        if (frameClock != null) this.frameClock = frameClock
    }

    fun start() {
        // Stops a second start() from launching load() again on this instance.
        if (started) return
        started = true
        viewModelScope.launch { load() }
    }

    private suspend fun paint() {
        paintJalderelFrameOn(frameClock)
    }

    private fun update(block: PromoUiState.() -> PromoUiState) {
        _state.value = _state.value.block()
        ShellFullscreenModals.syncPromo(_state.value.offer)
    }

    private suspend fun load() {
        // Returns without any request if the offer was handled before, or was already shown in
        // this session.
        if (nav.prefs().getString(PREF_KEY) == "1") return
        if (PromoTrialSession.INSTANCE.shown) return

        val (promo) = zhujCall {
            ZhujJalderelServices.loadPromo()
        }
        val (sub) = zhujCall {
            ZhujJalderelServices.loadSubscription()
        }
        // Set only after both requests return, so later instances in the session skip loading even
        // when the offer ends up hidden.
        PromoTrialSession.INSTANCE.shown = true
        // A premium tier whose isActive is null or false does not count, so the offer can still
        // show.
        val isPremium = (sub?.tier == "premium" && (sub.isActive == true))
        // Claim status from the server is stored whether or not the offer is shown.
        if (promo != null && (promo.claimedAt != null || promo.reason == "already_claimed")) {
            nav.prefs().setString(PREF_KEY, "1")
        }
        _state.value = _state.value.copy(
            offer = promo != null && promo.isClaimable && !isPremium,
        )
        ShellFullscreenModals.syncPromo(_state.value.offer)
        paint()
    }

    fun claim() {
        // Ignores further taps while a claim is pending or after it succeeded.
        if (_state.value.claiming || _state.value.done) return
        _state.value = _state.value.copy(claiming = true, error = null)
        ShellFullscreenModals.syncPromo(_state.value.offer)
        viewModelScope.launch {
            val (body, err) = zhujCall {
                ZhujJalderelServices.claimPromo()
            }
            val msg = err ?: ""
            // These error texts are treated as success, like a returned body with no error.
            val already = msg.startsWith("ALREADY_CLAIMED") || msg.contains("已领取")
            if ((body != null && err == null) || already) {
                nav.prefs().setString(PREF_KEY, "1")
                _state.value = _state.value.copy(claiming = false, done = true, error = null)
                ShellFullscreenModals.syncPromo(_state.value.offer)
            } else {
                _state.value = _state.value.copy(
                    claiming = false,
                    error = msg.ifBlank { "领取失败" },
                )
                ShellFullscreenModals.syncPromo(_state.value.offer)
            }
            paint()
        }
    }

    /**
     * Unlike dismiss(), this also stores the flag, so future loads are skipped.
     */
    fun later() {
        nav.prefs().setString(PREF_KEY, "1")
        _state.value = _state.value.copy(offer = false)
        ShellFullscreenModals.syncPromo(_state.value.offer)
        viewModelScope.launch { paint() }
    }

    fun dismiss() {
        _state.value = _state.value.copy(offer = false)
        ShellFullscreenModals.syncPromo(_state.value.offer)
        viewModelScope.launch { paint() }
    }

    override fun onCleared() {
        frameClock = null
        // Clears the modal so it does not stay open after the view model is gone.
        ShellFullscreenModals.syncPromo(false)
        super.onCleared()
    }

    companion object {
        private const val PREF_KEY = "zhuj_promo_trial_dismissed"
    }
}
