/*
 * Builds requests for the survey server and sends them. A Request names its path and body through
 * SurveyParams, and AppSettings sends it with Persistence.post to the host in the ConfigHolder
 * snapshot. The JSON reply is turned into a SurveyConfig by parseSurvey, and any exception on the
 * way becomes an ErrorResult that carries the path and the request. BaseParamsReader builds the
 * fields common to every request from an SdkConfiguration, and JsonUtils.merge copies one object's
 * keys into another.
 */
package app.survey

import android.os.Build
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** A request to the survey server: its path (key), its own JSON params and whose base params it carries. */
interface Command {
    fun params(): String

    fun baseParams(): SdkConfiguration

    fun getKey(): String

    fun getPayload(): Any
}

/**
 * Gives every Command method a default, so an implementer only supplies configuration, path and
 * body.
 */
interface SurveyParams : Command {
    val configuration: SdkConfiguration
    val path: String

    fun getBody(): String

    override fun params(): String = getBody()

    override fun baseParams(): SdkConfiguration = configuration

    override fun getKey(): String = path

    /**
     * The payload is the request object itself, so a failure built from getPayload carries the
     * whole request.
     */
    override fun getPayload(): Any = this
}

/** Asks the server for a survey for this user. */
data class Request(override val configuration: SdkConfiguration) : SurveyParams {
    override val path: String get() = "/v2/device/get/survey"

    override fun getBody(): String = ""
}

interface Executor {
    fun execute(command: Command): Result<Unit>
}

interface RemoteRepository {
    fun fetch(request: Request): Result<SurveyConfig>
}

interface RequestFetcher {
    fun fetch(request: Request): Result<SurveyConfig>
}

/** The parameters every request carries: who asks, how the host set the part up, and the device. */
class BaseParamsReader(private val configuration: SdkConfiguration) {
    /**
     * Builds a new object on each call; put returns the same JSONObject, which lets the calls
     * chain. Enums are sent by name, and version is always 122.
     */
    fun read(): JSONObject {
        val params = configuration.params
        return JSONObject()
            .put("api_key", configuration.configKey)
            .put("user_id", configuration.userId)
            .put("signature", configuration.signature)
            .put("version", 122)
            .put("release_mode", params.releaseMode)
            .put("reward_mode", params.rewardMode)
            .put("offerwall", params.offerwall)
            .put("position", params.position.name)
            .put("padding", params.padding)
            .put("platform", params.platform.name)
            .put("os_version", Build.VERSION.SDK_INT)
            .put("manufacturer", Build.MANUFACTURER)
            .put("model", Build.MODEL)
    }
}

object JsonUtils {
    /** Copies every key of source into target. */
    fun merge(target: JSONObject, source: JSONObject) {
        // A key that is already in target is overwritten with the value from source.
        source.keys().forEach { target.put(it, source.get(it)) }
    }
}

/** Sends request bodies to the survey server at the configured host; a failed send throws. */
class Persistence {
    /**
     * Returns Success only after post has returned. Any exception from post propagates to the
     * caller, and the response text is discarded.
     */
    fun store(key: String, json: String): Result<Unit> {
        post(key, json)
        return Result.Success(Unit)
    }

    fun post(path: String, json: String): String {
        // The host comes from the global ConfigHolder snapshot, not from the request's own
        // configuration.
        val connection = URL(ConfigHolder.getSnapshot().host + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // String.toByteArray encodes as UTF-8, and use closes the stream once the body is
            // written.
            connection.outputStream.use { it.write(json.toByteArray()) }
            // Integer division keeps only 2xx codes: 204 / 100 = 2 passes, while 302 gives 3 and
            // 404 gives 4, and both throw.
            if (connection.responseCode / 100 != 2) throw IOException("HTTP ${connection.responseCode} for $path")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Disconnects on both the success path and the throwing path.
            connection.disconnect()
        }
    }
}

/** The survey server as the registry's remote repository: it posts the request and parses the answer. */
class AppSettings(private val persistence: Persistence) : RemoteRepository {
    /**
     * Network errors and JSON parse errors alike become an ErrorResult keyed by the request path.
     */
    override fun fetch(request: Request): Result<SurveyConfig> = try {
        Result.Success(parseSurvey(JSONObject(persistence.post(request.getKey(), EndpointRequestSchema(request).toJson().toString()))))
    } catch (e: Exception) {
        Result.Failure.ErrorResult(request.getKey(), request, e)
    }
}

/**
 * isNull is true both for an absent key and for an explicit JSON null, so either case yields null.
 */
private fun JSONObject.intOrNull(name: String): Int? = if (isNull(name)) null else getInt(name)

private fun JSONObject.stringOrNull(name: String): String? = if (isNull(name)) null else getString(name)

private fun JSONObject.asset(name: String): Asset? = stringOrNull(name)?.let { Asset(it) }

/** The server's answer as survey settings; what it leaves out takes a plain default. */
internal fun parseSurvey(json: JSONObject): SurveyConfig = with(json) {
    // An absent or non-array "assets" becomes an empty list.
    val assets = optJSONArray("assets") ?: JSONArray()
    // The arguments are positional and must follow SurveyConfig's constructor order. Missing keys
    // take opt defaults, so {"containsSurvey":true} gives intrusion 0, width and height 100, and
    // background "#FFFFFF".
    SurveyConfig(
        if (isNull("containsSurvey")) null else getBoolean("containsSurvey"),
        optInt("intrusion"),
        optInt("widthPercentage", 100),
        optInt("heightPercentage", 100),
        optString("content"),
        optInt("surveyId"),
        optString("mobileData"),
        asset("indicatorAsset"),
        optString("backgroundColor", "#FFFFFF"),
        optBoolean("shortSurvey"),
        optInt("surveyPrice"),
        optBoolean("videoEnabled"),
        optString("videoColor", "#000000"),
        optBoolean("closeOnTouch"),
        optBoolean("clearCache"),
        optBoolean("hasAcceptedTerms"),
        optBoolean("hasEmail"),
        optString("mediationTopViewBackgroundColor"),
        optString("mediationTopViewSeparatorBackgroundColor"),
        optString("mediationTopViewTextColor"),
        optString("mediationBottomViewBackgroundColor"),
        optString("mediationBottomViewSeparatorBackgroundColor"),
        optString("mediationBottomViewTextColor"),
        optString("mediationTopViewProgressBackgroundColor"),
        intOrNull("surveyLengthOfInterview"),
        intOrNull("surveyIncidenceRate"),
        stringOrNull("surveyClass"),
        stringOrNull("rewardName"),
        intOrNull("rewardValue"),
        optString("errorHtmlContent"),
        intOrNull("remainingCompletes"),
        asset("mediationTopLogoAsset"),
        (0 until assets.length()).map { Asset(assets.getString(it)) },
    )
}
