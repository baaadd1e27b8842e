/*
 * Checks that a presentation event handler, through its ViewModelBinder, routes calls and property
 * reads to the script view model with its id. A stub ViewModelController looks up vm1 and records
 * each invoked method and each native object set, so the joined calls list shows which calls
 * arrived and in what order.
 */
package presentation

import fullscreen.PresentationEventHandler
import js.JsEngineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelBinderTest {
    @Test
    fun eventsReachTheViewModelOfTheirId() {
        val engine = JsEngineFactory.create()
        // The test's own view models: vm1 records its calls and names its native object.
        engine.load(
            """
            var calls = [];
            var models = { vm1: { payoutComplete: true, containerVisibleChange: function (a) { calls.push('visible ' + a.visible); },
                                  nativeClosePressed: function () { calls.push('close'); return 'ok'; } } };
            var ViewModelController = {
              getProperty: function (id, name) { return models[id][name]; },
              invoke: function (id, method, args) { return models[id][method](args); },
              setNativeObject: function (id, object) { calls.push('native ' + id + ' ' + (object != null)); }
            };
            """
        )
        val handler = PresentationEventHandler(ViewModelBinder(engine, "vm1", null))
        handler.onNativeClosePressed()
        handler.onContainerVisibleChange(false)
        // The unconfined scope runs the native object's hand-over before the next line, so its
        // entry comes before destroy's.
        handler.sendNativeObject(CoroutineScope(Dispatchers.Unconfined))
        handler.destroy()
        assertEquals(true, handler.isPayoutComplete())
        assertEquals("vm1", handler.getViewModelId())
        // destroy sets a null native object, hence native vm1 false after native vm1 true.
        assertEquals("close,visible false,native vm1 true,native vm1 false", engine.evaluateWithResult("calls.join()"))
    }
}
