/*
 * Static helpers for an undertake-check workflow. They write bitmaps to a cache folder on external
 * storage, downscale photos, turn image files and content URIs into Base64 text, build XML request
 * bodies, and parse XML replies into beans. The image helpers share the fixed folder
 * /sdcard/Jeez-cache/Image/, which the save methods create through makeRootDirectory and deleteall
 * empties. The XML builders assemble markup by hand with StringBuilder and MessageFormat and pass
 * each photo list to CommonHelper.appendAccessoryData for the PicFiles blocks. The file and Base64
 * helpers catch their own failures and return a path, an empty string or null, while the three
 * parse methods log and rethrow.
 */
package jeez.pms.mobilesys.undertakecheck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jeez.pms.bean.Accessories;
import jeez.pms.bean.CarLicenses;
import jeez.pms.bean.History;
import jeez.pms.bean.Historys;
import jeez.pms.bean.Issue;
import jeez.pms.bean.Issues;
import jeez.pms.bean.MeetRoomRequests;
import jeez.pms.bean.RecheckIssue;
import jeez.pms.bean.UndertakeCheck;
import jeez.pms.bean.UndertakeCheckItem;
import jeez.pms.bean.VehicleRequests;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Holds only static methods and no fields; every cache path is a hard-coded absolute path.
 */
public class UndertakeCheckUtil {


    /**
     * Writes bp to a timestamped file under the image cache and returns its path. The two
     * makeRootDirectory calls run parent first, because that method creates only the last folder
     * level. Names have one-second resolution, so two saves in the same second get the same path
     * and the later one overwrites the earlier.
     */
    @SuppressWarnings("unused")
    public static String save(Bitmap bp) {
        String fname = "";
        makeRootDirectory("/sdcard/Jeez-cache/");
        makeRootDirectory("/sdcard/Jeez-cache/Image/");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        fname = "/sdcard/Jeez-cache/Image/(签名)"
                + df.format(new java.util.Date()) + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(fname);
            // PNG is lossless, so the encoder ignores the quality argument of 80.
            bp.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
        } catch (Exception ex) {
        }
        // Any exception while opening or writing is swallowed, and the computed path is returned
        // whether or not the file was written, so the return value does not signal success.
        return fname;
    }
    /**
     * Same as Imagesave(Bitmap), but appends _z to the timestamp so that calls within one second
     * with different z values get separate files. Failures are swallowed without a trace, and the
     * path is still returned.
     */
    public static String Imagesave(Bitmap bp,int z) {
        String fname = "";
        makeRootDirectory("/sdcard/Jeez-cache/");
        makeRootDirectory("/sdcard/Jeez-cache/Image/");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        fname = "/sdcard/Jeez-cache/Image/"
                + df.format(new java.util.Date()) + "_" + z + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(fname);
            int w = bp.getWidth();
            int h = bp.getHeight();
            // The shorter side is capped at 640 and the other side scaled to keep the ratio. For
            // example, 1280x1920 gives h = 640*1920/1280 = 960 and w = 640. A shorter side of 640
            // or less keeps the original size, and a square image takes the else branch.
            if (w < h) {// 瘦高照片，以宽度640为基准
                if (w > 640) {
                    h = 640 * h / w;
                    w = 640;
                }

            } else {// 胖照片，以最高640为基准
                if (h > 640) {
                    w = 640 * w / h;
                    h = 640;
                }
            }
            // The scaled result, not bp, is compressed, and this happens even when w and h were
            // left unchanged.
            Bitmap Images = Bitmap.createScaledBitmap(bp, w, h, true);
            Images.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception ex) {
        }
        return fname;
    }

    /**
     * Writes a copy of bp with its shorter side capped at 640 pixels as PNG data to a timestamped
     * file in the image cache and returns the path. Unlike the overload, it prints the stack trace
     * of a failure, though the path is still returned.
     */
    public static String Imagesave(Bitmap bp) {
        String fname = "";
        makeRootDirectory("/sdcard/Jeez-cache/");
        makeRootDirectory("/sdcard/Jeez-cache/Image/");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        fname = "/sdcard/Jeez-cache/Image/"
                + df.format(new java.util.Date()) + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(fname);
            int w = bp.getWidth();
            int h = bp.getHeight();
            // Same capping rule as the overload above. An 800x600 image takes the else branch, and
            // h = 600 is not above 640, so it stays 800x600.
            if (w < h) {// 瘦高照片，以宽度640为基准
                if (w > 640) {
                    h = 640 * h / w;
                    w = 640;
                }

            } else {// 胖照片，以最高640为基准
                if (h > 640) {
                    w = 640 * w / h;
                    h = 640;
                }
            }
            Bitmap Images = Bitmap.createScaledBitmap(bp, w, h, true);
            Images.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fname;
    }
