package jeez.pms.net.service;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * SOAP 的 REST 替代入口：{Method, DataType, Data} 提交到 H5 站点，应答为原始字符串
 */
public interface DoRequestService {

    @POST("api/DoRequest")
    Call<String> doRequest(@Body RequestBody body);
}
