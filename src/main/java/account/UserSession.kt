package account

import network.NetworkUtils2

/**
 * The signed-in account as the purchase screens see it. A guest sign-in (by time zone, see
 * GuestLoginCallback) carries no phone number, which is also how User.getNickname tells it apart.
 */
object UserSession {

    /**
     * True for a guest account, and when nobody is signed in.
     */
    fun isGuest(): Boolean = NetworkUtils2.userLiveData.value?.phone.isNullOrEmpty()
}
