/*
 * Pairs a report level with the failure to be reported.
 */
package app.survey

data class ReporterParams(val type: ErrorReport.ReportLevel, val error: Result.Failure)
