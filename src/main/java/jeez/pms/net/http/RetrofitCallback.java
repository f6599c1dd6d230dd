package jeez.pms.net.http;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 文件请求的回调：onStart 在发出请求前调用，onLoading 报告下载进度
 */
public abstract class RetrofitCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onFailure(Call<T> call, Throwable t);

    public void onLoading(long total, long progress) {
    }
}
