// The start command's entry (see README): runs the app under Robolectric, the host here, against the
// stand-in API server. Not part of the test run; started alone with -Dtest=AppStart.
// -Dapp.email / -Dapp.password sign in as that user through the app's own login.
package apphost

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the real screen into target/last-screen.png
class AppStart {
    @Test
    fun start() {
        val host = AppHost(echo = true)
        println("API stand-in server: ${host.server.baseUrl}")
        val email = System.getProperty("app.email")
        if (email.isNullOrEmpty()) {
            host.startApp()
            host.waitUntil(3000) { false }
            host.pointAppAtServer(host.top)
        } else {
            host.signIn(email, System.getProperty("app.password") ?: "")
            host.waitUntil(5000) { false }
        }
        host.printScreen()
        val png = File("target/last-screen.png")
        host.savePng(png)
        println("last screen saved to $png")
        host.close()
    }
}