/*
* bp 原数据
* */
    public static Bitmap bitmapAdjustResolution(Bitmap bp) {
        // Returns a scaled copy of bp whose shorter side is at most 640, with nothing written to
        // disk. For example, 2000x1000 takes the else branch, giving w = 640*2000/1000 = 1280 and
        // h = 640. Integer division truncates, so the long side can come out a pixel under the
        // exact ratio.
        Bitmap Image = null;
        int w = bp.getWidth();
        int h = bp.getHeight();
        if (w < h) {
            if (w > 640) {
                h = 640 * h / w;
                w = 640;
            }
        } else {
            if (h > 640) {
                w = 640 * w / h;
                h = 640;
            }
        }
        Image = Bitmap.createScaledBitmap(bp, w, h, true);
        return Image;
    }

    //创建文件夹
    public static void makeRootDirectory(String filePath) {
        File file;
        // Creates only the final path segment through mkdir, so a missing parent makes the call do
        // nothing. Its boolean result is ignored, and an existing directory is left untouched.
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    //删除文件
    public static void deleteall() {
        // Deletes each regular file directly inside the image cache folder, leaving subfolders and
        // their contents in place. If list() returns null, the resulting exception is caught and
        // printed and nothing is deleted.
        try {
            File deldir = new File("/sdcard/Jeez-cache/Image/");
            if (deldir.exists()) {
                String[] deldirlist = deldir.list();
                for (int i = 0; i < deldirlist.length; i++) {
                    // Each name from list() is relative, so it is rebuilt into a full path with
                    // the same folder prefix before the check and delete.
                    File temp = new File("/sdcard/Jeez-cache/Image/"
                            + deldirlist[i]);
                    if (temp.isFile()) {
                        temp.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one BillInfo document from undertakecheck and items: header fields, the check's
     * photos, then one Item per list element. Numbers go through String.valueOf first, because
     * MessageFormat would otherwise apply locale grouping and turn 12345 into 12,345. Only
     * description texts are HTML-encoded; other values are inserted as they are.
     */
    public static String createLocalUndertakeCheckListXml(UndertakeCheck undertakecheck, List<UndertakeCheckItem> items) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<BillInfos>");
        sb.append("<BillInfo>");
        sb.append(MessageFormat.format("<ID>{0}</ID>", String.valueOf(undertakecheck
                .getID())));
        sb.append(MessageFormat.format("<CheckPlanID>{0}</CheckPlanID>",
                String.valueOf(undertakecheck.getCheckPlanID())));
        // The boolean goes straight to MessageFormat, which renders it as true or false.
        sb.append(MessageFormat.format("<IsRecheck>{0}</IsRecheck>",
                undertakecheck.isIsReCheck()));
        sb.append(MessageFormat.format("<OrgID>{0}</OrgID>",
                String.valueOf(undertakecheck.getOrgID())));
        sb.append(MessageFormat.format("<BuildID>{0}</BuildID>",
                String.valueOf(undertakecheck.getBuildID())));
        sb.append(MessageFormat.format("<HouseID>{0}</HouseID>",
                String.valueOf(undertakecheck.getHouseID())));
        sb.append(MessageFormat.format("<DeviceID>{0}</DeviceID>",
                String.valueOf(undertakecheck.getDeviceID())));
        sb.append(MessageFormat.format("<CheckDate>{0}</CheckDate>",
                String.valueOf(undertakecheck.getCheckDate())));
        sb.append(MessageFormat.format("<RectifyBillID>{0}</RectifyBillID>",
                String.valueOf(undertakecheck.getRectifyBillID())));
        sb.append(MessageFormat.format("<RecheckBillID>{0}</RecheckBillID>",
                String.valueOf(undertakecheck.getRecheckBillID())));
        sb.append("<PicFiles>");
        // The PicFiles wrapper is written here around whatever appendAccessoryData appends for the
        // check's attachment list.
        CommonHelper.appendAccessoryData(sb, undertakecheck.getAcList());
        sb.append("</PicFiles>");
        sb.append("<Items>");
        for (UndertakeCheckItem item : items) {
            sb.append("<Item>");
            sb.append(MessageFormat.format("<DetailID>{0}</DetailID>",
                    String.valueOf(item.getDetailID())));
            sb.append(MessageFormat.format("<CheckItemID>{0}</CheckItemID>",
                    String.valueOf(item.getCheckItemID())));
            sb.append(MessageFormat.format("<CheckStdID>{0}</CheckStdID>",
                    String.valueOf(item.getCheckStdID())));
            // On a recheck, the recheck conclusion drives both CheckStatusID and the Issues test
            // below; otherwise the first conclusion does. ReCheckStatusID further down always uses
            // the recheck value, so on a recheck both tags carry the same number.
            int conclusionID = 0;
            if (undertakecheck.isIsReCheck()) {
                sb.append(MessageFormat.format("<CheckStatusID>{0}</CheckStatusID>",
                        String.valueOf(item.getReConclusionID())));
                conclusionID = item.getReConclusionID();
            } else {
                sb.append(MessageFormat.format("<CheckStatusID>{0}</CheckStatusID>",
                        String.valueOf(item.getConclusionID())));
                conclusionID = item.getConclusionID();
            }

            // A null or empty description becomes an empty element. Otherwise htmlEncode escapes
            // markup characters so the text cannot break the surrounding XML.
            sb.append(MessageFormat.format("<Description>{0}</Description>",
                    !TextUtils.isEmpty(item.getNotQualDes()) ? TextUtils.htmlEncode(item.getNotQualDes()) : ""));
            sb.append(MessageFormat.format("<IssueTypeID>{0}</IssueTypeID>",
                    item.getQuesClassify()));
            sb.append(MessageFormat.format("<SeverityLevelID>{0}</SeverityLevelID>",
                    String.valueOf(item.getSeverityLevelID())));
            sb.append(MessageFormat.format("<DeadLine>{0}</DeadLine>",
                    item.getDeadLine()));
            sb.append(MessageFormat.format("<OriginDetailID>{0}</OriginDetailID>",
                    String.valueOf(item.getOriginDetailID())));
            sb.append(MessageFormat.format("<RectifyDetailID>{0}</RectifyDetailID>",
                    String.valueOf(item.getRectifyDetailID())));
            sb.append(MessageFormat.format("<ReCheckStatusID>{0}</ReCheckStatusID>",
                    String.valueOf(item.getReConclusionID())));
            sb.append(MessageFormat.format("<ReCheckDate>{0}</ReCheckDate>",
                    item.getReCheckDate()));
            sb.append("<PicFiles>");
            CommonHelper.appendAccessoryData(sb, item.getItemPhotos());
            sb.append("</PicFiles>");
            // The Issues block appears only when the chosen conclusion equals 2; for any other
            // value the Item has no Issues element. When it appears but the item has no issues, it
            // is written empty.
            if (conclusionID == 2) {
                sb.append("<Issues>");
                Issues issues = item.getIssues();
                if (issues != null) {
                    List<Issue> issuesList = issues.getIssues();

                    if (issuesList != null && issuesList.size() > 0) {
                        for (Issue issue : issuesList) {
                            // Issues whose id is above 0 are skipped, so only those with id 0 or
                            // below are written. If every issue is skipped, the Issues element
                            // stays empty.
                            if(issue.getIssueId()>0){
                                continue;
                            }
                            sb.append("<Issue>");
                            sb.append(MessageFormat.format("<IssueDesc>{0}</IssueDesc>",
                                    TextUtils.htmlEncode(String.valueOf(issue.getIssueDesc()))));
                            sb.append(MessageFormat.format("<IssueTypeId>{0}</IssueTypeId>",
                                    String.valueOf(issue.getIssueTypeId())));
                            sb.append(MessageFormat.format("<SeverityLevelID>{0}</SeverityLevelID>",
                                    String.valueOf(issue.getSeverityLevelID())));
                            sb.append(MessageFormat.format("<DeadLine>{0}</DeadLine>",
                                    issue.getDeadLine()));

                            Accessories as = issue.getAccessories();
                            // In this variant, an issue without an Accessories object gets no
                            // PicFiles element at all.
                            if (as != null) {
                                sb.append("<PicFiles>");
                                CommonHelper.appendAccessoryData(sb, as.getAccessoryList());
                                sb.append("</PicFiles>");
                            }
                            sb.append("</Issue>");
                        }
                    }
                }
                sb.append("</Issues>");
            }
            sb.append("</Item>");
        }
        sb.append("</Items>");
        sb.append("</BillInfo>");
        sb.append("</BillInfos>");

        return sb.toString();
    }

    /**
     * Builds the same BillInfo document as the local variant, with two differences. For items
     * whose chosen conclusion is 2, the Issues block is left out when Config.ApiVersion is at
     * least 41102 and UndertakeCheckActivity.isCansubmitPro is true. Each written issue always
     * gets a PicFiles element.
     */
    public static String createUndertakeCheckListXml(UndertakeCheck undertakecheck, List<UndertakeCheckItem> items) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<BillInfos>");
        sb.append("<BillInfo>");
        sb.append(MessageFormat.format("<ID>{0}</ID>", String.valueOf(undertakecheck
                .getID())));
        sb.append(MessageFormat.format("<CheckPlanID>{0}</CheckPlanID>",
                String.valueOf(undertakecheck.getCheckPlanID())));
        sb.append(MessageFormat.format("<IsRecheck>{0}</IsRecheck>",
                undertakecheck.isIsReCheck()));
        sb.append(MessageFormat.format("<OrgID>{0}</OrgID>",
                String.valueOf(undertakecheck.getOrgID())));
        sb.append(MessageFormat.format("<BuildID>{0}</BuildID>",
                String.valueOf(undertakecheck.getBuildID())));
        sb.append(MessageFormat.format("<HouseID>{0}</HouseID>",
                String.valueOf(undertakecheck.getHouseID())));
        sb.append(MessageFormat.format("<DeviceID>{0}</DeviceID>",
                String.valueOf(undertakecheck.getDeviceID())));
        sb.append(MessageFormat.format("<CheckDate>{0}</CheckDate>",
                String.valueOf(undertakecheck.getCheckDate())));
        sb.append(MessageFormat.format("<RectifyBillID>{0}</RectifyBillID>",
                String.valueOf(undertakecheck.getRectifyBillID())));
        sb.append(MessageFormat.format("<RecheckBillID>{0}</RecheckBillID>",
                String.valueOf(undertakecheck.getRecheckBillID())));
        sb.append("<PicFiles>");
        CommonHelper.appendAccessoryData(sb, undertakecheck.getAcList());
        sb.append("</PicFiles>");
        sb.append("<Items>");
        for (UndertakeCheckItem item : items) {
            sb.append("<Item>");
            sb.append(MessageFormat.format("<DetailID>{0}</DetailID>",
                    String.valueOf(item.getDetailID())));
            sb.append(MessageFormat.format("<CheckItemID>{0}</CheckItemID>",
                    String.valueOf(item.getCheckItemID())));
            sb.append(MessageFormat.format("<CheckStdID>{0}</CheckStdID>",
                    String.valueOf(item.getCheckStdID())));
            int conclusionID = 0;
            // Chooses between the recheck and first conclusion exactly as the local variant does.
            if (undertakecheck.isIsReCheck()) {
                sb.append(MessageFormat.format("<CheckStatusID>{0}</CheckStatusID>",
                        String.valueOf(item.getReConclusionID())));
                conclusionID = item.getReConclusionID();
            } else {
                sb.append(MessageFormat.format("<CheckStatusID>{0}</CheckStatusID>",
                        String.valueOf(item.getConclusionID())));
                conclusionID = item.getConclusionID();
            }

            sb.append(MessageFormat.format("<Description>{0}</Description>",
                    !TextUtils.isEmpty(item.getNotQualDes()) ? TextUtils.htmlEncode(item.getNotQualDes()) : ""));
            sb.append(MessageFormat.format("<IssueTypeID>{0}</IssueTypeID>",
                    item.getQuesClassify()));
            sb.append(MessageFormat.format("<SeverityLevelID>{0}</SeverityLevelID>",
                    String.valueOf(item.getSeverityLevelID())));
            sb.append(MessageFormat.format("<DeadLine>{0}</DeadLine>",
                    item.getDeadLine()));
            sb.append(MessageFormat.format("<OriginDetailID>{0}</OriginDetailID>",
                    String.valueOf(item.getOriginDetailID())));
            sb.append(MessageFormat.format("<RectifyDetailID>{0}</RectifyDetailID>",
                    String.valueOf(item.getRectifyDetailID())));
            sb.append(MessageFormat.format("<ReCheckStatusID>{0}</ReCheckStatusID>",
                    String.valueOf(item.getReConclusionID())));
            sb.append(MessageFormat.format("<ReCheckDate>{0}</ReCheckDate>",
                    item.getReCheckDate()));
            sb.append("<PicFiles>");
            CommonHelper.appendAccessoryData(sb, item.getItemPhotos());
            sb.append("</PicFiles>");
            if (conclusionID == 2) {
                // With both conditions met this branch adds nothing, so the Item carries no Issues
                // element despite conclusion 2. If either condition fails, the full block is
                // written.
                if(Config.ApiVersion>=41102 && UndertakeCheckActivity.isCansubmitPro){
                }else{
                    sb.append("<Issues>");
                    Issues issues = item.getIssues();
                    if (issues != null) {
                        List<Issue> issuesList = issues.getIssues();

                        if (issuesList != null && issuesList.size() > 0) {
                            for (Issue issue : issuesList) {
                                // Same filter as the local variant: only issues with id 0 or below
                                // are sent.
                                if(issue.getIssueId()>0){
                                    continue;
                                }
                                sb.append("<Issue>");
                                sb.append(MessageFormat.format("<IssueDesc>{0}</IssueDesc>",
                                        TextUtils.htmlEncode(String.valueOf(issue.getIssueDesc()))));
                                sb.append(MessageFormat.format("<IssueTypeId>{0}</IssueTypeId>",
                                        String.valueOf(issue.getIssueTypeId())));
                                sb.append(MessageFormat.format("<SeverityLevelID>{0}</SeverityLevelID>",
                                        String.valueOf(issue.getSeverityLevelID())));
                                sb.append(MessageFormat.format("<DeadLine>{0}</DeadLine>",
                                        issue.getDeadLine()));

                                Accessories as = issue.getAccessories();
                                // Unlike the local variant, PicFiles is written for every
                                // serialised issue, left empty when the issue has no
                                // Accessories object.
                                sb.append("<PicFiles>");
                                if (as != null) {
                                    CommonHelper.appendAccessoryData(sb, as.getAccessoryList());
                                }
                                sb.append("</PicFiles>");
                                sb.append("</Issue>");

                            }
                        }
                    }
                    sb.append("</Issues>");
                }
            }
            sb.append("</Item>");
        }
        sb.append("</Items>");
        sb.append("</BillInfo>");
        sb.append("</BillInfos>");

        return sb.toString();
    }

    /**
     * Builds a Data/Issue document for one recheck result: its ID, the ID of the last history
     * entry, the recheck status, the encoded recheck description and the recheck photos.
     */
    public static String createRecheckIssueXml(RecheckIssue issue) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<Data>");
        sb.append("<Issue>");
        sb.append(MessageFormat.format("<ID>{0}</ID>", String.valueOf(issue.getID())));
        Historys histotys = issue.getHistorys();
        // LastHistoryID is the ID of the final list element; with three histories, the one at
        // index 2 is taken. When the Historys object or its list is null or empty, the issue's own
        // ID is written instead.
        if (histotys != null && histotys.getList() != null && histotys.getList().size() > 0) {
            List<History> lst = histotys.getList();
            History hi = lst.get(lst.size()-1);
            sb.append(MessageFormat.format("<LastHistoryID>{0}</LastHistoryID>",
                    String.valueOf(hi.getID())));
        } else {
            sb.append(MessageFormat.format("<LastHistoryID>{0}</LastHistoryID>",
                    String.valueOf(issue.getID())));
        }
        sb.append(MessageFormat.format("<StatusID>{0}</StatusID>", String.valueOf(issue.getRecheckStatusID())));
        // A null recheck description is written as the encoded text null.
        sb.append(MessageFormat.format("<Desc>{0}</Desc>", TextUtils.htmlEncode(String.valueOf(issue.getRecheckDesc()))));
        sb.append("<PicFiles>");
        CommonHelper.appendAccessoryData(sb, issue.getRecheckAccList());
        sb.append("</PicFiles>");
        sb.append("</Issue>");
        sb.append("</Data>");

        return sb.toString();
    }

    /**
     * Builds a single-issue Bill document and, unlike the issue entries inside the bill builders
     * above, writes IssueID too. getAccessories must not return null here, since its list is read
     * without a check and a null would reach the caller as a NullPointerException.
     */
    public static String createIssueXml(Issue issue) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<Bill>");
        sb.append("<Issues>");
        sb.append("<Issue>");
        sb.append(MessageFormat.format("<IssueDesc>{0}</IssueDesc>", TextUtils.htmlEncode(String.valueOf(issue.getIssueDesc()))));
        sb.append(MessageFormat.format("<IssueID>{0}</IssueID>", String.valueOf(issue.getIssueId())));
        sb.append(MessageFormat.format("<IssueTypeId>{0}</IssueTypeId>",
                String.valueOf(issue.getIssueTypeId())));
        sb.append(MessageFormat.format("<SeverityLevelID>{0}</SeverityLevelID>",
                String.valueOf(issue.getSeverityLevelID())));
        sb.append(MessageFormat.format("<DeadLine>{0}</DeadLine>",
                issue.getDeadLine()));
        Accessories as = issue.getAccessories();
        sb.append("<PicFiles>");
        CommonHelper.appendAccessoryData(sb, as.getAccessoryList());
        sb.append("</PicFiles>");
        sb.append("</Issue>");
        sb.append("</Issues>");
        sb.append("</Bill>");

        return sb.toString();
    }


    // 把图片变成base64
    public static String getBase64(String imagePath) {
        // Returns the Base64 text of a JPEG re-encode of the image at imagePath. The result is an
        // empty string when the file is missing or every attempt fails.
        String result = "";
        File f = new File(imagePath);
        if (f.exists()) {
            try {
                // The full bitmap is decoded only to learn its size. If decoding returns null,
                // getWidth throws and the catch block below takes over with a fixed 480x640
                // request.
                Bitmap temp = BitmapFactory.decodeFile(imagePath);
                int w = temp.getWidth();
                int h = temp.getHeight();
                Bitmap bitmap;

                // The shorter side is capped at 1200 and the longer one scaled to match, so
                // 3000x4000 gives h = 1200*4000/3000 = 1600 and w = 1200. Smaller images request
                // their own size.
                if (w < h) {// 瘦高照片，以宽度1200为基准
                    if (w > 1200) {
                        h = 1200 * h / w;
                        w = 1200;
                        bitmap = CommonHelper.getImageThumbnail(imagePath, w, h);
                    } else {
                        bitmap = CommonHelper.getImageThumbnail(imagePath, w, h);
                    }

                } else {// 胖照片，以最高1200为基准
                    if (h > 1200) {
                        w = 1200 * w / h;
                        h = 1200;
                        bitmap = CommonHelper.getImageThumbnail(imagePath, w, h);
                    } else {
                        bitmap = CommonHelper.getImageThumbnail(imagePath, w, h);
                    }
                }

                // The degree from readPictureDegree is passed to rotaingImageView, and the bitmap
                // it returns replaces the thumbnail before compression.
                int degree = CommonHelper.readPictureDegree(imagePath);
                bitmap = CommonHelper.rotaingImageView(degree, bitmap);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Compresses as JPEG at quality 80, then encodes with Base64.DEFAULT, which
                // inserts a line break after every 76 output characters.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                byte[] bitmapBytes = out.toByteArray();
                out.close();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (Exception e) {
                // Fallback for any exception in the main path: requests a fixed 480x640 thumbnail
                // and repeats the rotate, compress and encode steps. A second failure is only
                // printed, and result stays empty.
                try {
                    Log.e("jeez", e.toString());
                    Bitmap bitmap = CommonHelper.getImageThumbnail(imagePath, 480, 640);
                    int degree = CommonHelper.readPictureDegree(imagePath);
                    bitmap = CommonHelper.rotaingImageView(degree, bitmap);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    byte[] bitmapBytes = out.toByteArray();
                    out.close();
                    result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (OutOfMemoryError error) {
                try {
                    Log.e("jeez", error.toString());
                    Bitmap bitmap = CommonHelper.getImageThumbnail(imagePath, 480, 640);
                    int degree = CommonHelper.readPictureDegree(imagePath);
                    bitmap = CommonHelper.rotaingImageView(degree, bitmap);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    byte[] bitmapBytes = out.toByteArray();
                    out.close();
                    result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads the whole file in 1024-byte chunks and returns its raw bytes as Base64, or null if
     * reading throws an IOException.
     */
    public static String file2Base64(File file) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            ByteArrayOutputStream bytos = new ByteArrayOutputStream();
            bos = new BufferedOutputStream(bytos);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // The flush must come before toByteArray. BufferedOutputStream keeps data in its own
            // buffer, so a file smaller than that buffer would otherwise yield no bytes.
            bos.flush();
            byte[] bytes = bytos.toByteArray();
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();

                if (bis != null)
                    bis.close();

                if (bos != null)
                    bos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, since the success path returns inside the try.
        return null;
    }


    /**
     * Encodes the file's bytes as Base64 using a buffer sized from file.length() and a single read
     * call. It returns null on an IOException such as a missing file, and try-with-resources
     * closes the stream on both paths.
     */
    public static String encodeFileToBase64(String filePath) {
        File file = new File(filePath);
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            fileInputStream.read(bytes);
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the Base64 text of the data behind uri. Content URIs are read through the
     * ContentResolver and file URIs from their path. Any other scheme, a null stream, a missing
     * file or any exception gives null.
     */
    public static String getBase64FromUriEnhanced(Context context, Uri uri) {
        InputStream inputStream = null;
        try {
            String scheme = uri.getScheme();
            if ("content".equals(scheme)) {
                inputStream = context.getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    String base64 = Base64.encodeToString(getBytesFromInputStream(inputStream), Base64.DEFAULT);
                    return base64;
                }
            } else if ("file".equals(scheme)) {
                String path = uri.getPath();
                if (path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        byte[] bytes = new byte[0];
                        // Files.readAllBytes needs API 26. On older versions bytes stays a
                        // zero-length array, and that array is what gets encoded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            bytes = Files.readAllBytes(file.toPath());
                        }
                        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        return base64;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream opened for content URIs is closed here, because getBytesFromInputStream
            // leaves closing to its caller.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Copies the remaining data of inputStream into a byte array in 1024-byte chunks and leaves
     * the stream open.
     */
    private static byte[] getBytesFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteOutputStream.write(buffer, 0, len);
        }
        byte[] resultBytes = byteOutputStream.toByteArray();
        return resultBytes;
    }



    //对图片进行黑白处理
    public static Bitmap bitmap2Gray(Bitmap bitmap) {
        // Returns a new RGB_565 bitmap of the same size, drawn from bitmap through a color matrix
        // with saturation 0, which removes all color. RGB_565 has no alpha channel, so
        // transparency is lost.
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        Bitmap bmpGray = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);

        c.drawBitmap(bitmap, 0, 0, paint);

        return bmpGray;
    }

    /**
     * Turns a bitmap into pure black and white by comparing each pixel's brightness, 0.3*R +
     * 0.59*G + 0.11*B, with 95. For example, (100,100,100) gives 100, which is above 95, so the
     * pixel becomes white; (90,90,90) gives 90 and becomes black.
     */
    public static Bitmap gray2Binary(Bitmap graymap) {
        int w = graymap.getWidth();
        int h = graymap.getHeight();
        int threshold = 95;

        // get image pixel
        Bitmap binarymap = null;
        // Copying with mutable true yields an ARGB_8888 bitmap that setPixel can write to; the
        // input is left unchanged.
        binarymap = graymap.copy(Bitmap.Config.ARGB_8888, true);

        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int col = binarymap.getPixel(i, j);
                // Alpha stays in the top byte and is reapplied to the new color, so transparency
                // survives the thresholding.
                int alpha = col & 0xFF000000;
                int red = (col & 0x00FF0000) >> 16;
                int green = (col & 0x0000FF00) >> 8;
                int blue = col & 0x000000FF;
                int result = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);

                if (result <= threshold) {
                    result = 0;
                } else {
                    result = 255;
                }

                // The same 0 or 255 value goes into red, green and blue.
                int newColor = alpha | (result << 16) | (result << 8) | result;
                binarymap.setPixel(i, j, newColor);
            }
        }

        return binarymap;
    }

    // 把图片变成base64
    public static String getHeadBase64(String imagePath) {
        // Like getBase64, but requests half the decoded width and height and compresses at JPEG
        // quality 50; for example, 3000x4000 asks for 1500x2000. The fallbacks on an exception or
        // OutOfMemoryError request 500x500, and an empty string is returned if the file is missing
        // or every attempt fails.
        String result = "";
        File f = new File(imagePath);
        if (f.exists()) {
            try {
                Bitmap temp = BitmapFactory.decodeFile(imagePath);
                int w = temp.getWidth();
                int h = temp.getHeight();
                Bitmap bitmap = CommonHelper.getImageThumbnail(imagePath, w / 2, h / 2);
                int degree = CommonHelper.readPictureDegree(imagePath);
                bitmap = CommonHelper.rotaingImageView(degree, bitmap);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                byte[] bitmapBytes = out.toByteArray();
                out.close();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (Exception e) {
                try {
                    Log.e("jeez", e.toString());
                    Bitmap bitmap = CommonHelper.getImageThumbnail(imagePath, 500, 500);
                    int degree = CommonHelper.readPictureDegree(imagePath);
                    bitmap = CommonHelper.rotaingImageView(degree, bitmap);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    byte[] bitmapBytes = out.toByteArray();
                    out.close();
                    result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (OutOfMemoryError error) {
                try {
                    Log.e("jeez", error.toString());
                    Bitmap bitmap = CommonHelper.getImageThumbnail(imagePath, 500, 500);
                    int degree = CommonHelper.readPictureDegree(imagePath);
                    bitmap = CommonHelper.rotaingImageView(degree, bitmap);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    byte[] bitmapBytes = out.toByteArray();
                    out.close();
                    result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 会议室申请数据解析
     *
     * @param inputXml
     * @return MeetRoomRequests对象
     */
    public static MeetRoomRequests deMeetRoomRequestsSerialize(String inputXml)
            throws Exception {
        // Parses inputXml into MeetRoomRequests with a non-strict Persister, so elements and
        // attributes without a matching field are ignored. A parse failure is logged and rethrown
        // as a plain Exception carrying only the message.
        Serializer serializer = new Persister();

        try {
            MeetRoomRequests example = serializer.read(MeetRoomRequests.class,
                    inputXml, false);
            return example;
        } catch (Exception e) {
            Log.e("jeez", e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 用车申请数据解析
     */
    public static VehicleRequests deVehicleRequestsSerialize(String inputXml)
            throws Exception {
        // Same pattern as the meeting-room parser, for VehicleRequests; the log line prefixes the
        // message with dashes.
        Serializer serializer = new Persister();

        try {
            VehicleRequests example = serializer.read(VehicleRequests.class,
                    inputXml, false);
            return example;
        } catch (Exception e) {
            Log.e("jeez", "------------------------------------"
                    + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 车辆信息数据解析
     */
    public static CarLicenses deCarLicensesSerialize(String inputXml)
            throws Exception {
        // Same non-strict parse, log and rethrow pattern, for CarLicenses.
        Serializer serializer = new Persister();

        try {
            CarLicenses example = serializer.read(CarLicenses.class, inputXml,
                    false);
            return example;
        } catch (Exception e) {
            Log.e("jeez", e.getMessage());
            throw new Exception(e.getMessage());
        }
    }
}
