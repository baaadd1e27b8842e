package app.survey

import android.content.Context

/**
 * What the host started the survey part with (api key, user id, params) and where the survey
 * server is.
 */
class SdkConfiguration(
    /** The host's api key. */
    @JvmField val configKey: String,
    val userId: String,
    val params: ConfigParams,
    /** Base URL of the survey server. */
    val host: String,
    /** Sent with every request; it tells this start's requests apart. */
    val signature: String,
) {
    /** The platform's code, 1-based like the part's other codes. */
    @JvmField val configCode: Int = params.platform.ordinal + 1
}

/**
 * Persistence reads the host from ConfigHolder's snapshot on every post.
 */
data class Snapshot(val host: String, val signature: String)

data class Metadata(val stateSource: StateSource, val userId: String)

data class ActivityHost(val context: Context)

data class Cache(val storage: AssetStore, val preferences: AssetStore)

/** The identifier the requests are made for: the host's user id (no advertising id is read). */
class UserIdSource(private val userId: String) : StateSource {
    /**
     * Always enabled: the id comes from the host, not from a setting that can be off.
     */
    override fun observeEnabled(): Result<Boolean> = Result.Success(true)

    override fun observeSettings(): Result<Pair<String, IdentifierType>> = Result.Success(Pair(userId, IdentifierType.USER_ID))
}
