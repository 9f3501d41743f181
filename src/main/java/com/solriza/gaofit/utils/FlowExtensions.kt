package com.solriza.gaofit.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.kongzue.dialogx.dialogs.WaitDialog
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.core.model.NetworkResponse
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.HttpException

/**
 * Returns the error message string for a given throwable.
 * Network and parsing errors map to string resources; anything else uses its own message or a default.
 */
fun Throwable.toErrorMessage(): String {
    // Logs the raw message before mapping, so the original cause is kept even when a generic
    // string is shown.
    LogUtils.w("error cause ${this.message}")
    // Branches match in order. ConnectException is a SocketException, so it must stay above the
    // SocketException branch to show network_error. SocketTimeoutException is an
    // InterruptedIOException, so both map the same either way. Only the else branch can return
    // null-derived text, and it falls back to default_error_message.
    return when (this) {
        is SocketTimeoutException,
        is InterruptedIOException -> WatchApplication.instance.getString(R.string.request_time_out)

        is UnknownHostException,
        is ConnectException -> WatchApplication.instance.getString(R.string.network_error)

        is HttpException,
        is SocketException -> WatchApplication.instance.getString(R.string.response_error)

        is ParseException,
        is JSONException -> WatchApplication.instance.getString(R.string.json_parse_error)

        is SSLException -> WatchApplication.instance.getString(R.string.ssl_error)

        else -> this.message
            ?: WatchApplication.instance.getString(R.string.default_error_message)
    }
}

// ========================================================================
// Flow 扩展
// ========================================================================

/**
 * Shows a loading dialog when the flow starts and dismisses it when the flow completes.
 * @param msgResId Loading message string resource ID
 */
fun <T> Flow<T>.wrapFlow(msgResId: Int = R.string.loading): Flow<T> = this
    .onStart { WaitDialog.show(msgResId) }
    .onCompletion { WaitDialog.dismiss() }

/**
 * Runs the request as a flow, unwraps the response data and shows a toast on errors.
 */
fun <T> apiFlow(block: suspend () -> NetworkResponse<T>): Flow<T> =
    block.asFlow()
        .map { it.data as T }
        .catch { th ->

            ToastUtil.showShortText(th.toErrorMessage())
        }

/**
 * Generic extension for Flow collection.
 * Usage: flow.collectFlow(lifecycleOwner) { value -> ... }
 */
fun <T> Flow<T>.collectFlow(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: (T) -> Unit
) = lifecycleOwner.lifecycleScope.launch {
    // Collection stops when the lifecycle drops below minActiveState and restarts when it returns,
    // re-collecting the upstream. A cold flow, such as one from apiFlow, runs its block again on
    // each restart. The launched job ends when lifecycleScope is cancelled on destroy.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(action)
}

/**
 * The given flow with the loading dialog shown while it runs (see wrapFlow).
 */
fun <T> resultFlow(flow: Flow<T>): Flow<T> = flow.wrapFlow()
