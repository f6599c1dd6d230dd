/*
 * A bottom-anchored dialog for adding another approver to one approval message, either ahead of or
 * after the current user. The message id comes in through the arguments set by create. The radio
 * group sets mAddApproveType. The person row opens a worker picker whose result arrives in
 * onActivityResult and fills selectedUsers. The confirm button sends the type, the remark and the
 * users in a BillAddApproveAsync task. On success it shows a toast, dismisses and calls the
 * listener with true; on failure it only hides the loading and shows the returned message, so the
 * dialog stays open for another try.
 */
package jeez.pms.ui.global.dialog;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import jeez.pms.asynctask.approval.BillAddApproveAsync;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.utils.ToastUtil;
import jeez.pms.utils.loading.LoadingUtils;

/**
 * 加签弹窗
 */
public class AddApproveDialog extends DialogFragment {
    private RadioGroup rgAddApproveWay;
    private LinearLayout llAddApprovePerson;
    private TextView tvAddApprovePerson;
    private TextView tvAddApproveWayTips;
    private EditText etAddApproveRemark;
    private Button btnAddApproveConfirm;
    private ImageView ivAddApproveClose;

    /**
     * Comma-separated user ids from the picker; null until a pick returns a non-empty id, and
     * passed to the task as it stands.
     */
    private String selectedUsers;
    /**
     * Matched in onActivityResult so only the picker's result updates the selection.
     */
    private final int REQUEST_CODE_PERSON = 1001;

    private static final String EXTRA_KEY_MSG_ID = "msgId";

    /**
     * 1 when the first radio option is checked, 2 for the second; it stays 1 until the listener
     * sees a change.
     */
    private int mAddApproveType = 1;

    private AddApproveListener listener;

    /**
     * 加签回调接口
     */
    public interface AddApproveListener {
        /**
         * In the shown code this is only called with true, after a successful submit; closing or a
         * failed submit never calls it.
         */
        void onAfterDismiss(boolean success);
    }

    public AddApproveListener getListener() {
        return listener;
    }

    public void setListener(AddApproveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomRoundDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists: clearing the decor padding and using MATCH_PARENT
        // width lets the sheet span the screen bottom edge to edge.
        Window window = getDialog().getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_approver_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rgAddApproveWay = view.findViewById(R.id.rgAddApproveWay);
        llAddApprovePerson = view.findViewById(R.id.llAddApprovePerson);
        tvAddApprovePerson = view.findViewById(R.id.tvAddApprovePerson);
        tvAddApproveWayTips = view.findViewById(R.id.tvAddApproveWayTips);
        etAddApproveRemark = view.findViewById(R.id.etAddApproveRemark);
        btnAddApproveConfirm = view.findViewById(R.id.btnAddApproveConfirm);
        ivAddApproveClose = view.findViewById(R.id.ivAddApproveClose);

        rgAddApproveWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbAddApproveBefore) {
                    mAddApproveType = 1;
                    tvAddApproveWayTips.setText("加签后，流程先由被加签人审批，再由我审批");
                } else if (checkedId == R.id.rbAddApproveAfter) {
                    mAddApproveType = 2;
                    tvAddApproveWayTips.setText("加签后，流程执行同意，再由被加签人审批");
                }
            }
        });

        ivAddApproveClose.setOnClickListener(v -> dismiss());

        llAddApprovePerson.setOnClickListener(v -> {
            // The signed-in user's id from config, sent as ExcludeIds; an absent value turns into
            // the text "null" through the string concatenation.
            Integer userID = CommonHelper.getConfigSingleIntKey(getActivity(), "UserID");
            Intent intent = new Intent(getActivity(), WorkerSelectActivity.class);
            intent.putExtra("param", "more");
            intent.putExtra("title", "选择用户");
            intent.putExtra("select", "2");
            intent.putExtra("ExcludeIds", userID + "");
            // Started from the fragment, not the activity, so the result is delivered to this
            // fragment's onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_PERSON);
        });

        btnAddApproveConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddApprove();
            }
        });
    }

    private void submitAddApprove() {
        // Shown before the task starts; both the ok and fail listeners hide it, so every outcome
        // the task reports clears the spinner.
        ProgressDialog dialog = LoadingUtils.showLoading(getActivity(), "加载中...");
        // Needs the dialog to come from create; otherwise getArguments returns null and this line
        // throws.
        int msgId = getArguments().getInt(EXTRA_KEY_MSG_ID);
        BillAddApproveAsync billAddApproveAsync = new BillAddApproveAsync(getActivity());
        billAddApproveAsync.setMsgID(msgId);
        billAddApproveAsync.setAddApproveType(mAddApproveType);
        billAddApproveAsync.setOpinion(etAddApproveRemark.getText().toString());

        billAddApproveAsync.setSelectedUsers(selectedUsers);
        billAddApproveAsync.okListenerSource.addListener((source, result) -> {
            LoadingUtils.hideLoading(dialog);
            ToastUtil.showToast(getActivity(), "加签成功");
            dismiss();

            if (listener != null) {
                listener.onAfterDismiss(true);
            }
        });
        // Failure hides the loading but leaves the dialog and its inputs in place; a non-null
        // result is cast to String for the toast.
        billAddApproveAsync.failListenerSource.addListener((source, result) -> {
            LoadingUtils.hideLoading(dialog);
            if (result != null) {
                ToastUtil.showToast(getActivity(), (String) result);
            }
        });

        billAddApproveAsync.execute();
    }

    public static AddApproveDialog create(int msgId) {
        AddApproveDialog addApproveDialog = new AddApproveDialog();

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_KEY_MSG_ID, msgId);
        addApproveDialog.setArguments(bundle);
        return addApproveDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERSON) {
            // A picker closed without a result gives null data and leaves the earlier selection as
            // it was.
            if (data == null) return;
            String userId = data.getStringExtra("id");
            String userName = data.getStringExtra("name");
            // The shown name updates even when the id is empty, while selectedUsers then keeps its
            // previous value.
            tvAddApprovePerson.setText(userName);
            if (!TextUtils.isEmpty(userId)) {
                // The picker joins ids with semicolons; for example "12;34" becomes "12,34" before
                // it is stored.
                selectedUsers = userId.replaceAll(";", ",");
            }
        }
    }
}
