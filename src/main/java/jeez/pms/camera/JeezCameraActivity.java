package jeez.pms.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jeez.pms.cache.DataHolder;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * Stand-in for the app's own camera screen (the camera is a device and is not rebuilt): the
 * shutter saves a plain grey frame as the photo, or an empty file at "local_path" as the video,
 * and returns them the way the callers read them: "return_picture" (a Uri, or with
 * "multiple_photo" an ArrayList of Uris once "take_photo_count" photos are taken or "完成" is
 * pressed), "return_origin_picture" with "retain_origin_picture", the JPEG bytes in DataHolder
 * under "return_picture" with "isReturnImgData", and "return_video" when "isInPhotoMode" is false.
 * "crop_photo" cuts the frame to the viewfinder's box ("can_drag_rect" makes the box draggable);
 * "compress_num" is the JPEG quality; "show_tips" is shown over the preview.
 */
public class JeezCameraActivity extends BaseActivity {

    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;

    private boolean photoMode, multiple, crop, dragRect, retainOrigin, returnBytes;
    private int quality, maxCount;
    private final ArrayList<Uri> taken = new ArrayList<Uri>();
    private View preview;
    private ViewfinderView viewfinderView;
    private ViewfinderDragView viewfinderDragView;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jeez_camera);
        Intent intent = getIntent();
        photoMode = intent.getBooleanExtra("isInPhotoMode", true);
        multiple = intent.getBooleanExtra("multiple_photo", false);
        crop = intent.getBooleanExtra("crop_photo", false);
        dragRect = intent.getBooleanExtra("can_drag_rect", false);
        retainOrigin = intent.getBooleanExtra("retain_origin_picture", false);
        returnBytes = intent.getBooleanExtra("isReturnImgData", false);
        quality = intent.getIntExtra("compress_num", 90);
        maxCount = intent.getIntExtra("take_photo_count", 9);

        preview = findViewById(R.id.v_preview);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderDragView = (ViewfinderDragView) findViewById(R.id.viewfinder_drag_view);
        viewfinderView.setVisibility(photoMode && crop && !dragRect ? View.VISIBLE : View.GONE);
        viewfinderDragView.setVisibility(photoMode && crop && dragRect ? View.VISIBLE : View.GONE);
        TextView tvTips = (TextView) findViewById(R.id.tv_tips);
        String tips = intent.getStringExtra("show_tips");
        tvTips.setText(tips);
        tvTips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvCount.setVisibility(multiple ? View.VISIBLE : View.GONE);

        Button btnTake = (Button) findViewById(R.id.btn_take);
        btnTake.setText(photoMode ? "拍照" : "录像");
        btnTake.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (photoMode) {
                    takePhoto();
                } else {
                    recordVideo();
                }
            }
        });
        Button btnDone = (Button) findViewById(R.id.btn_done);
        btnDone.setVisibility(multiple ? View.VISIBLE : View.GONE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                returnPhotos();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        showCount();
    }

    private void takePhoto() {
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        Bitmap picture = crop ? cropToBox(frame) : frame;
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
        String folder = Config.newInstance(this).getSavePhotosFolder();
        try {
            byte[] bytes = toJpeg(picture);
            File file = write(new File(folder, "IMG_" + name + ".jpg"), bytes);
            if (multiple) {
                taken.add(Uri.fromFile(file));
                showCount();
                if (taken.size() >= maxCount) {
                    returnPhotos();
                }
                return;
            }
            Intent data = new Intent();
            data.putExtra("return_picture", Uri.fromFile(file));
            if (retainOrigin) {
                File origin = write(new File(folder, "IMG_" + name + "_origin.jpg"), toJpeg(frame));
                data.putExtra("return_origin_picture", Uri.fromFile(origin));
            }
            if (returnBytes) {
                DataHolder.getInstance().put("return_picture", bytes);
            }
            setResult(RESULT_OK, data);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            alert("保存照片失败");
        }
    }

    /** The viewfinder's box, in frame pixels; the whole frame when the box has no size yet. */
    private Bitmap cropToBox(Bitmap frame) {
        Rect box = dragRect ? viewfinderDragView.getHollowRect() : viewfinderView.getCenterRect();
        if (box == null || box.isEmpty() || preview.getWidth() == 0 || preview.getHeight() == 0) {
            return frame;
        }
        float sx = (float) frame.getWidth() / preview.getWidth();
        float sy = (float) frame.getHeight() / preview.getHeight();
        Rect r = new Rect((int) (box.left * sx), (int) (box.top * sy), (int) (box.right * sx), (int) (box.bottom * sy));
        if (!r.intersect(0, 0, frame.getWidth(), frame.getHeight()) || r.isEmpty()) {
            return frame;
        }
        return Bitmap.createBitmap(frame, r.left, r.top, r.width(), r.height());
    }

    private byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private File write(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return file;
    }

    private void recordVideo() {
        String path = getIntent().getStringExtra("local_path");
        File file = TextUtils.isEmpty(path)
                ? new File(Config.newInstance(this).getSavePhotosFolder(), "MP4_" + System.currentTimeMillis() + ".mp4")
                : new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            alert("保存视频失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("return_video", Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }

    private void returnPhotos() {
        if (taken.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("return_picture", taken);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void showCount() {
        tvCount.setText(taken.size() + "/" + maxCount);
    }
}
