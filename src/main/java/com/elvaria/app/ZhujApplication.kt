package com.elvaria.app

import android.app.Application
import com.elvaria.app.jalderel.ZhujActivityStack
import obtaro.LogReminderScheduler
import obtaro.TokenManager

class ZhujApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ZhujActivityStack.install(this)
        // Opens the token store once at start, so a keystore failure is handled before any page.
        TokenManager(this)
        LogReminderScheduler.restoreReminder(this)
    }
}
