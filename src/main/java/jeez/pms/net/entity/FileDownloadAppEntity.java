/*
 * Supplies the app-package download: getFileDownloadCall returns FileService's download call,
 * which takes no arguments.
 */
package jeez.pms.net.entity;

import jeez.pms.net.http.BaseFileDownload;
import jeez.pms.net.service.FileService;

import retrofit2.Call;

public class FileDownloadAppEntity extends BaseFileDownload {
    @Override
    public Call getFileDownloadCall(FileService service) {
        return service.downloadAPPpackage();
    }
}
