/*
 * Keeps seven optional survey callbacks in mutable fields and lets an Activity take over any of
 * them. bindListeners tests the activity against each callback interface in turn and stores it
 * into every matching field, leaving fields for interfaces it does not implement unchanged, so one
 * activity can fill several slots while earlier listeners survive where it has no match.
 */
package app.survey

import android.app.Activity
import app.callback.ClosedListener
import app.callback.OpenedListener
import app.callback.SurveyCompletedListener
import app.callback.SurveyNotAvailableListener
import app.callback.SurveyReceivedListener
import app.callback.UserNotEligibleListener
import app.callback.UserRejectedSurveyListener

public class PollfishListeners(
  public var openedListener: OpenedListener?,
  public var closedListener: ClosedListener?,
  public var surveyCompletedListener: SurveyCompletedListener?,
  public var surveyReceivedListener: SurveyReceivedListener?,
  public var surveyNotAvailableListener: SurveyNotAvailableListener?,
  public var userNotEligibleListener: UserNotEligibleListener?,
  public var userRejectedSurveyListener: UserRejectedSurveyListener?,
) {
  /**
   * Example: an activity implementing only OpenedListener and ClosedListener replaces those two
   * fields; the other five keep whatever they held, including null.
   */
  public fun bindListeners(activity: Activity): Unit {
    val opened = activity as? OpenedListener
    if (opened != null) {
      openedListener = opened
    }

    val closed = activity as? ClosedListener
    if (closed != null) {
      closedListener = closed
    }

    val completed = activity as? SurveyCompletedListener
    if (completed != null) {
      surveyCompletedListener = completed
    }

    val received = activity as? SurveyReceivedListener
    if (received != null) {
      surveyReceivedListener = received
    }

    val notAvailable = activity as? SurveyNotAvailableListener
    if (notAvailable != null) {
      surveyNotAvailableListener = notAvailable
    }

    val notEligible = activity as? UserNotEligibleListener
    if (notEligible != null) {
      userNotEligibleListener = notEligible
    }

    val rejected = activity as? UserRejectedSurveyListener
    if (rejected != null) {
      userRejectedSurveyListener = rejected
    }
  }
  /**
   * Each listener is printed through its own toString, or as null when unset.
   */
  override fun toString(): String = buildString { append("PollfishListeners(openedListener=").append(openedListener).append(", closedListener=").append(closedListener).append(", surveyCompletedListener=").append(surveyCompletedListener).append(", surveyReceivedListener=").append(surveyReceivedListener).append(", surveyNotAvailableListener=").append(surveyNotAvailableListener).append(", userNotEligibleListener=").append(userNotEligibleListener).append(", userRejectedSurveyListener=").append(userRejectedSurveyListener).append(')') }
  /**
   * Two instances are equal when every field holds equal listeners, by each listener's own equals,
   * with null matching only null.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is app.survey.PollfishListeners) return false
    if (openedListener != other.openedListener) return false
    if (closedListener != other.closedListener) return false
    if (surveyCompletedListener != other.surveyCompletedListener) return false
    if (surveyReceivedListener != other.surveyReceivedListener) return false
    if (surveyNotAvailableListener != other.surveyNotAvailableListener) return false
    if (userNotEligibleListener != other.userNotEligibleListener) return false
    if (userRejectedSurveyListener != other.userRejectedSurveyListener) return false
    return true
  }
  override fun hashCode(): Int {
    // Null fields count as 0; because the fields are mutable, bindListeners or any assignment
    // changes the hash of an instance already stored in a hash-based collection.
    var result = openedListener?.hashCode() ?: 0
    result = result * 31 + (closedListener?.hashCode() ?: 0)
    result = result * 31 + (surveyCompletedListener?.hashCode() ?: 0)
    result = result * 31 + (surveyReceivedListener?.hashCode() ?: 0)
    result = result * 31 + (surveyNotAvailableListener?.hashCode() ?: 0)
    result = result * 31 + (userNotEligibleListener?.hashCode() ?: 0)
    result = result * 31 + (userRejectedSurveyListener?.hashCode() ?: 0)
    return result
  }
}
