package jeez.pms.net.http;

import jeez.pms.net.service.FileService;
import retrofit2.Call;

/**
 * 检查站点文件的请求
 */
public abstract class BaseFileData {

    public abstract Call getFileHeaderCall(FileService service);
}
