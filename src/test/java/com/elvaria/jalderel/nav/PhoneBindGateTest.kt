/*
 * Checks PhoneBindGate's rule that only "user" accounts, with a missing role counting as one, must
 * bind an empty phone, and that the bind-phone route is exempt from the gate while the logs route
 * is not.
 */
package com.elvaria.jalderel.nav

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneBindGateTest {
    @Test
    fun aUserWithoutPhoneMustBind() {
        assertTrue(PhoneBindGate.requiresBind("""{"role":"user","phone":""}"""))
        // A missing role counts as "user".
        assertTrue(PhoneBindGate.requiresBind("""{"phone":""}"""))
    }

    @Test
    fun otherRolesAndBoundPhonesPass() {
        assertFalse(PhoneBindGate.requiresBind("""{"role":"admin","phone":""}"""))
        assertFalse(PhoneBindGate.requiresBind("""{"role":"user","phone":"13800000000"}"""))
        assertTrue(PhoneBindGate.isExempt("zhuj_bind_phone"))
        assertFalse(PhoneBindGate.isExempt("zhuj_logs"))
    }
}
