package app.core

import android.content.Context

//deletes the shared js when the stored sdk build version differs from the current one
class DeleteSharedJsOnVersionUpdate {
    private val storageHelper: StorageHelper

    constructor(storageHelper: StorageHelper) {
        this.storageHelper = storageHelper
    }

    suspend operator fun invoke() {
        val sdkBuildVersion = "sdk_build_version"
        val sharedPreferences = storageHelper.context.getSharedPreferences(
            "hyprmx_prefs_internal",
            Context.MODE_PRIVATE
        )
        // A missing key reads as 0, so first run also deletes the shared js before the version is
        // stored.
        if (sharedPreferences.getInt(sdkBuildVersion, 0) != 403) {
            storageHelper.deleteSharedJs()
            // Stored only after the delete, so the delete repeats on the next run if it throws
            // first.
            sharedPreferences
                .edit()
                .putInt(sdkBuildVersion, 403)
                .apply()
        }
    }
}
