/*
 * Holds one error report: where and what failed, its level, release and build details, device, OS,
 * app, config, exception, tags and user data. toString, equals and hashCode each cover every
 * constructor field plus the fixed environment value.
 */
package app.survey

public class ErrorReport(
  public val culprit: String,
  public val message: String,
  public val level: ReportLevel,
  public val release: String,
  public val dist: String,
  public val timestamp: String,
  public val device: Device,
  public val os: OsInfo,
  public val app: AppInfo,
  public val params: ConfigParams,
  public val exception: ThrowableInfo,
  public val tags: Tags,
  public val user: User,
  public val exceptionEntry: ExceptionEntry,
) {
  /**
   * Fixed at 2 for every report, so although equals and hashCode include it, it can never make two
   * reports differ.
   */
  public val environment: Int = 2
  /**
   * Each level carries a lowercase string value alongside its constant name.
   */
  public enum class ReportLevel(public val value: String) {
    INFO("info"),

    DEBUG("debug"),

    ERROR("error"),

    FATAL("fatal"),

    WARNING("warning"),
  }
  /**
   * Labels the output as Report and prints environment through EnvironmentFormatter rather than as
   * the raw number.
   */
  override fun toString(): String = "Report(culprit=$culprit, message=$message, environment=${EnvironmentFormatter.format(environment)}, level=$level, release=$release, dist=$dist, timestamp=$timestamp, device=$device, os=$os, app=$app, params=$params, exception=$exception, tags=$tags, user=$user, exceptionEntry=$exceptionEntry)"
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is app.survey.ErrorReport) return false
    if (culprit != other.culprit) return false
    if (message != other.message) return false
    if (environment != other.environment) return false
    if (level != other.level) return false
    if (release != other.release) return false
    if (dist != other.dist) return false
    if (timestamp != other.timestamp) return false
    if (device != other.device) return false
    if (os != other.os) return false
    if (app != other.app) return false
    if (params != other.params) return false
    if (exception != other.exception) return false
    if (tags != other.tags) return false
    if (user != other.user) return false
    if (exceptionEntry != other.exceptionEntry) return false
    return true
  }
  override fun hashCode(): Int {
    // Starts from the culprit's hash and folds in each later field as result * 31 + hash, so field
    // order affects the value; environment enters through SideUtils.toZeroBased.
    var result = culprit.hashCode()
    result = result * 31 + message.hashCode()
    result = result * 31 + SideUtils.toZeroBased(environment)
    result = result * 31 + level.hashCode()
    result = result * 31 + release.hashCode()
    result = result * 31 + dist.hashCode()
    result = result * 31 + timestamp.hashCode()
    result = result * 31 + device.hashCode()
    result = result * 31 + os.hashCode()
    result = result * 31 + app.hashCode()
    result = result * 31 + params.hashCode()
    result = result * 31 + exception.hashCode()
    result = result * 31 + tags.hashCode()
    result = result * 31 + user.hashCode()
    result = result * 31 + exceptionEntry.hashCode()
    return result
  }
}
