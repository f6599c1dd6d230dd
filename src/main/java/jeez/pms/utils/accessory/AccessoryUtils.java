package jeez.pms.utils.accessory;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import jeez.pms.bean.Accessory;
import jeez.pms.compress.VideoCompress;
import jeez.pms.view.AccessoryGridView;
import jeez.pms.view.AccessoryView;

public class AccessoryUtils {

    /**
     * 将Uri和Acc.ID转换为JeezAccessory
     */
    public static jeez.pms.bean.Accessory uriAndId2JeezAccessory(Context context, Uri uri, int accessoryId) {
        String thisPath = uri.toString();
        if (thisPath.startsWith("file://")) {
            thisPath = Uri.decode(thisPath.replace("file://", ""));
        }
        jeez.pms.bean.Accessory ac = new jeez.pms.bean.Accessory();
        ac.setID(accessoryId);
        return urlAndAc2JeezAccessory(context, thisPath, ac);
    }

    /**
     * 将Uri转换成JeezAccessory
     */
    public static jeez.pms.bean.Accessory uri2JeezAccessory(Context context, Uri uri) {
        String thisPath = uri.toString();
        if (thisPath.startsWith("file://")) {
            thisPath = Uri.decode(thisPath.replace("file://", ""));
        }
        jeez.pms.bean.Accessory ac = new jeez.pms.bean.Accessory();
        return urlAndAc2JeezAccessory(context, thisPath, ac);
    }

    /**
     * 将Uri和Acc转换为JeezAccessory
     */
    public static jeez.pms.bean.Accessory uriAndAc2JeezAccessory(Context context, Uri uri, jeez.pms.bean.Accessory ac) {
        String thisPath = uri.toString();
        if (thisPath.startsWith("file://")) {
            thisPath = Uri.decode(thisPath.replace("file://", ""));
        }
        return urlAndAc2JeezAccessory(context, thisPath, ac);
    }

    /**
     * Shared end point of the three Uri conversions; callers must check for null, which signals an
     * unsupported type or a size of zero, each already reported to the user by a Toast.
     */
    public static jeez.pms.bean.Accessory urlAndAc2JeezAccessory(Context context, String thisPath, jeez.pms.bean.Accessory ac) {
        // Everything after the last slash becomes the name and everything after the last dot the
        // type, so "/sdcard/a/report.pdf" gives "report.pdf" and "pdf"; a path with no dot yields
        // the whole path as its type.
        String picFileName = thisPath.substring(thisPath.lastIndexOf("/") + 1);
        ac.setFileName(picFileName);

        String picFileType = thisPath.substring(thisPath.lastIndexOf(".") + 1);
        // The test uses contains rather than equality, so any extension text holding one of these
        // substrings is accepted.
        if (picFileType.contains("xml") || picFileType.contains("rar") || picFileType.contains("zip") || picFileType.contains("jpg") || picFileType.contains("png") ||
                picFileType.contains("jpeg") || picFileType.contains("mp4") || picFileType.contains("aac") || picFileType.contains("mp3") || picFileType.contains("pdf") ||
                picFileType.contains("txt") || picFileType.contains("doc")|| picFileType.contains("docx")|| picFileType.contains("ppt")|| picFileType.contains("pptx")|| picFileType.contains("xls")|| picFileType.contains("xlsx")) {
            Log.d("极致附件", "附件类型符合要求");
        } else {
            Toast.makeText(context, "文件格式不支持", Toast.LENGTH_LONG).show();
            return null;
        }
        if (TextUtils.isEmpty(picFileType)) {
            ac.setFileType("jpg");
        } else {
            ac.setFileType(picFileType);
        }
        ac.setFilePath(thisPath);

        // Marks the bean as a local file not yet on the server.
        ac.setIsNew(true);

        // 读取文件大小
        long fileSize = 0;
        // Size is read from the stored path, so setFilePath must run first; a directory path is
        // summed recursively.
        File file = new File(ac.getFilePath());
        if (file.isDirectory()) {
            fileSize = getDirectionSize(file);
        } else {
            fileSize = getFileSize(file);
        }
        // Zero covers a missing file, an empty file and a read error alike, since getFileSize
        // returns 0 in all three cases.
        if (fileSize == 0) {
            Toast.makeText(context, "文件无内容或内容读取失败", Toast.LENGTH_LONG).show();
            return null;
        }
        // The long is narrowed to int here.
        ac.setFileSize((int) fileSize);

        return ac;
    }


