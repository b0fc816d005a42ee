package com.fennotra.news.view.start

import apphost.AppHost
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun signsInWithEmailAndPasswordAndOpensHome() {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java)
        assertTrue(Interactors.cacheManager.userToken.isNotEmpty())
    }

    @Test
    fun wrongPasswordStaysOnLoginWithToast() {
        host.signIn("learner@example.com", "wrong")
        assertTrue(host.texts().toString(), host.shows("The e-mail or password is not correct."))
        assertEquals(LoginActivity::class.java, host.top.javaClass)
        assertEquals("", Interactors.cacheManager.userToken)
    }
}
