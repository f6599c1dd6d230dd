package jeez.pms.net.h5;

import com.google.gson.JsonObject;

import jeez.pms.net.response.H5BaseResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit POST endpoints for the H5 side: user info, third-party SSO URL, a logout call and
 * generic posts to a URL supplied by the caller.
 */
public interface H5Service {
    /**
     * The leading slash makes this path resolve from the host root, dropping any path in the base
     * URL, unlike the relative paths below.
     */
    @POST("/api/User/GetUserInfo")
    Call<ResponseBody> getUserInfo();

    @POST("api/OAuth/GetThirdSSOUrl")
    Call<H5BaseResponse> getThirdSSOUrl(@Body JsonObject body);

    @POST("itsm/authorize/logout")
    Call<ResponseBody> logoutHnsyczmjH5(@Body JsonObject body);

    @POST
    Call<ResponseBody> getDataByPost(@Url String url);
    @POST
    Call<ResponseBody> getDataByPost(@Url String url, @Body RequestBody body);
}
