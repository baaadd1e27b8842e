/*
 * Wraps a no-argument function and calls it each time this is invoked.
 */
package app.survey

internal class UnitFunctionAdapter(
  private val function: () -> Unit,
) : () -> Unit {

  override fun invoke() {
    function.invoke()
  }
}
