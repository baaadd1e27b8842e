/*
 * Declares a presenter type inheriting SeltaNexPresenterBase without adding members.
 */
package seltanex.api

interface SeltaNexPresenter : SeltaNexPresenterBase
