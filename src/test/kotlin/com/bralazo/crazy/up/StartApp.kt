package com.bralazo.crazy.up

import backend.BackendServer
import com.bralazo.crazy.up.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches the
 * manifest's launcher activity under Robolectric, lets the start flow run, prints the texts on
 * screen and writes a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = BackendServer.launch()
        try {
            println("backend stand-in: ${server.url}")
            Robolectric.buildActivity(MainActivity::class.java).setup()
            Screen.settle(3000)
            println("texts on screen:")
            Screen.texts().forEach { println("  $it") }
            val png = Screen.screenshot(File("target/screenshots/start.png").absoluteFile)
            println("screenshot: ${png.path}")
        } finally {
            server.stop()
        }
    }
}
