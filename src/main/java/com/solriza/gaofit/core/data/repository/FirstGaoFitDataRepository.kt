/*
 * Wraps the user and dashboard web services for login, profile, dashboard browsing and order
 * payment, exposing each call either as a Flow or as a raw Retrofit Call. Lookups that need the
 * signed-in user read it from NetworkUtils2.userLiveData, so a user must be logged in before those
 * calls run. Language and time-zone values are derived from device defaults on each call and sent
 * along as query data.
 */
package com.solriza.gaofit.core.data.repository

import android.icu.util.TimeZone
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.core.model.Alipay
import com.solriza.gaofit.core.model.DailOrder
import com.solriza.gaofit.core.model.Dashboard
import com.solriza.gaofit.core.model.NetworkListResponse
import com.solriza.gaofit.core.model.NetworkResponse
import com.solriza.gaofit.core.model.OrderState
import com.solriza.gaofit.core.model.Pay
import com.solriza.gaofit.core.model.WechatPay
import com.solriza.gaofit.model.User
import com.solriza.gaofit.utils.apiFlow
import api.DashboardApi
import api.UserApi
import network.ServiceFactory
import network.NetworkUtils2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import retrofit2.Call
import java.util.Locale

/**
 * A singleton, so both API clients and all request state are shared by every caller of this
 * repository.
 */
object FirstGaoFitDataRepository : DailOrderRepository {

    /**
     * Both clients are built once, on first access to this object, and reused for every request.
     */
    private val userApi: UserApi = ServiceFactory.userApi()
    private val dashboardApi: DashboardApi = ServiceFactory.dashboardApi()

    /**
     * Uses error(), so reading this with no logged-in user throws IllegalStateException instead of
     * returning null.
     */
    private val currentUser: User
        get() = NetworkUtils2.userLiveData.value ?: error("当用户信息为空时, 代表用户未登录!")

    /**
     * 根据屏幕参数进行动态看板分页数据的获取
     *
     * @param screenName 屏幕参数
     * @param limit 分页大小
     * @param page 分页页数
     */
    override fun getDashboardGroupTypeByDevicePage(
        screenName: String, limit: Int, stId: String, page: Int
    ): Flow<NetworkListResponse<List<Dashboard>>> {
        // The flow is cold, so the request is sent again on each collection. Arguments are
        // reordered for the API, with a fixed 1 first and stId last.
        return flow { emit(dashboardApi.getDashboardGroupTypeByDevicePage(1, limit, page, screenName, stId)) }
    }

    /**
     * 获取 scheme 信息
     *
     * */
    fun getSchemeInfo(): Call<NetworkResponse<String>> {
        val hashMapOf = hashMapOf(
            "schemeCode" to "YOUR_SCHEME_CODE",
            "packageName" to "com.solriza.gaofit",
            "packageSign" to "YOUR_PACKAGE_SIGN",
            "platform" to "Android",
            "durationSeconds" to "43200"
        )
        // The request is returned unexecuted; the caller chooses whether to run it synchronously
        // or enqueue it.
        return userApi.getSchemeInfo(hashMapOf)
    }

    /**
     * Maps the default locale to a server language name, falling back to English for any unlisted
     * language. Only the codes in and iw are matched for Indonesian and Hebrew, so a locale
     * reporting id or he falls to English.
     */
    fun getLanguageName(): String {
        val locale: Locale = Locale.getDefault()
        val language: String = locale.getLanguage()
        val country: String? = locale.country
        return when (language) {
            "fa" -> "Persian"
            "ar" -> "Arabic"
            "it" -> "Italian"
            "zh" -> {
                // Only country CN gives Simplified; zh-TW, zh-HK, or zh with an empty country all
                // give Chinese_Traditional.
                if (country.equals("CN")) {
                    "Chinese_Simplified"
                } else {
                    "Chinese_Traditional"
                }
            }
            "pl" -> "Polish"
            "nl" -> "Dutch"
            "th" -> "Thai"
            "de" -> "German"
            "in" -> "Indonesian"
            "pt" -> {
                // pt-BR gives Portuguese_Brazil; every other pt locale, including one with no
                // country, gives Portuguese_Portugal.
                if (country.equals("BR")) {
                    "Portuguese_Brazil"
                } else {
                    "Portuguese_Portugal"
                }
            }
            "ru" -> "Russian"
            "es" -> {
                if (country.equals("MX")) {
                    "Spanish_Mexico"
                } else {
                    "Spanish"
                }
            }
            "fr" -> "French"
            "ja" -> "Japanese"
            "iw" -> "Hebrew"
            "ko" -> "Korean"
            "uk" -> "Ukrainian"
            else -> "English"
        }
    }

