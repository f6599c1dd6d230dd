/*
 * Builds the zip download call for the web bundle through FileService. Each constructor fills a
 * different subset of action number, user ID, last file name, re-download flag and part.
 * getFileDownloadCall uses the argument-free download while TabHosWebActivity.testUseLocalZip is
 * set. Otherwise it passes actNum, userID, lastFileName and part.
 */
package jeez.pms.net.entity;

import jeez.pms.mobilesys.TabHosWebActivity;
import jeez.pms.net.http.BaseFileDownload;
import jeez.pms.net.service.FileService;

import retrofit2.Call;

public class FileDownloadEntity extends BaseFileDownload {
    private String actNum;
    private int userID;
    private String lastFileName;
    private boolean reDownload;
    private int part;

    public FileDownloadEntity() {
    }

    /**
     * part is left at 0, and that 0 is what the download call sends.
     */
    public FileDownloadEntity(String actNum, int userID, String lastFileName) {
        this.actNum = actNum;
        this.userID = userID;
        this.lastFileName=lastFileName;
    }

    /**
     * lastFileName stays null and part stays 0, and the download call passes both as they are.
     */
    public FileDownloadEntity(String actNum, int userID, boolean reDownload) {
        this.actNum = actNum;
        this.userID = userID;
        this.reDownload=reDownload;
    }

    public FileDownloadEntity(String actNum, int userID, String lastFileName,int part) {
        this.actNum = actNum;
        this.userID = userID;
        this.lastFileName=lastFileName;
        this.part=part;
    }

    @Override
    public Call getFileDownloadCall(FileService service) {
        if(TabHosWebActivity.testUseLocalZip){
            return service.downloadMspwebZip();
        }
        return service.downloadMspwebZip(actNum, userID, lastFileName,part);
    }
}
