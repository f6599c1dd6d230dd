/*
 * Renders one employee row of an address-book tree with call and message buttons, and opens the
 * employee's detail screen when the row itself is tapped. createNodeView indents the row by
 * hierarchy and fills name and department. For the avatar it tries the saved file first, then the
 * chain in setDefaultHeadImg: a copy read by file name, a gender default and an asynchronous load.
 * The call button gathers mobile then landline numbers through getCallData, and the message button
 * gathers mobile numbers through getSmsData. A single number is used directly, while several open
 * showdialog's list for picking one. calls and smss are refilled on each button tap, so they hold
 * only the latest tap's numbers.
 */
package jeez.pms.mobilesys.addressbook;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.PhoneChooseAdapter;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerInfoActivity;
import jeez.pms.treeview.model.TreeNode;
import jeez.pms.utils.FileUtil;

public class EmployeeHolder extends TreeNode.BaseNodeViewHolder<SortModel> {

    private Context context;
    private TextView name;
    private TextView tv_department;
    private TextView tv_devider;
    private View tv_devider1;
    private LinearLayout llEmployeeContainer;
    private ImageView imhead;
    private AsyncImageLoader loader = new AsyncImageLoader();
    /**
     * Numbers offered by the call button; cleared and rebuilt by getCallData on each tap.
     */
    private List<String> calls = new ArrayList<String>();
    /**
     * Mobile numbers offered by the message button; rebuilt by getSmsData on each tap.
     */
    private List<String> smss = new ArrayList<String>();
    private RelativeLayout rl_dh;
    private RelativeLayout rl_dx;
    private int hierarchy;
    protected int containerStyle;


    public EmployeeHolder(Context cxt) {
        super(cxt);
        this.context = cxt;
    }

    /**
     * Lets the caller fix the container style at construction instead of through
     * setContainerStyle.
     */
    public EmployeeHolder(Context cxt, int containerStyle) {
        super(cxt);
        this.context = cxt;
        this.containerStyle = containerStyle;
    }

    @Override
    public void setContainerStyle(int containerStyle) {
        this.containerStyle = containerStyle;
    }

    @Override
    public int getContainerStyle() {
        return containerStyle;
    }


    public int getHierarchy() {
        return hierarchy;
    }

    public EmployeeHolder setHierarchy(int hierarchy) {
        this.hierarchy = hierarchy;
        return this;
    }


    @Override
    public View createNodeView(final TreeNode node, final SortModel model) {

        View view = LayoutInflater.from(context).inflate(R.layout.expandable_department_child2, null, false);

        llEmployeeContainer = (LinearLayout) view.findViewById(R.id.llEmployeeContainer);

        // Root nodes get no padding; a hierarchy of 3 indents the row by three 20dp steps, 60dp in
        // pixels.
        int hindentation = CommonUtils.dip2px(context, 20);

        if (!node.isRoot()) {
            llEmployeeContainer.setPadding(hierarchy * hindentation, 0, 0, 0);
        }

        imhead = (ImageView) view.findViewById(R.id.imhead);
        name = (TextView) view.findViewById(R.id.title);
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        tv_devider = (TextView) view.findViewById(R.id.tv_devider);
        tv_devider1 = view.findViewById(R.id.tv_devider1);
        rl_dh = (RelativeLayout) view.findViewById(R.id.rl_dh);
        rl_dx = (RelativeLayout) view.findViewById(R.id.rl_dx);


        // The title here shows the name alone, without the employee number.
        name.setText(model.getName());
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
        // The full path is checked first; the bare file name is what setDefaultHeadImg hands to
        // FileUtil, so DbNumber 01 and id 57 give 0157.jhi in both.
        String filepath = CommonUtils.savePath + dbNum + model.getEmployeeid() + ".jhi";
        String filename = dbNum + model.getEmployeeid() + ".jhi";
        imhead.setTag(model.getEmployeeid());

        File file = new File(filepath);

        if (file.exists()) {
            // Opening the stream makes a file that exists but cannot be opened throw here, and the
            // catch then falls back to setDefaultHeadImg; a null thumbnail, by contrast, leaves
            // the layout image unchanged.
            try (
                    FileInputStream fis1 = new FileInputStream(file)) {
                Bitmap b = CommonHelper.getRoundedCornerBitmap(CommonHelper.getImageThumbnail(filepath, 200, 200),
                        100);

                if (b != null)
                    imhead.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
                setDefaultHeadImg(model, filename);
            }
        } else {

            setDefaultHeadImg(model, filename);
        }

        // Both fields are trimmed before the emptiness checks, so a number made only of spaces
        // counts as empty.
        final String mobile = model.getMobilephone().trim();
        final String tel = model.getPhone().trim();

        // INVISIBLE rather than GONE keeps the button's space in the row, and an invisible button
        // receives no clicks, so the message handler runs only when a mobile number exists.
        if (TextUtils.isEmpty(mobile)) {

            rl_dx.setVisibility(View.INVISIBLE);
        } else {

            rl_dx.setVisibility(View.VISIBLE);
        }

        //只有没手机号和座机号才隐藏电话按钮
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(tel)) {

            rl_dh.setVisibility(View.INVISIBLE);
        } else {

            rl_dh.setVisibility(View.VISIBLE);
        }


