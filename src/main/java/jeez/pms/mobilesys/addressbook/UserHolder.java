/*
 * Builds the tree row for one employee in a selectable address book and handles its clicks.
 * createNodeView inflates the layout, indents it by hierarchy, fills name, department and divider
 * lines, and picks an avatar: first the cached file, then setDefaultHeadImg. Selection state is
 * kept in step with the shared WorkerSelectActivity.selectstr string. A click flips the check box
 * unless the user is excluded. In forwarding mode it then unchecks every holder in
 * WorkerSelectActivity.mUserHolders and broadcasts a single choice; otherwise it posts message
 * 1003 to the optional handler and broadcasts the toggled model.
 */
package jeez.pms.mobilesys.addressbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.treeview.model.TreeNode;
import jeez.pms.utils.FileUtil;
import jeez.pms.utils.ToastUtil;

public class UserHolder extends TreeNode.BaseNodeViewHolder<SortModel> {
    private TextView name;
    private TextView tv_department;
    private ImageView imhead;
    private RelativeLayout rl_dh, rl_dx;
    private TextView tv_devider;
    private View tv_devider1;
    /**
     * One loader per holder; setDefaultHeadImg uses it only when there is no local avatar and the
     * employee has a nonzero accessories id.
     */
    private AsyncImageLoader loader = new AsyncImageLoader();
    private List<String> calls = new ArrayList<String>();
    private List<String> smss = new ArrayList<String>();
    private CheckBox checkBox;// 是否选中
    protected int containerStyle;
    private SortModel noda = null;
    private Handler handler;
    private UserHolder Holder;
    private boolean IsZhuanbill = false;//是否是转发选择人员
    private LinearLayout llEmployeeContainer;
    /**
     * Depth of this node; createNodeView multiplies it by 20dp for the left padding, so it must be
     * set before the view is built.
     */
    private int hierarchy; //层级，用于根据层级来缩进视图大小
    /**
     * Each entry goes through Integer.parseInt and is compared with the model's user id on every
     * click, so a non-numeric entry makes the click throw NumberFormatException.
     */
    private String[] excludeIds;//不能选择用户id列表

    private Context context;

    public SortModel getSortModel() {
        return noda;
    }

    public void setIsZhuanbill(boolean mIsZhuanbill) {
        this.IsZhuanbill = mIsZhuanbill;
    }

    public UserHolder(Context context) {
        super(context);
        this.context = context;
        this.Holder = this;
    }

