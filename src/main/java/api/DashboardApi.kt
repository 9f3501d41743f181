package api

import com.solriza.gaofit.core.model.DailOrder
import com.solriza.gaofit.core.model.Dashboard
import com.solriza.gaofit.core.model.NetworkListResponse
import com.solriza.gaofit.core.model.NetworkResponse
import com.solriza.gaofit.core.model.OrderState
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Watch-face store and order calls, relative to ServiceFactory's dashboard base URL.
 */
@JvmSuppressWildcards
interface DashboardApi {

    /** One page of the dials of group stId that fit the watch screenName. */
    @GET("getDashboardGroupTypeByDevicePage")
    suspend fun getDashboardGroupTypeByDevicePage(
        @Query("type") type: Int, @Query("limit") limit: Int, @Query("page") page: Int,
        @Query("screenName") screenName: String, @Query("stId") stId: String
    ): NetworkListResponse<List<Dashboard>>

    /** Dial groups for the watch screenName, keyed "title_groupId", at most limit dials each. */
    @GET("getDashboardGroupTypeNameByDevice")
    suspend fun getDashboardGroupTypeNameByDevice(
        @Query("language") language: String, @Query("type") type: Int, @Query("screenName") screenName: String,
        @Query("userId") userId: Int, @Query("limit") limit: Int
    ): NetworkResponse<Map<String, List<Dashboard>>>

    @GET("getDashboardOrdersByState")
    suspend fun getDashboardOrdersByState(
        @Query("limit") limit: Int, @Query("page") page: Int, @Query("state") state: Int, @Query("userId") userId: Int
    ): NetworkListResponse<List<DailOrder>>

    /** The body's data is an Alipay or a WechatPay, by payMethod, so it comes back raw. */
    @FormUrlEncoded
    @POST("paymentOrder")
    suspend fun paymentOrder(@Field("outTradeNo") outTradeNo: String, @Field("payMethod") payMethod: Int): ResponseBody

    @FormUrlEncoded
    @POST("cancelDashboardOrder")
    suspend fun cancelDashboardOrder(@Field("outTradeNo") outTradeNo: String): NetworkResponse<String>

    @FormUrlEncoded
    @POST("deleteDashboardOrder")
    suspend fun deleteDashboardOrder(@Field("outTradeNo") outTradeNo: String): NetworkResponse<String>

    @GET("repeatDashboardOrder")
    suspend fun repeatDashboardOrder(@Query("userId") userId: Int, @Query("dashboardId") dashboardId: Int): NetworkResponse<OrderState>

    /** Opens an unpaid order for the dial; data is its order number. */
    @FormUrlEncoded
    @POST("insertAppPayRecord")
    suspend fun insertAppPayRecord(@Field("dashboardId") dashboardId: Int, @Field("userId") userId: Int): NetworkResponse<String>
}
