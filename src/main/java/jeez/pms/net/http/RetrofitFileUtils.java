package jeez.pms.net.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jeez.pms.common.Config;
import jeez.pms.net.interceptor.TokenInterceptor;
import jeez.pms.net.service.FileService;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 向 H5 站点（Config.H5BaseUrl）发文件请求；回调在工作线程执行，调用方可直接保存应答流
 */
public class RetrofitFileUtils {

    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newCachedThreadPool();

    private static FileService createService() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build();
        return new Retrofit.Builder()
                .baseUrl(Config.H5BaseUrl)
                .client(client)
                .callbackExecutor(CALLBACK_EXECUTOR)
                .build()
                .create(FileService.class);
    }

    @SuppressWarnings("unchecked")
    public static void downloadFile(BaseFileDownload entity, RetrofitCallback<ResponseBody> callback) {
        enqueue(entity.getFileDownloadCall(createService()), callback);
    }

    @SuppressWarnings("unchecked")
    public static void getFileHeader(BaseFileData entity, RetrofitCallback<ResponseBody> callback) {
        enqueue(entity.getFileHeaderCall(createService()), callback);
    }

    private static void enqueue(Call<ResponseBody> call, final RetrofitCallback<ResponseBody> callback) {
        callback.onStart();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                callback.onSuccess(call, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }
}
