package api

import com.solriza.gaofit.core.model.NetworkResponse
import com.solriza.gaofit.model.User
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Account calls, relative to ServiceFactory's user base URL. A call the caller runs itself returns
 * a Call; the ones run inside apiFlow are suspend functions.
 */
@JvmSuppressWildcards
interface UserApi {

    @FormUrlEncoded
    @POST("api/v1/user/getSchemeInfo")
    fun getSchemeInfo(@FieldMap params: Map<String, String>): Call<NetworkResponse<String>>

    @FormUrlEncoded
    @POST("api/v1/user/getUserByTimeZone")
    fun getUserByTimeZone(@Field("timeZone") timeZone: String): Call<NetworkResponse<User>>

    @FormUrlEncoded
    @POST("api/v1/user/loginWithToken")
    fun loginWithToken(@Field("timeZone") timeZone: String, @Field("token") token: String): Call<NetworkResponse<User>>

    /** params holds the user's token and the profile fields to change, under User's field names. */
    @FormUrlEncoded
    @POST("api/v1/user/updateUserInfo")
    suspend fun updateUserInfo(@FieldMap params: Map<String, Any>): NetworkResponse<User>

    @FormUrlEncoded
    @POST("api/v1/user/cancellationUserInfo")
    suspend fun deregister(@Field("token") token: String): NetworkResponse<String>

    @Multipart
    @POST("api/v1/user/updateAvatar")
    suspend fun updateAvatar(@Query("token") token: String, @Part file: MultipartBody.Part): NetworkResponse<User>

    @Multipart
    @POST("api/v1/user/updateWatchBgImage")
    suspend fun updateWatchBgImage(@Query("imageName") imageName: String, @Part file: MultipartBody.Part): NetworkResponse<String>

    @GET("http://device-api.example/api/v2/device/getDeviceImgByModelName")
    suspend fun getDeviceImgByModelName(@Query("modelName") modelName: String): NetworkResponse<String>
}
