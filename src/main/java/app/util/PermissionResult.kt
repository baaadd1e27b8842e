package app.util

/**
 * result of checking whether or not a permission has been granted/declined
 *
 * @param granted whether or not the permission has been granted
 */
data class PermissionResult(val permission: String, val granted: Boolean)
