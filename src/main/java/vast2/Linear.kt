/*
 * Linear creative data; the defaults give zero duration and empty tracking and click lists.
 */
package vast2

class Linear(
    val duration: Long = 0,
    val skipOffset: Long = 0,
    mediaFile: MediaFile = MediaFile(),
    val trackings: List<Tracking> = ArrayList(),
    val videoClicks: List<VideoClick> = ArrayList()
)