    public UserHolder(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void setContainerStyle(int containerStyle) {
        this.containerStyle = containerStyle;
    }

    @Override
    public int getContainerStyle() {
        return containerStyle;
    }

    /**
     * checkBox is only assigned in createNodeView, so this must not be called before the node view
     * exists.
     */
    public void setcheckBox(boolean checked) {
        checkBox.setChecked(checked);
    }

    public int getHierarchy() {
        return hierarchy;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public UserHolder setHierarchy(int hierarchy) {
        this.hierarchy = hierarchy;
        return this;
    }

    public String[] getExcludeIds() {
        return excludeIds;
    }

    public void setExcludeIds(String[] excludeIds) {
        this.excludeIds = excludeIds;
    }

    /**
     * Builds a new row on each call and reassigns the view fields and noda, so the holder tracks
     * only the latest view. IsZhuanbill must already be set, because it decides the check box
     * visibility here.
     */
    @Override
    public View createNodeView(final TreeNode node, final SortModel model) {
        noda = model;
        final View view = LayoutInflater.from(context).inflate(R.layout.expandable_department_child2, null, false);
        llEmployeeContainer = view.findViewById(R.id.llEmployeeContainer);
        // For example, hierarchy 3 gives a padding of three times the pixel value of 20dp; root
        // nodes keep the layout's own padding.
        int mIndentationWidth = CommonUtils.dip2px(context, 20);
        if (node.isRoot() == false) {
            //计算左边的缩进
            llEmployeeContainer.setPadding(mIndentationWidth * hierarchy, 0, 0, 0);
        }

        imhead = (ImageView) view.findViewById(R.id.imhead);
        name = (TextView) view.findViewById(R.id.title);
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        tv_devider = (TextView) view.findViewById(R.id.tv_devider);
        tv_devider1 = view.findViewById(R.id.tv_devider1);
        rl_dh = (RelativeLayout) view.findViewById(R.id.rl_dh);
        rl_dx = (RelativeLayout) view.findViewById(R.id.rl_dx);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        //拨打电话
        rl_dh.setVisibility(View.GONE);
        //发送短信
        rl_dx.setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);
        // In forwarding mode the box is hidden, but the click handler still toggles it.
        if (IsZhuanbill) {
            checkBox.setVisibility(View.GONE);
        }
        // Number and name are joined by a hyphen; the department gets the post appended after " -
        // " only when the post is non-empty.
        name.setText(model.getNumber() + "-" + model.getName());

        if (!TextUtils.isEmpty(model.getPost())) {
            this.tv_department.setText(model.getDepartment() + " - " + model.getPost());
        } else {
            this.tv_department.setText(model.getDepartment());
        }
        //top line
        if (model.getTopLineType()) {
            tv_devider1.setVisibility(View.VISIBLE);
        } else {
            tv_devider1.setVisibility(View.GONE);

        }
        if (model.getBotLineType()) {
            tv_devider.setVisibility(View.VISIBLE);
        } else {
            tv_devider.setVisibility(View.GONE);
        }

        // The avatar cache name is the configured DbNumber, then the employee id, then ".jhi";
        // DbNumber "A" with employee 42 gives A42.jhi under CommonUtils.savePath.
        String userId = CommonHelper.getConfigSingleStringKey(context, "DbNumber");
        String filePath = CommonUtils.savePath + userId + model.getEmployeeid() + ".jhi";
        String fileName = userId + model.getEmployeeid() + ".jhi";
        File file = new File(filePath);
        if (file.exists()) { //如果本地有，直接指定，否则去服务器下载
            // If the file cannot be opened, the catch falls back to setDefaultHeadImg; a null
            // decoded bitmap just leaves imhead as it is.
            try (FileInputStream fis = new FileInputStream(file)) {
                Bitmap localBT = CommonHelper.getImageThumbnail(filePath, 200, 200);
                Bitmap b = CommonHelper.getRoundedCornerBitmap(localBT, 100);
                if (b != null) {
                    imhead.setImageBitmap(b);
                }
            } catch (IOException e) {
                e.printStackTrace();
                setDefaultHeadImg(model, fileName, imhead);
            }
        } else {
            setDefaultHeadImg(model, fileName, imhead);
        }
        // Pre-checks the box when the shared selection string holds the "userid(name)" token; user
        // 7 named X gives "7(X)".
        if (WorkerSelectActivity.selectstr != null) {
            String curStr = String.valueOf(model.getUserid()) + "(" + model.getName() + ")";
            if (WorkerSelectActivity.selectstr.contains(curStr)) {
                checkBox.setChecked(true);
            }
        }
        node.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // An excluded user only gets a toast; the check box, the handler message and both
                // broadcasts are skipped.
                if (excludeIds != null && excludeIds.length > 0) {
                    for (String excludeId : excludeIds) {
                        if (model.getUserid() == Integer.parseInt(excludeId)) {
                            ToastUtil.showToast(context, "不能选择该用户");
                            return;
                        }
                    }
                }
                // Resyncs the box to the shared selection before flipping it, so the final state
                // is the inverse of whether the token is in selectstr, not of a stale box.
                if (WorkerSelectActivity.selectstr != null) {
                    String curStr = String.valueOf(model.getUserid()) + "(" + model.getName() + ")";
                    checkBox.setChecked(WorkerSelectActivity.selectstr.contains(curStr));
                }

                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                //转发选择人
                if (IsZhuanbill) {
                    // Single choice: every registered holder is unchecked, the model is broadcast,
                    // then only this box is checked again. The early return skips message 1003,
                    // setSelected and the ClickUserHolder broadcast.
                    if (WorkerSelectActivity.mUserHolders != null && WorkerSelectActivity.mUserHolders.size() > 0)
                        for (int i = 0; i < WorkerSelectActivity.mUserHolders.size(); i++) {
                            WorkerSelectActivity.mUserHolders.get(i).setcheckBox(false);
                        }
                    Intent intent = new Intent();
                    intent.setAction("ClickZhuanUserHolder");
                    intent.putExtra("modelData", model);
                    context.sendBroadcast(intent);
                    checkBox.setChecked(true);
                    return;
                }

                // Only holders built with the Handler constructor post 1003 with the model; the
                // broadcast below is sent either way, with the model's selected flag matching the
                // box.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = model;
                    msg.what = 1003;
                    handler.sendMessage(msg);
                }
                model.setSelected(checkBox.isChecked());
                Intent intent = new Intent();
                intent.setAction("ClickUserHolder");
                intent.putExtra("modelData", model);
                context.sendBroadcast(intent);
            }
        });


        return view;
    }

    /**
     * Second avatar fallback: the 200x200 external copy named fileName, rounded with radius 100.
     * When that is missing, a gender default is used: sex 2 gives female, any other value male.
     */
    private void setDefaultHeadImg(SortModel model, String fileName, ImageView imhead) {
        Bitmap local200BT = FileUtil.getBitmapFromExternal(context, fileName, 200, 200);
        if (local200BT != null) { //如果本地有，直接指定，否则去服务器下载
            Bitmap b = CommonHelper.getRoundedCornerBitmap(local200BT, 100);
            imhead.setImageBitmap(b);
        } else {
            if (model.getSex() == 2) {
                imhead.setImageResource(R.drawable.head_female);
            } else {
                imhead.setImageResource(R.drawable.head_male);
            }
            // A server fetch is tried only for a nonzero accessories id. loadDrawable is keyed by
            // the employee id, and a non-null cached result replaces the default at once; the
            // callback is built with imhead and the same id.
            if (model.getAccessoriesid() != 0) {
                Drawable cachedImage = null;
                CallbackImpl imageCallback = new CallbackImpl(imhead, String.valueOf(model.getEmployeeid()));
                cachedImage = loader.loadDrawable(String.valueOf(model.getEmployeeid()), 0, 1, context,
                        imageCallback);
                if (cachedImage != null) {
                    imhead.setImageDrawable(cachedImage);
                }
            }
        }
    }
}
