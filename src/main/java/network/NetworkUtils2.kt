package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.model.User

/**
 * App-wide session and network state: the signed-in user (null when nobody is signed in), whether
 * the phone is online, and which permissions have already been asked for once.
 */
object NetworkUtils2 {

    /**
     * The signed-in user. Observers are told of every sign-in, profile change and sign-out.
     */
    @JvmField
    val userLiveData = UserLiveData()

    fun isLoggedIn(): Boolean = userLiveData.value != null

    /**
     * Whether the active network can reach the internet.
     */
    val isConnected: Boolean
        get() {
            val manager = WatchApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

    private val permissionPrefs
        get() = WatchApplication.instance.getSharedPreferences("permission_requested", Context.MODE_PRIVATE)

    /**
     * True until [markRequested] has been called for the permission: its explanation is shown
     * before the first request only.
     */
    fun shouldShowRationale(permission: String): Boolean = !permissionPrefs.getBoolean(permission, false)

    fun markRequested(permission: String) {
        permissionPrefs.edit().putBoolean(permission, true).apply()
    }

    class UserLiveData : MutableLiveData<User?>(null) {
        /**
         * Replaces the user; from a background thread the change reaches observers on the main
         * thread shortly after.
         */
        fun putValue(user: User?) {
            if (Looper.myLooper() == Looper.getMainLooper()) value = user else postValue(user)
        }
    }
}
