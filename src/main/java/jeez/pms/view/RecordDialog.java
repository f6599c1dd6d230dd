package jeez.pms.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import jeez.pms.bean.Voice;

/**
 * Dialog that records one voice clip (AAC). "完成" hands the clip to the caller's handler as
 * message 274 with the Voice as obj (and adds it to the given list); "取消" drops it.
 */
public class RecordDialog extends Dialog {

    public static final int MSG_RECORD_FINISH = 274;

    private final Handler mHandler;
    private final List<Voice> mVoices;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private TextView mStatus;
    private Button mRecordButton;

    public RecordDialog(Context context, Handler handler) {
        this(context, null, handler);
    }

    public RecordDialog(Context context, List<Voice> voices, Handler handler) {
        super(context);
        mHandler = handler;
        mVoices = voices;
        setTitle("录音");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(30, 30, 30, 30);
        mStatus = new TextView(context);
        mStatus.setText("点击开始录音");
        root.addView(mStatus);
        mRecordButton = new Button(context);
        mRecordButton.setText("开始");
        root.addView(mRecordButton);
        Button cancel = new Button(context);
        cancel.setText("取消");
        root.addView(cancel);
        setContentView(root);
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    start();
                } else {
                    finish();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecorder();
                if (mFile != null) {
                    mFile.delete();
                }
                dismiss();
            }
        });
    }

    private void start() {
        try {
            File dir = getContext().getExternalFilesDir("voice");
            if (dir == null) {
                dir = getContext().getFilesDir();
            }
            dir.mkdirs();
            mFile = new File(dir, System.currentTimeMillis() + ".aac");
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            mStatus.setText("正在录音...");
            mRecordButton.setText("完成");
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder = null;
            mStatus.setText("录音失败");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRecorder != null) {
            stopRecorder();
            if (mFile != null) {
                mFile.delete();
            }
        }
    }

    private void stopRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void finish() {
        stopRecorder();
        long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
        if (seconds < 1) {
            mStatus.setText("录音时间太短");
            mRecordButton.setText("开始");
            return;
        }
        Voice voice = new Voice();
        voice.setName(mFile.getName());
        voice.setFilePath(mFile.getAbsolutePath());
        voice.setData(readBase64(mFile));
        if (mVoices != null) {
            mVoices.add(voice);
        }
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_RECORD_FINISH, voice);
            mHandler.sendMessage(msg);
        }
        dismiss();
    }

    private static String readBase64(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
