package com.pollfish.internal

import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.R
import app.functions.NoArgFunction
import app.survey.AlertDialogPresenter
import app.survey.SurveySdk

/** The survey's own screen: the current survey full screen; it closes with the survey. */
class PollfishOverlayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only below API 30 (R), where these flags still apply, does the starter's value set the
        // UI visibility.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && intent.hasExtra("ui_visibility")) {
            window.decorView.systemUiVisibility = intent.getIntExtra("ui_visibility", 0)
        }
        val screen = FrameLayout(this)
        setContentView(screen)
        // The survey's view is attached to this activity's frame.
        SurveySdk.manager.attachTo(screen)
    }

    /** Back asks first; leaving closes the survey. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back never finishes the activity itself; only the dialog's last action closes the
        // survey.
        AlertDialogPresenter(this).showDialog(
            getString(R.string.survey_leave_title), getString(R.string.survey_leave_message),
            getString(R.string.survey_leave_stay), getString(R.string.survey_leave_close), null,
            object : NoArgFunction<Unit> {
                override fun invoke() = SurveySdk.manager.close()
            },
        )
    }
}
