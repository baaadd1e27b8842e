/*
 * Declares a view type and a nested contract, both extending SeltaNexViewBase.
 */
package seltanex.api

interface SeltaNexView : SeltaNexViewBase {
    interface SeltaNexViewContract : SeltaNexViewBase
}
