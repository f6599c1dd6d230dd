package jeez.pms.net.http;

import jeez.pms.net.service.FileService;
import retrofit2.Call;

/**
 * 下载文件的请求
 */
public abstract class BaseFileDownload {

    public abstract Call getFileDownloadCall(FileService service);
}
