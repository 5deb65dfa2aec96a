/*
 * Sets up the main Compose screen, logs boot milestones, starts the DVR event poller and the sync
 * engine, and manages screen-capture permission for demo recording. requestDemoRecordingPermission
 * relies on the launcher that onCreate registers, so it must only be called after onCreate has
 * run.
 */
package com.dortatra.tv

import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.dortatra.tv.data.BootPhaseTracker
import com.dortatra.tv.data.DvrEventPoller
import com.dortatra.tv.data.SyncEngine
import com.dortatra.tv.demo.DemoController

class MainActivity : ComponentActivity() {
    // Registered once in onCreate; launches the screen-capture permission prompt.
    private lateinit var mediaProjectionLauncher: ActivityResultLauncher<Intent>

    /**
     * Does nothing if the MediaProjectionManager service is unavailable.
     */
    fun requestDemoRecordingPermission() {
        val mgr = getSystemService(MediaProjectionManager::class.java) ?: return
        mediaProjectionLauncher.launch(mgr.createScreenCaptureIntent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BootPhaseTracker.mark(this, "main_oncreate_start")
        // Called before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Keep the screen on while the activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        DvrEventPoller.start(this)
        // The sync engine receives lifecycleScope, which is cancelled when this activity is
        // destroyed.
        SyncEngine.start(this, lifecycleScope)

        // Registration happens in onCreate because activity result launchers must be registered
        // before the activity is started.
        mediaProjectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            if (res.resultCode == RESULT_OK && res.data != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Recording starts only when the user grants capture and the device runs Android
                // 10 or later.
                DemoController.startRecording(applicationContext, res.resultCode, res.data!!)
            }
        }

        // The second boot mark comes after all startup work, so it records the moment the UI is
        // set.
        BootPhaseTracker.mark(this, "main_setContent")
        setContent(content = `ComposableSingletons$MainActivityKt`.lambda_4)
    }
}
