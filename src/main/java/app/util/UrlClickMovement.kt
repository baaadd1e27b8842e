/*
 * A link movement method that handles taps on links in a TextView itself: on touch down it selects
 * the link's text, and on touch up it passes a URLSpan's url to the injected handler instead of
 * running the span's own click. Touches that miss a link clear the selection and, like other touch
 * actions, go to the default handling.
 */
package app.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class UrlClickMovement(private val urlHandler: UrlHandler) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP ||
            event.action == MotionEvent.ACTION_DOWN) {

            var x = event.x.toInt()
            var y = event.y.toInt()

            // Turns view coordinates into text-layout coordinates by removing padding and adding
            // the scroll offset, so the hit test matches scrolled text.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())

            // Only spans covering the exact character offset count, and the first one found is
            // used.
            val links = buffer.getSpans(offset, offset, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                when(event.action) {
                    MotionEvent.ACTION_DOWN -> Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]))
                    MotionEvent.ACTION_UP -> {
                        val span = links[0]
                        // Other ClickableSpan types still consume the touch, but nothing is
                        // triggered for them.
                        if (span is URLSpan) {
                            val url = span.url
                            urlHandler.handleUrl(url)
                        }
                    }
                }
                return true
            }
            // A touch off every link clears any highlight left by an earlier touch down.
            Selection.removeSelection(buffer)
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
