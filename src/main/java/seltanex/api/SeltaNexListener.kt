/*
 * Declares a listener type inheriting SeltaNexEventSink without adding members.
 */
package seltanex.api

interface SeltaNexListener : SeltaNexEventSink
