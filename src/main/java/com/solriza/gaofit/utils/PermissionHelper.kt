/*
 * Requests one runtime permission, going first through an alert dialog's confirm and cancel
 * listeners when NetworkUtils2 says a rationale is due. Confirming marks the permission and then
 * makes the system request; cancelling calls the denial callback without asking. The private
 * requestPermission wraps PermissionsUtil and forwards its grant and denial results to the given
 * lambdas, dropping the permission arrays.
 */
package com.solriza.gaofit.utils

import android.content.Context
import androidx.annotation.StringRes
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.solriza.gaofit.R
import dialog.AlertDialogFragment
import network.NetworkUtils2

/**
 * 请求权限的通用逻辑，需要时先显示解释对话框
 *
 * @param permission 需要请求的权限（如 Manifest.permission.CAMERA）
 * @param rationaleRes 权限解释文本的字符串资源ID
 * @param onPermissionGranted 权限被授予后的回调
 * @param onPermissionDenied 权限被拒绝后的回调
 */
fun Context.preRequestPermission(
    permission: String,
    @StringRes rationaleRes: Int,
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit
) {
    // In both branches the outcome reaches the caller only through the two callbacks.
    if (NetworkUtils2.shouldShowRationale(permission)) {
        // 需要显示权限解释
        AlertDialogFragment.create(
            R.string.dialog_title_alert,
            rationaleRes,
            R.string.dialog_confirm,
            R.string.dialog_cancel
        ).setOnConfirmListener { alertDialogFragment, view ->
            NetworkUtils2.markRequested(permission)
            // The mark is recorded before the request, so it stays set even if the user then
            // denies.
            requestPermission(permission, onPermissionGranted, onPermissionDenied)
            false
        }.setOnCancelListener { alertDialogFragment, view ->
            onPermissionDenied()
            false
        }
    } else {
        // 直接请求权限
        requestPermission(permission, onPermissionGranted, onPermissionDenied)
    }
}

/**
 * 直接请求权限，不显示解释
 *
 * @param permission 需要请求的权限
 * @param onGranted 权限被授予后的回调
 * @param onDenied 权限被拒绝后的回调
 */
private fun Context.requestPermission(
    permission: String,
    onGranted: () -> Unit,
    onDenied: () -> Unit
) {
    PermissionsUtil.requestPermission(this, object : PermissionListener {
        override fun permissionGranted(permissions: Array<String>) {
            onGranted()
        }

        override fun permissionDenied(permissions: Array<String>) {
            onDenied()
        }
    }, arrayOf(permission), false, null)
}
