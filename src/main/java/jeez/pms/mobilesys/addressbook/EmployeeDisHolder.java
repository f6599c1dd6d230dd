/*
 * Renders one employee row in a selectable organisation tree and reports taps on it.
 * createNodeView inflates the row and indents it by the holder's hierarchy. It fills the number,
 * name and department text, and takes the avatar from a saved file, else a gender default plus an
 * asynchronous load. It also checks the box when WorkerSelectActivity.selectstr already holds the
 * employee. Each tap flips the checkbox, sends message 1004 carrying the model to the optional
 * handler, and broadcasts the model under the action ClickEmployeeDisHolder. selectType and
 * hierarchy are read inside createNodeView, so they must be set before it runs.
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

public class EmployeeDisHolder extends TreeNode.BaseNodeViewHolder<SortModel> {

    private Context context;
    private TextView name;
    private TextView tv_department;
    private TextView tv_devider;
    private View tv_devider1;
    private LinearLayout llEmployeeContainer;
    private ImageView imhead;
    private AsyncImageLoader loader = new AsyncImageLoader();
    private List<String> calls = new ArrayList<String>();
    private List<String> smss = new ArrayList<String>();
    private RelativeLayout rl_dh;
    private RelativeLayout rl_dx;
    private CheckBox checkBox;
    /**
     * Either "single", which hides the checkbox, or "more", which shows it; any other value,
     * including null, leaves the checkbox as the layout defines it.
     */
    private String selectType;
    /**
     * Optional receiver of tap messages; it stays null with the one-argument constructor, and taps
     * then only broadcast.
     */
    private Handler handler;
    /**
     * Indent depth in 20dp steps, read only when createNodeView runs.
     */
    private int hierarchy;
    protected int containerStyle;
    /**
     * Model of the row most recently built by createNodeView; null until then.
     */
    private SortModel noda;

    public SortModel getSortModel() {
        return noda;
    }

    public EmployeeDisHolder(Context cxt) {
        super(cxt);
        this.context = cxt;
    }

    public EmployeeDisHolder(Context cxt, Handler handler) {
        super(cxt);
        this.context = cxt;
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
     * Works only after createNodeView, because checkBox is assigned there.
     */
    public void setcheckBox(boolean flag) {
        checkBox.setChecked(flag);
    }


    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public int getHierarchy() {
        return hierarchy;
    }

    public EmployeeDisHolder setHierarchy(int hierarchy) {
        this.hierarchy = hierarchy;
        return this;
    }


    @Override
    public View createNodeView(final TreeNode node, final SortModel model) {
        noda = model;
        View view = LayoutInflater.from(context).inflate(R.layout.expandable_department_child2, null, false);

        llEmployeeContainer = (LinearLayout) view.findViewById(R.id.llEmployeeContainer);

        // Root nodes keep zero padding; others are pushed right by hierarchy times this step, so
        // hierarchy 2 gives 40dp expressed in pixels.
        int childPadding = CommonUtils.dip2px(context, 20);

        if (!node.isRoot()) {
            llEmployeeContainer.setPadding(hierarchy * childPadding, 0, 0, 0);
        }

        imhead = (ImageView) view.findViewById(R.id.imhead);
        name = (TextView) view.findViewById(R.id.title);
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        tv_devider = (TextView) view.findViewById(R.id.tv_devider);
        tv_devider1 = view.findViewById(R.id.tv_devider1);
        rl_dh = (RelativeLayout) view.findViewById(R.id.rl_dh);
        rl_dx = (RelativeLayout) view.findViewById(R.id.rl_dx);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);

        //屏蔽电话和信息功能
        rl_dh.setVisibility(View.GONE);
        rl_dx.setVisibility(View.GONE);

        // TextUtils.equals lets a null selectType match neither case without throwing.
        if (TextUtils.equals(selectType, "single")) {
            checkBox.setVisibility(View.GONE);
        } else if (TextUtils.equals(selectType, "more")) {
            checkBox.setVisibility(View.VISIBLE);
        }

        // The title joins number and name with a dash, so number 12 starts it with "12-"; the
        // subtitle appends the post after the department only when a post exists.
        name.setText(model.getNumber() + "-" + model.getName());
        if (!TextUtils.isEmpty(model.getPost())) {

            tv_department.setText(model.getDepartment() + " - " + model.getPost());
        } else {

            tv_department.setText(model.getDepartment());
        }
        if (model.getTopLineType()) {
            // 第一个
            tv_devider1.setVisibility(View.VISIBLE);


        } else {

            tv_devider1.setVisibility(View.GONE);

        }

        if (model.getBotLineType()) {
            // 最后一个
            tv_devider.setVisibility(View.VISIBLE);
        } else {

            tv_devider.setVisibility(View.GONE);

        }
        //本地有下载好的头像则优先显示
        String dbNum = CommonHelper.getConfigSingleStringKey(context, "DbNumber");
        // Avatar path is the save directory, then the DbNumber setting, then the employee id, so
        // DbNumber 01 and id 57 give savePath + 0157.jhi.
        String filepath = CommonUtils.savePath + dbNum + model.getEmployeeid() + ".jhi";
        File file = new File(filepath);

        if (file.exists()) {

            // Scales the saved file to a 200x200 thumbnail and rounds its corners by 100; a null
            // result leaves the layout's default image in place.
            Bitmap b = CommonHelper.getRoundedCornerBitmap(CommonHelper.getImageThumbnail(filepath, 200, 200),
                    100);
            if (b != null)
                imhead.setImageBitmap(b);
        } else {

            //判断性别为男或空显示男头像，否则显示女头像
            if (model.getSex() == 2) {
                // Sex code 2 selects the female default; every other code, including unset, falls
                // to the male default.
                imhead.setImageResource(R.drawable.head_female);

            } else {
                imhead.setImageResource(R.drawable.head_male);
            }

            // Only a non-zero attachment id starts the loader; a non-null return is shown at once
            // over the default, and the CallbackImpl bound to this view and employee id is passed
            // along for the load.
            if (model.getAccessoriesid() != 0) {

                CallbackImpl imageCallback3 = new CallbackImpl(imhead, String.valueOf(model.getEmployeeid()));
                Drawable cachedImage = loader.loadDrawable(String.valueOf(model.getEmployeeid()), 0, 1, context, imageCallback3);
                if (cachedImage != null) {
                    imhead.setImageDrawable(cachedImage);
                }
            }
        }
        // Pre-checks the box when the shared selection string already contains "employeeid(name)".
        if (WorkerSelectActivity.selectstr != null) {
            String rr = model.getEmployeeid() + "(" + model.getName() + ")";
            if (WorkerSelectActivity.selectstr.contains(rr)) {
                checkBox.setChecked(true);
            }
        }

        node.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // The box is first reset to whether the shared selection holds this employee, then
                // inverted, so after the tap it shows the opposite of that state; without
                // selectstr it simply flips.
                if (WorkerSelectActivity.selectstr != null) {
                    String rr = model.getEmployeeid() + "(" + model.getName() + ")";
                    checkBox.setChecked(WorkerSelectActivity.selectstr.contains(rr));
                }
                checkBox.setChecked(!checkBox.isChecked());
                // Message 1004 carries the model to the handler on every tap; the broadcast below
                // goes out whether or not a handler was given.
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.obj = model;
                    message.what = 1004;
                    handler.sendMessage(message);
                }
                Intent intent = new Intent();
                intent.setAction("ClickEmployeeDisHolder");
                intent.putExtra("modelData", model);
                context.sendBroadcast(intent);
            }
        });


        return view;
    }

}