        //点击电话事件
        rl_dh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getCallData refills calls from this row's model; two or more numbers open the
                // picker dialog in mode 0, and one number is dialled straight away.
                getCallData(model);
                if (calls.size() > 1) {
                    showdialog(calls, 0);
                } else {
                    CommonHelper.CALL_Phone(context, calls.get(0));
                }

            }
        });

        //点击发信息事件
        rl_dx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern for messages: several mobile numbers open the picker in mode 1, and
                // one opens an SMS composer addressed through a smsto: URI with an empty body.
                getSmsData(model);
                if (smss.size() > 1) {
                    showdialog(smss, 1);
                } else {
                    Uri uri = Uri.parse("smsto:" + smss.get(0));
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "");
                    context.startActivity(intent);
                }

            }
        });

        node.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {

                // A tap on the row outside the two buttons opens WorkerInfoActivity with the model
                // under the extra "sortmodel".
                Intent intent = new Intent(context, WorkerInfoActivity.class);
                intent.putExtra("sortmodel", model);
                context.startActivity(intent);
            }
        });


        return view;
    }

    /**
     * Fallback avatar chain: first a bitmap read by file name through FileUtil at 200x200 and
     * rounded by 100, then the gender default, and last the asynchronous loader when the
     * attachment id is non-zero.
     */
    private void setDefaultHeadImg(SortModel model, String filename) {
        Bitmap b = FileUtil.getBitmapFromExternal(context, filename,200,200);
        if (b != null) {
            Bitmap b1 = CommonHelper.getRoundedCornerBitmap(b, 100);
            imhead.setImageBitmap(b1);
        } else {

            //判断性别为男或空显示男头像，否则显示女头像
            if (model.getSex() == 2) {
                imhead.setImageResource(R.drawable.head_female);

            } else {
                imhead.setImageResource(R.drawable.head_male);
            }

            if (model.getAccessoriesid() != 0) {

                CallbackImpl imageCallback3 = new CallbackImpl(imhead, String.valueOf(model.getEmployeeid()));
                // A non-null return is a drawable already at hand and replaces the default at
                // once; the CallbackImpl bound to this view and employee id is passed along for
                // the load.
                Drawable cachedImage = loader.loadDrawable(String.valueOf(model.getEmployeeid()), 0, 1, context, imageCallback3);
                if (cachedImage != null) {
                    imhead.setImageDrawable(cachedImage);
                }
            }
        }
    }


    /**
     * Mobile numbers go in first, then landlines, each field split on commas: mobile 138,139 and
     * phone 010 give calls = [138, 139, 010], three entries, so the dialog opens.
     */
    private void getCallData(SortModel model) {

        calls.clear();
        String mobile = model.getMobilephone().trim();
        String tel = model.getPhone().trim();
        if (!TextUtils.isEmpty(mobile)) {

            if (mobile.contains(",")) {

                String[] a = mobile.split(",");
                for (int i = 0; i < a.length; i++) {
                    calls.add(a[i]);
                }
            } else {

                calls.add(mobile);
            }
        }
        if (!TextUtils.isEmpty(tel)) {

            if (tel.contains(",")) {

                String[] a = tel.split(",");
                for (int i = 0; i < a.length; i++) {
                    calls.add(a[i]);
                }
            } else {

                calls.add(tel);
            }
        }
    }

    /**
     * Only the mobile field is used, and it is not checked for emptiness here, because the message
     * button is invisible when it is empty; mobile 138,139 gives smss = [138, 139].
     */
    private void getSmsData(SortModel model) {

        smss.clear();
        final String mobile = model.getMobilephone().trim();
        if (mobile.contains(",")) {

            String[] a = mobile.split(",");
            for (int i = 0; i < a.length; i++) {

                smss.add(a[i]);

            }
        } else {

            smss.add(mobile);
        }
    }


    /**
     * isCall selects the action for a picked number: 0 dials and 1 opens an SMS composer; the
     * dialog closes after either, and the cancel button closes it without acting.
     */
    protected void showdialog(final List<String> nums, final int isCall) {
        //可以选择打电话或者发信息的对话框
        View view = LayoutInflater.from(context).inflate(R.layout.phone_choose_dialog, null);

        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // The offset and full-width size are applied through onWindowAttributesChanged before
        // show, so the dialog opens already in place.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView phoneList = (ListView) view.findViewById(R.id.lv_phone);

        phoneList.setAdapter(new PhoneChooseAdapter(context, 0,
                nums, isCall));

        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (isCall == 0) {
                    CommonHelper
                            .CALL_Phone(context, nums.get(position));
                } else if (isCall == 1) {

                    Uri uri = Uri.parse("smsto:" + nums.get(position));
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "");
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
