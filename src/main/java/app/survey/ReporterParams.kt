package app.survey

/**
 * Pairs a report type with the error to be reported.
 */
data class ReporterParams(internal val type: Reporting.Type, val error: Outcome.Error)