    /**
     * 根据时区获取用户的信息
     *
     * */
    fun getUserByTimeZone(): Call<NetworkResponse<User>> {

        // android.icu.util.TimeZone exists only from API 24, so older devices use
        // java.util.TimeZone. Passing false asks for the standard-time short name, so a zone in
        // daylight saving still sends its standard abbreviation.
        val timeZone = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        } else {
            java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT)
        }
        return userApi.getUserByTimeZone(timeZone)
    }

    fun updateUserInfo(params: Map<String, Any>) = apiFlow { userApi.updateUserInfo(params) }

    /**
     * 根据时区和 token 获取用户的信息
     *
     * */
    fun loginWithToken(token: String): Call<NetworkResponse<User>> {

        // Same derivation as getUserByTimeZone, so both login paths send an identical zone string.
        val timeZone = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        } else {
            java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT)
        }
        return userApi.loginWithToken(timeZone, token)
    }


    /**
     * 注销该用户，参数为用户 token !
     *
     * */
    override fun deregisterAccount(): Flow<String>  = apiFlow { userApi.deregister(currentUser.token) }

    /**
     * 更新用户头像
     *
     * */
    override fun updateAvatar(file: MultipartBody.Part): Flow<User>  = apiFlow { userApi.updateAvatar(currentUser.token, file) }

    /**
     * 根据订单状态得到用户的订单信息
     *
     * @param limit 分页大小
     * @param page 分页页数
     * @param state 订单状态
     * */
    override fun getDashboardOrdersByState(
        limit: Int, page: Int, state: Int
    ): Flow<NetworkListResponse<List<DailOrder>>> {
        // Unlike currentUser, this check runs inside the flow, so a missing login surfaces only on
        // collection, as the localized login_expired message.
        return flow {
            val id = NetworkUtils2.userLiveData.value?.id
                ?: throw IllegalStateException(WatchApplication.instance.getString(R.string.login_expired))
            emit(dashboardApi.getDashboardOrdersByState(limit, page, state, id))
        }
    }

    override fun updateWatchBgImage(imageName: String, file: MultipartBody.Part): Flow<String> = apiFlow {
        userApi.updateWatchBgImage(imageName, file)
    }

    override fun paymentOrder(
        outTradeNo: String, payMethod: Int
    ): Flow<Pay>  = apiFlow {
        // The raw body is read as a string so it can be parsed against a type picked at runtime.
        val json =
            dashboardApi.paymentOrder(outTradeNo, payMethod).string()
        // payMethod 1 parses as Alipay; any other value, such as 2, parses as WechatPay.
        val type = if (payMethod == 1) {
            object : TypeToken<NetworkResponse<Alipay>> (){}.type
        } else {
            object : TypeToken<NetworkResponse<WechatPay>> (){}.type
        }
        // Gson builds the concrete class from the chosen token; the NetworkResponse<Pay> argument
        // only sets the static result type.
        return@apiFlow GsonUtils.fromJson<NetworkResponse<Pay>>(json, type)
    }

    override fun cancelDashboardOrder(outTradeNo: String): Flow<String>  =
        apiFlow {
            dashboardApi.cancelDashboardOrder(outTradeNo)
        }

    override fun getDashboardGroupTypeNameByDevice(
        screenName: String
    ): Flow<Map<String, List<Dashboard>>>  =
        apiFlow {
            // The language name is recomputed per call, so a locale change is picked up on the
            // next request.
            dashboardApi.getDashboardGroupTypeNameByDevice(getLanguageName(), 1, screenName, currentUser.id, 9)
        }

    override fun repeatDashboardOrder(dashboardIds:Int): Flow<OrderState>  =
        apiFlow {
            dashboardApi.repeatDashboardOrder(currentUser.id, dashboardIds)
        }
    override fun deleteDashboardOrder(outTradeNo: String): Flow<String>  =
        apiFlow {
            dashboardApi.deleteDashboardOrder(outTradeNo)
        }

    override fun getDeviceImgByModelName(modelName: String): Flow<String>  =
        apiFlow {
            userApi.getDeviceImgByModelName(modelName)
        }
    override fun insertAppPayRecord(id:Int): Flow<String>  =
        apiFlow {
            // The user id comes from currentUser, so this throws when nobody is logged in.
            dashboardApi.insertAppPayRecord(id, currentUser.id)
        }
}