    /**
     * Sums the size of every regular file under the directory, descending into subdirectories by
     * recursion.
     */
    public static long getDirectionSize(File dirctory) {
        long dirSize = 0;
        File files[] = dirctory.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                dirSize += getDirectionSize(file);
            } else {
                dirSize += getFileSize(file);
            }
        }
        return dirSize;
    }

    /**
     * Size comes from FileInputStream.available(), held in an int; a file that does not exist or
     * throws on opening gives 0.
     */
    public static long getFileSize(File file) {
        int fileSize = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                fileSize = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
                fileSize = 0;
            }
        }
        return fileSize;
    }


    /**
     * AVI (.avi)
     * MP4 (.mp4)
     * MOV (.mov)
     * WMV (.wmv)
     */
    public static boolean isVideoFile(String filename) {
        // Matching is case-sensitive and by suffix, so "clip.mp4" is a video but "clip.MP4" is
        // not.
        String[] videoFormat = new String[]{".mp4", ".avi", ".mov", ".wmv"};
        return filename.endsWith(videoFormat[0]) || filename.endsWith(videoFormat[1]) || filename.endsWith(videoFormat[2]) || filename.endsWith(videoFormat[3]);
    }

    /**
     * @param uri     视频文件Uri
     * @param acV     展示压缩视频的AccessoryView
     */
    public static void compressVideoByUri(Uri uri, final AccessoryView acV) {
        // Keeps the original file by default and sends no Handler message.
        compressVideoByUri(uri, acV, true);
    }


    /**
     * @param uri     视频文件Uri
     * @param acV     展示压缩视频的AccessoryView
     */
    public static void compressVideoByUri(Uri uri, final AccessoryView acV, boolean isReserveOriginFile) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        if (path == null) {
            return;
        }
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        compressVideoByUrl(path, acV, isReserveOriginFile, null);
    }

    /**
     * @param uri     视频文件Uri
     * @param acV     展示压缩视频的AccessoryView
     */
    public static void compressVideoByUri(Uri uri, final AccessoryView acV, boolean isReserveOriginFile, Handler handler) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        if (path == null) {
            return;
        }
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        compressVideoByUrl(path, acV, isReserveOriginFile, handler);
    }





    /**
     * @param acV     展示压缩视频的AccessoryView
     */
    public static void compressVideoByUrl(final String videoUrl, final AccessoryView acV) {
        compressVideoByUrl(videoUrl, acV, true, null);
    }


    /**
     * @param acV     展示压缩视频的AccessoryView
     */
    public static void compressVideoByUrl(final String videoUrl, final AccessoryView acV, final boolean isReserveOriginFile, final Handler handler) {
        // tmpAcc is the placeholder row for this compression; every callback below finds it again
        // with indexOf in the view's list, so its position is looked up at callback time rather
        // than fixed here.
        Accessory tmpAcc = new Accessory();
        tmpAcc.setShowFileSize(false);
        tmpAcc.setShowLoadingProgress(true);
        // The view gets the source path first and shows a loading progress instead of a file size.
        acV.updateAccessoryViewByAccessory(videoUrl, tmpAcc);
        // Compressed output goes to a fixed folder under external storage, created on first use.
        String compressPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/VideoCompress/";
        File fileParent = new File(compressPath);
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        // The output name is whatever file name tmpAcc holds at this point, after the view update
        // above.
        String destPath = compressPath + tmpAcc.getFileName();
        VideoCompress.compressVideoMedium(videoUrl, destPath, new VideoCompress.CompressListener() {

            @Override
            public void onStart() {
                tmpAcc.setFileUploading(true);
            }

            @Override
            public void onSuccess() {
                // The source video is deleted only when the caller asked not to keep it.
                if (!isReserveOriginFile) {
                    File file = new File(videoUrl);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                int index = acV.getListAcc().indexOf(tmpAcc);
                // A frame taken from the compressed file becomes the placeholder's video
                // thumbnail.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(destPath);
                Bitmap bitmap = media.getFrameAtTime();
                tmpAcc.setShowFileSize(true);
                tmpAcc.setShowLoadingProgress(false);
                tmpAcc.setVideoFrame(bitmap);
                tmpAcc.setFileUploading(false);
                // Progress is set to the placeholder's maximum before the row is re-pointed at the
                // compressed file.
                acV.uploadFileProgress(index, tmpAcc.getMaxProgress());
                acV.updateAccessoryViewByIndex(destPath, index);
                // The message is only sent when the four-argument overload was given a Handler.
                if (handler != null){
                    handler.sendEmptyMessage(1113);
                }
            }

            @Override
            public void onFail() {
                int index = acV.getListAcc().indexOf(tmpAcc);
                tmpAcc.setFileUploading(false);
                // A progress of -1 is how a failed compression is reported to the view.
                acV.uploadFileProgress(index, -1);
            }

            @Override
            public void onProgress(float percent) {
                int index = acV.getListAcc().indexOf(tmpAcc);
                acV.uploadFileProgress(index, percent);
            }
        });
    }



    /**
     * @param uri     视频文件Uri
     * @param acV     展示压缩视频的AccessoryGridView
     */
    public static void compressVideoByUri(Uri uri, final AccessoryGridView acV) {
        // Grid counterpart of the AccessoryView helpers; it keeps the original file by default.
        compressVideoByUri(uri, acV, true);
    }


    /**
     * @param uri     视频文件Uri
     * @param acV     展示压缩视频的AccessoryGridView
     */
    public static void compressVideoByUri(Uri uri, final AccessoryGridView acV, boolean isReserveOriginFile) {
        // Unlike the AccessoryView overloads, this one does not check the Uri for null before
        // calling getPath.
        String path = uri.getPath();
        if (path == null) {
            return;
        }
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        compressVideoByUrl(path, acV, isReserveOriginFile);
    }


    /**
     * @param acV     展示压缩视频的AccessoryGridView
     */
    public static void compressVideoByUrl(final String videoUrl, final AccessoryGridView acV) {
        compressVideoByUrl(videoUrl, acV, true);
    }


    /**
     * @param acV     展示压缩视频的AccessoryGridView
     */
    public static void compressVideoByUrl(final String videoUrl, final AccessoryGridView acV, final boolean isReserveOriginFile) {
        // Same flow as the AccessoryView version, except that the file-size flag is left untouched
        // and no Handler is notified on success.
        Accessory tmpAcc = new Accessory();
        tmpAcc.setShowLoadingProgress(true);
        acV.updateAccessoryViewByAccessory(videoUrl, tmpAcc);
        String compressPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/VideoCompress/";
        File fileParent = new File(compressPath);
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        String destPath = compressPath + tmpAcc.getFileName();
        VideoCompress.compressVideoMedium(videoUrl, destPath, new VideoCompress.CompressListener() {

            @Override
            public void onStart() {
                tmpAcc.setFileUploading(true);
            }

            @Override
            public void onSuccess() {
                if (!isReserveOriginFile) {
                    File file = new File(videoUrl);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                int index = acV.getListAcc().indexOf(tmpAcc);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(destPath);
                Bitmap bitmap = media.getFrameAtTime();
                tmpAcc.setShowLoadingProgress(false);
                tmpAcc.setVideoFrame(bitmap);
                tmpAcc.setFileUploading(false);
                acV.uploadFileProgress(index, tmpAcc.getMaxProgress());
                acV.updateAccessoryViewByIndex(destPath, index);
            }

            @Override
            public void onFail() {
                int index = acV.getListAcc().indexOf(tmpAcc);
                tmpAcc.setFileUploading(false);
                acV.uploadFileProgress(index, -1);
            }

            @Override
            public void onProgress(float percent) {
                int index = acV.getListAcc().indexOf(tmpAcc);
                acV.uploadFileProgress(index, percent);
            }
        });
    }

    /**
     * Callback contract for compressVideoByUri(Uri, OnCompressVideoListener), which forwards each
     * VideoCompress event to the matching method; onFinish receives the output path.
     */
    public interface OnCompressVideoListener {
        void onStart();

        void onError();

        void onFinish(String compressedPath);

        void onCompressing(float progress);
    }

    /**
     * @param uri 视频文件Uri
     */
    public static void compressVideoByUri(Uri uri, final OnCompressVideoListener listener) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        // A generated name is "VID", a yyyyMMddHHmmss timestamp, then a three-digit number, since
        // nextInt(900) gives 0 to 899 and adding 100 maps that to 100 to 999 (a draw of 42 gives
        // 142).
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String fileName = "VID" + df.format(new Date()) + (new Random().nextInt(900) + 100) + ".mp4";
        if (path == null) {
            return;
        }
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
            fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        String compressPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/VideoCompress/";
        File fileParent = new File(compressPath);
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        final String videoUrl = path;
        final String destPath = compressPath + fileName;
        VideoCompress.compressVideoMedium(path, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess() {
                // This variant has no keep-original option: the source file is deleted after every
                // successful compression.
                File file = new File(videoUrl);
                if (file.exists()) {
                    file.delete();
                }
                // A null listener is allowed; each callback checks it before forwarding.
                if (listener != null) {
                    listener.onFinish(destPath);
                }
            }

            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onProgress(float percent) {
                if (listener != null) {
                    listener.onCompressing(percent);
                }
            }
        });

    }


}
