// Host for the app under Robolectric: stands in for the device and the person using it. It starts the
// stand-in API server (stubs/apistub), points the app at it through the app's own server setting (the
// PreLogin server dialog), launches activities as the system would, follows the ones the app starts,
// and reads what each screen shows.
package apphost

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apistub.ApiServer
import com.fennotra.news.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class AppHost(private val echo: Boolean = false) {
    val server = ApiServer().apply { start() }

    init {
        // a device with nothing stored: the in-memory store and the preferences of an earlier test in this JVM must not leak in
        io.realm.Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        RuntimeEnvironment.getApplication().getSharedPreferences("cache_manager", 0).edit().clear().commit()
        com.fennotra.news.mixin.Interactors.init()
        // as the system does at the process start: the manifest's content providers are created, and bound services are run
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(android.content.ContentProvider::class.java)).create(it)
        }
        System.setProperty("robolectric.bindRealServices", "true")
    }
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** Intents the app started that no activity of its own answers (browser, mail, ...). */
    val outside = ArrayList<Intent>()

    val top: Activity get() = stack.last().get()

    /** Lets the main looper and the app's background work run until [done] holds; false on time-out. */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            follow()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Waits for an activity of [cls] to be in front and returns it. */
    fun <T : Activity> waitFor(cls: Class<T>, timeoutMs: Long = 15000): T {
        check(waitUntil(timeoutMs) { stack.isNotEmpty() && cls.isInstance(top) }) {
            "${cls.simpleName} did not open; in front: ${stack.lastOrNull()?.get()?.javaClass?.simpleName}, shows: ${texts()}"
        }
        return cls.cast(top)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T {
        stack.lastOrNull()?.pause()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.lastOrNull()?.stop()
        stack.add(controller)
        say("screen ${cls.simpleName}")
        follow()
        return controller.get()
    }

    /** Starts what the app asked for, and closes finished screens, bringing back the one below. */
    @Suppress("UNCHECKED_CAST")
    fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedActivity ?: break
            val name = intent.component?.className
            if (name == null || name.startsWith("android.")) outside.add(intent).also { say("outside: $intent") }
            else launch(Class.forName(name) as Class<Activity>, intent)
        }
        var i = stack.size - 1
        while (i >= 0) {
            val controller = stack[i]
            if (controller.get().isFinishing) {
                val wasTop = i == stack.size - 1
                // The finished screen is destroyed before the one below resumes, unlike Android,
                // which resumes that one first and then stops and destroys the finished one.
                controller.pause().stop().destroy()
                stack.removeAt(i)
                if (wasTop && stack.isNotEmpty()) stack.last().restart().resume()
            }
            i--
        }
    }

    /** Runs the services the app started since the last call (the system would run them), each created and given its start command. */
    @Suppress("UNCHECKED_CAST")
    fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedService ?: break
            val cls = Class.forName(intent.component!!.className) as Class<android.app.Service>
            // Each intent gets a new service with start id 1, unlike Android, which creates a
            // running service once and hands later start commands to it with rising ids.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1)
            say("service ${cls.simpleName}")
        }
    }

    /** Starts the app from its launcher screen and answers the storage permission request with yes. */
    fun startApp(): Activity {
        val intent = RuntimeEnvironment.getApplication().packageManager
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!
        val splash = launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        val asked = shadowOf(splash).lastRequestedPermission
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        return splash
    }

    /** On the sign-in choice screen: opens the hidden server dialog (eighth tap on the logo) and saves this server. */
    fun pointAppAtServer(preLogin: Activity) {
        val logo = preLogin.findViewById<View>(R.id.logo)
        repeat(8) { logo.performClick() }
        preLogin.findViewById<EditText>(R.id.base_url_edit).setText(server.baseUrl)
        preLogin.findViewById<EditText>(R.id.okta_url_edit).setText("")
        preLogin.findViewById<View>(R.id.ok).performClick()
        say("server set to ${server.baseUrl}")
    }

    /** From a fresh start: the launcher, the server setting, then the app's own sign-in with these credentials. */
    fun signIn(email: String, password: String) {
        startApp()
        val preLogin = waitFor(Class.forName("com.fennotra.news.view.start.PreLoginActivity").asSubclass(Activity::class.java))
        pointAppAtServer(preLogin)
        preLogin.findViewById<View>(R.id.btn_sign_in).performClick()
        val login = waitFor(Class.forName("com.fennotra.news.view.start.LoginActivity").asSubclass(Activity::class.java))
        login.findViewById<EditText>(R.id.atxt_user_email).setText(email)
        login.findViewById<EditText>(R.id.etxt_user_password).setText(password)
        login.findViewById<View>(R.id.btn_sign_in).performClick()
    }

    /** The texts shown: the screen in front, its open dialog, the latest toast. */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        stack.lastOrNull()?.get()?.window?.decorView?.let { collect(it, out) }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { collect(it, out) }
        ShadowToast.getTextOfLatestToast()?.let { out.add("toast: $it") }
        return out
    }

    fun shows(text: String): Boolean = waitUntil(5000) { texts().any { it.contains(text, ignoreCase = true) } }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Saves what the screen in front draws as a PNG (Robolectric draws pixels only in its native graphics mode). */
    fun savePng(file: File) {
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun printScreen() {
        say("== ${top.javaClass.simpleName}")
        texts().forEach { say("   $it") }
    }

    fun close() {
        // each step on its own: a screen whose pause or stop throws must still be destroyed, or it stays subscribed to the
        // app's bus (RxBus is static) and answers events of the next test, e.g. the next test's logout
        stack.asReversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        stack.clear()
        // the process goes to the background (ProcessLifecycleOwner stops 700 ms after the last screen), as it is when the next test starts it
        runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        server.stop()
    }

    private fun say(line: String) {
        if (echo) println(line)
    }
}

/** Every text in [view] and its children, shown or not (a row of a list that the app's adapter drew, say). */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
