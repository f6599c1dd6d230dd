package jeez.pms.net.service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * H5 离线包与安装包下载（相对 Config.H5BaseUrl）
 */
public interface FileService {

    /** 测试用的整包（离线包不流式读取：读包的一方按 available() 判断有无数据、取总长度） */
    @GET("mspweb.zip")
    Call<ResponseBody> downloadMspwebZip();

    /** 按账套下载离线包的一部分；lastFileName 为本地已有的包名，服务器据此判断是否有更新 */
    @GET("api/H5Package/Download")
    Call<ResponseBody> downloadMspwebZip(@Query("ActNum") String actNum, @Query("UserID") int userID,
                                         @Query("LastFileName") String lastFileName, @Query("Part") int part);

    /** 按账套下载整个离线包，reDownload 为 true 时不论本地版本都重新下载 */
    @GET("api/H5Package/Download")
    Call<ResponseBody> downloadMspwebZip(@Query("ActNum") String actNum, @Query("UserID") int userID,
                                         @Query("ReDownload") boolean reDownload);

    /** 站点上的文件是否存在（成功应答即存在） */
    @GET("{fileName}")
    Call<ResponseBody> checkFileExists(@Path(value = "fileName", encoded = true) String fileName);

    @Streaming
    @GET("api/H5Package/DownloadApp")
    Call<ResponseBody> downloadAPPpackage();
}
