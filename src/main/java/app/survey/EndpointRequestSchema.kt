/*
 * Describes an endpoint request as a raw JSON params string plus a base-params object, and
 * combines the two into one JSON object; equality and hashing use both fields.
 */
package app.survey

import org.json.JSONException
import org.json.JSONObject

public class EndpointRequestSchema(
  public val params: String,
  public val baseParams: JSONObject,
) {
  /**
   * Builds both fields from a Command, passing its base params through BaseParamsReader.
   */
  public constructor(command: Command) : this(params = command.params(), baseParams = BaseParamsReader(command.baseParams()).read())
  @Throws(JSONException::class)
  public fun toJson(): JSONObject {
    // An empty params string gives an empty object; any other string must parse as a JSON object,
    // or JSONException propagates to the caller.
    val json = if (params.length > 0) JSONObject(params) else JSONObject()
    JsonUtils.merge(json, baseParams)
    return json
  }
  override fun toString(): String = buildString { append("EndpointRequestSchema(params=").append(params).append(", baseParams=").append(baseParams).append(')') }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is app.survey.EndpointRequestSchema) return false
    if (params != other.params) return false
    if (baseParams != other.baseParams) return false
    return true
  }
  override fun hashCode(): Int {
    var result = 0
    result = result * 31 + params.hashCode()
    result = result * 31 + baseParams.hashCode()
    return result
  }
}
