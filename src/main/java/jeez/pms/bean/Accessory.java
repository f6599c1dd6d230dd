package jeez.pms.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Accessory", strict = false)
public class Accessory implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "FileType", required = false)
    private String FileType;
    @Element(name = "FilePath", required = false)
    private String FilePath;
    @Element(name = "IsNew", required = false)
    private boolean IsNew;
    @Element(name = "FileName", required = false)
    private String FileName;
    @Element(name = "AccessoriesID", required = false)
    private int AccessoriesID;
    @Element(name = "IsCodeImg", required = false)
    private boolean IsCodeImg;
    @Element(name = "FileSize", required = false)
    private int FileSize;
    private boolean FileUploading;
    @Element(name = "InspectionTime", required = false)
    private String InspectionTime;
    // Upload progress is reported in percent, so a finished upload stands at 100.
    private float MaxProgress = 100f;
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "PicData", required = false)
    private String PicData;
    @Element(name = "UpdateFileTime", required = false)
    private String UpdateFileTime;
    @Element(name = "EmpName", required = false)
    private String EmpName;
    private boolean ShowLoadingProgress;
    private float CurProgress;
    private boolean ShowFileSize;
    private transient Bitmap VideoFrame;
    @Element(name = "UpdateTime", required = false)
    private String UpdateTime;
    @Element(name = "FileData", required = false)
    private String FileData;

    public Accessory() {
    }

    public Accessory(int id) {
        ID = id;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public boolean getIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public int getAccessoriesID() {
        return AccessoriesID;
    }

    public void setAccessoriesID(int accessoriesID) {
        AccessoriesID = accessoriesID;
    }

    public boolean getIsCodeImg() {
        return IsCodeImg;
    }

    public void setIsCodeImg(boolean isCodeImg) {
        IsCodeImg = isCodeImg;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public boolean isFileUploading() {
        return FileUploading;
    }

    public void setFileUploading(boolean fileUploading) {
        FileUploading = fileUploading;
    }

    public String getInspectionTime() {
        return InspectionTime;
    }

    public float getMaxProgress() {
        return MaxProgress;
    }

    public int getID() {
        return ID;
    }

    public void setID(int value) {
        ID = value;
    }

    public String getPicData() {
        return PicData;
    }

    public String getUpdateFileTime() {
        return UpdateFileTime;
    }

    public String getEmpName() {
        return EmpName;
    }

    public boolean isShowLoadingProgress() {
        return ShowLoadingProgress;
    }

    public void setShowLoadingProgress(boolean showLoadingProgress) {
        ShowLoadingProgress = showLoadingProgress;
    }

    public float getCurProgress() {
        return CurProgress;
    }

    public void setCurProgress(float curProgress) {
        CurProgress = curProgress;
    }

    public boolean isShowFileSize() {
        return ShowFileSize;
    }

    public void setShowFileSize(boolean showFileSize) {
        ShowFileSize = showFileSize;
    }

    public void setVideoFrame(Bitmap videoFrame) {
        VideoFrame = videoFrame;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public void setFileData(String fileData) {
        FileData = fileData;
    }
}
