/*
 * progress defaults to 0, so a success event needs only its type and path.
 */
package app.im

/** One download callback (see DownloadMediaCallbackAdapter): progress, or success with the local path. */
data class DownloadMediaEvent(val type: DownloadMediaEventType, val path: String?, val progress: Int = 0)

enum class DownloadMediaEventType { ON_PROGRESS, ON_SUCCESS }
