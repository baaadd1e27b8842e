/*
 * Checks the Flutter plugin that streams App Check tokens over an event channel. listen registers
 * a token listener whose tokens are sent to Dart as maps, and cancel removes it. The second test
 * uses an AppCheck that only records listener calls, to show that cancel does nothing before
 * listen and removes the listener only once.
 */
package appcheck2

import app.check.token.AppCheck
import app.check.token.TokenProviderFactory
import appcheck.SafetyNetProviderFactory
import com.google.firebase.FirebaseApp
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test

class AppCheckPluginTest {
    /**
     * Accepts success silently and fails the test on an error or not-implemented reply.
     */
    private val ignore = object : MethodChannel.Result {
        override fun success(result: Any?) {}
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = throw AssertionError(errorMessage)
        override fun notImplemented() = throw AssertionError()
    }

    @Test
    fun streamsTheProvidersTokensUntilCancelled() {
        FirebaseApp.initializeApp()
        val appCheck = AppCheck.getInstance()
        appCheck.setTokenProviderFactory(SafetyNetProviderFactory.getInstance())
        val engine = FlutterEngine()
        engine.addPlugin(AppCheckPlugin())
        val events = mutableListOf<Any?>()
        // Each message arriving on the channel is a list, and only its first element is kept.
        engine.appMessenger.setMessageHandler(AppCheckPlugin.TOKEN_CHANNEL) { message, _ -> events += (message as List<*>)[0] }
        val channel = MethodChannel(engine.appMessenger, AppCheckPlugin.TOKEN_CHANNEL)

        channel.invokeMethod("listen", null, ignore)
        // A forced refresh while listening produces the one expected event carrying this token.
        val token = appCheck.getToken(true).result.token
        channel.invokeMethod("cancel", null, ignore)
        // This refresh comes after cancel and adds nothing, so events holds exactly one map.
        appCheck.getToken(true)

        assertEquals(listOf(mapOf("token" to token)), events)
    }

    @Test
    fun cancelRemovesTheListenerOnlyOnceAndOnlyAfterListen() {
        val calls = mutableListOf<String>()
        val appCheck = object : AppCheck() {
            override fun addListener(listener: TokenListener) { calls += "add" }
            override fun removeListener(listener: TokenListener) { calls += "remove" }
            // Every other member throws, so the handler passes only if it calls nothing but add
            // and remove.
            override fun setTokenProviderFactory(factory: TokenProviderFactory) = throw UnsupportedOperationException()
            override fun initializeProvider(factory: TokenProviderFactory, isLimitedUseTokenSupported: Boolean) = throw UnsupportedOperationException()
            override fun getToken(forceRefresh: Boolean) = throw UnsupportedOperationException()
            override fun setTokenRefreshEnabled(isTokenRefreshEnabled: Boolean) = throw UnsupportedOperationException()
        }
        val handler = AppCheckTokenStreamHandler(appCheck)

        // A cancel before any listen, then a listen, then two cancels leave exactly one add and
        // one remove.
        handler.onCancel(null)
        handler.onListen(null, EventChannel.EventSink { })
        handler.onCancel(null)
        handler.onCancel(null)

        assertEquals(listOf("add", "remove"), calls)
    }
}
