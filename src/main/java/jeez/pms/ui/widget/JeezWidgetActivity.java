/*
 * A demo screen that shows one button per dialog widget and opens that dialog on a tap.
 * widgetItems supplies each label and method name, the adapter binds one button per item, and a
 * click goes to onItemClickListener. That listener looks up a no-argument method of this class by
 * the item's name through reflection and invokes it. Adding a demo needs both an item and a
 * matching method here; a misspelt name only prints a stack trace.
 */
package jeez.pms.ui.widget;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.widget.CommonDialog;
import com.mitevia.common.widget.LoadingDialog;
import com.mitevia.common.widget.dialog.box.CustomDialogFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jeez.pms.mobilesys.R;
import jeez.pms.view.widget.dialog.JzProgressDialog;
import jeez.pms.view.widget.download.JDownload;

public class JeezWidgetActivity extends AppCompatActivity {

    /**
     * The array order is the button order, and each methodName must exactly match a declared
     * no-argument method below.
     */
    private WidgetItem[] widgetItems = new WidgetItem[]{
            new WidgetItem("CustomDialogFragment 弹窗", "showCustomDialogFragment"),
            new WidgetItem("JDownload 弹窗", "showJDownload"),
            new WidgetItem("LoadingDialog 弹窗", "showLoadingDialog"),
            new WidgetItem("CommonDialog 弹窗", "showCommonDialog"),
            new WidgetItem("DownloadDialogFragment 弹窗", "showDownloadDialogFragment"),
            new WidgetItem("ProgressDialog 弹窗", "showProgressDialog"),

    };

    private RecyclerView rvWidget;
    /**
     * Read at click time, not at bind time, so buttons bound before this is assigned still reach
     * it; the null check covers clicks before assignment.
     */
    private OnItemClickListener onItemClickListener;

    private interface OnItemClickListener {
        void onclickItem(WidgetItem item);
    }

    private static class WidgetItem {
        private final String name;
        private final String methodName;

        public WidgetItem(String name, String methodName) {
            this.name = name;
            this.methodName = methodName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jeez_widget);

        rvWidget = findViewById(R.id.rvWidget);
        WidgetListAdapter widgetListAdapter = new WidgetListAdapter();

        rvWidget.setAdapter(widgetListAdapter);
        rvWidget.setLayoutManager(new LinearLayoutManager(this));
        // Each item calls the method of this activity named by the item
        onItemClickListener = parameterWidgetItem -> {
            try {
                // With no parameter types this finds only a no-argument method declared on the
                // runtime class itself, private ones included, and not inherited ones.
                Method method = this.getClass().getDeclaredMethod(parameterWidgetItem.methodName);
                // An exception thrown inside the demo method comes back wrapped in
                // InvocationTargetException and, like a missing name, is only printed.
                method.invoke(this);
            } catch (NoSuchMethodException
                    | InvocationTargetException
                    | IllegalAccessException e) {
                e.printStackTrace();
            }
        };
    }

    private class WidgetListAdapter extends RecyclerView.Adapter<WidgetListAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jeez_widget, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position indexes straight into widgetItems, which getItemCount bounds by the
            // array length.
            WidgetItem widgetItem = widgetItems[position];
            holder.btnWidgetItem.setText(widgetItem.name);
            holder.btnWidgetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onclickItem(widgetItem);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return widgetItems.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final Button btnWidgetItem;

            public ViewHolder(View itemView) {
                super(itemView);
                btnWidgetItem = itemView.findViewById(R.id.btnWidgetItem);
            }
        }
    }

    private void showCustomDialogFragment() {
        // Uses the platform fragment manager from getFragmentManager, not the support one.
        CustomDialogFragment.create(getFragmentManager())
                .setTitle("打卡失败")
                .setContent("当前系统已设置不允许在开启开发者模式情况下使用移动考勤功能，请关闭开发者模式后再重试！")
                .setOkContent("确定")
                .setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes through a static call rather than through a reference to the
                        // instance built above.
                        CustomDialogFragment.dismissDialogFragment();
                    }
                })
                .show();
    }

    private void showJDownload() {
        // Points the update check at a fixed JSON address before starting it.
        JDownload.newBuild(this)
                .updateUrl("https://gitee.com/xuexiangjys/XUpdate/raw/master/jsonapi/update_test.json")
                .update();
    }

    private void showLoadingDialog() {
        LoadingDialog loadingDialog = LoadingDialog.get(this);
        loadingDialog.show();
        // Both callbacks are needed because the timer is abstract: a 2000 ms timer ticking every
        // 1000 ms with an empty onTick, so the dialog closes two seconds after it shows.
        new CountDownTimer(2000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }
        }.start();

    }

    private void showCommonDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.show();
        // Same two-second auto-dismiss as the loading demo, applied to the CommonDialog instance.
        new CountDownTimer(2000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                commonDialog.dismiss();
            }
        }.start();
    }

    private void showDownloadDialogFragment() {
        // Same builder as showJDownload but without updateUrl.
        JDownload.newBuild(this)
                .update();

    }

    private void showProgressDialog() {

        // Nothing here dismisses this dialog after it is shown.
        JzProgressDialog.create(getFragmentManager())
                .setContent("正在初始化页面")
                .show();

    }

}
