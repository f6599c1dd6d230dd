/*
 * Shows one training record's header and loads its evaluation questionnaire from a SOAP service on
 * a background thread, then builds one question view per item. On submit it collects each question
 * view's answer and sends them back through a second SOAP call. Worker threads report back either
 * by posting to mHandler or by calling runOnUiThread, and both paths run on the main thread.
 * trainingBean arrives through the launching Intent, and it must be set before onCreate reaches
 * initData. evaluationBean is written by the load thread and read by setDataToView after
 * REQUEST_SUCCESS arrives.
 */
package jeez.pms.mobilesys.training.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.training.TrainingActivity;
import jeez.pms.mobilesys.training.TrainingBean;
import jeez.pms.view.TextBox;

import org.ksoap2.serialization.SoapObject;

public class TrainingEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btnBack;
    private TextBox txtNo;
    private TextBox txtCourseName;
    private TextBox txtTeacher;
    private TextBox txtSignTime;
    private LinearLayout questionWrapper;
    /**
     * Taken from the "TrainingBean" Intent extra. Its isIsEvaluate flag hides the submit bar and
     * is passed into each single-choice view.
     */
    private TrainingBean trainingBean;
    private LinearLayout btnWrapper;
    private Button btnSubmit;
    /**
     * Written on the load thread in initData. It is read on the main thread only after
     * REQUEST_SUCCESS is delivered, so it is set before that message is sent.
     */
    private EvaluationBean evaluationBean;

    /**
     * The what codes that mHandler handles. The load path sends only REQUEST_SUCCESS; its failures
     * go through runOnUiThread instead.
     */
    private static final int REQUEST_SUCCESS = 0x1;
    private static final int SUBMIT_DATA_SUCCESS = 0x2;
    private static final int SUBMIT_DATA_FAILD = 0x3;


    /**
     * The no-argument Handler binds to the looper of the thread that creates it. The activity is
     * created on the main thread, so handleMessage can touch views and show toasts.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_SUCCESS:// 加载数据成功
                    hideLoadingBar();
                    // A missing trainingBean skips building the question views but still hides the
                    // loading bar.
                    if ((trainingBean != null)) {
                        setDataToView();
                    }
                    break;
                case SUBMIT_DATA_SUCCESS:// 提交数据成功
                    hideLoadingBar();
                    ToastUtil.toastShort(TrainingEvaluateActivity.this, "数据提交成功");
                    // Opens the training screen after a successful submit. This activity is not
                    // finished, so it stays on the back stack.
                    startActivity(new Intent(TrainingEvaluateActivity.this,TrainingActivity.class));
                    break;
                case SUBMIT_DATA_FAILD:// 提交数据失败
                    hideLoadingBar();
                    // obj holds the server's error text from the submit thread. It is null when
                    // ServiceHelper.Invoke threw, and that case falls to the plain failure toast.
                    String message= (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.toastShort(TrainingEvaluateActivity.this, "提交失败："+message);
                    } else {
                        ToastUtil.toastShort(TrainingEvaluateActivity.this, "提交失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_evaluate);
        // The extra is read twice: once to test for null and once to cast it to TrainingBean.
        if (getIntent().getSerializableExtra("TrainingBean")!= null)
            trainingBean = (TrainingBean) getIntent().getSerializableExtra("TrainingBean");
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("评价");
        TextView txtScan = (Button) findViewById(R.id.btn_scan);
        txtScan.setVisibility(View.GONE);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtNo = (TextBox) findViewById(R.id.txt_no);
        txtCourseName = (TextBox) findViewById(R.id.txt_course_name);
        txtTeacher = (TextBox) findViewById(R.id.txt_teacher);
        txtSignTime = (TextBox) findViewById(R.id.txt_sign_time);
        questionWrapper = (LinearLayout) findViewById(R.id.question_wrapper);
        btnWrapper = (LinearLayout) findViewById(R.id.ll_bt);
        // An already evaluated training hides the whole button bar, so nothing can be submitted
        // again.
        if (trainingBean.isIsEvaluate()) {
            btnWrapper.setVisibility(View.GONE);
        }
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        // Runs after every view is looked up, because initData writes into the TextBox fields.
        initData();
    }

    /**
     * Fills the header from trainingBean straight away, then fetches the questionnaire with
     * GetEvaluationContent on a new thread. Success stores evaluationBean and sends
     * REQUEST_SUCCESS. Every failure hides the loading bar and shows a toast on the UI thread.
     */
    private void initData() {
        txtNo.setText(trainingBean.getBillNo());
        txtCourseName.setText(trainingBean.getCourseName());
        txtTeacher.setText(trainingBean.getTeacher());
        txtSignTime.setText(trainingBean.getSignTime());
        // Without a network the header stays filled but no questions load and no loading bar is
        // shown.
        if (!isNetworkAvaliable())
            return ;

        // The map is final so the worker thread can read it. It carries the configured database
        // number, the user id and the training application id.
        final HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(this,"DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(this,"UserID"));
        map.put("TrainApplyID", trainingBean.getTrainApplyID());
        loading(this,"正在加载数据...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // If Invoke throws, soapObj stays null, so the response handling below is skipped
                // after the error toast.
                SoapObject soapObj = null;
                try {
                    soapObj = ServiceHelper.Invoke("GetEvaluationContent", map, TrainingEvaluateActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingBar();
                            ToastUtil.toastShort(TrainingEvaluateActivity.this, "请求数据失败");
                        }
                    });
                }
                if (soapObj != null) {
                    String soapMessage = soapObj.getProperty(0).toString();
                    if (!TextUtils.isEmpty(soapMessage)) {
                        // "anyType{}" is how ksoap2 renders an empty result element, and it is
                        // treated as a failed request.
                        if (soapMessage.equals("anyType{}")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingBar();
                                    ToastUtil.toastShort(TrainingEvaluateActivity.this, "请求数据失败");
                                }
                            });
                        } else {
                            try {
                                final ResponseResult result = XmlHelper
                                        .deResponseResultSerialize(soapMessage);
                                if (result.isSuccess()) {// 成功
                                    EvaluationBean bean = new EvaluationBean();
                                    // The freshly constructed bean is replaced at once by the one
                                    // parsed from result.toString().
                                    bean = XmlHelper.deEvaluationBeanSerialize(result.toString());
                                    evaluationBean = bean;
                                    mHandler.sendEmptyMessage(REQUEST_SUCCESS);
                                } else {// 失败
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            hideLoadingBar();
                                            ToastUtil.toastShort(TrainingEvaluateActivity.this,
                                                    result.getErrorMessage());
                                        }
                                    });
                                }
                            } catch (final Exception e) {// 返回的不是ResponseResult类型
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        hideLoadingBar();
                                        ToastUtil.toastShort(TrainingEvaluateActivity.this,e.toString());
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    private void setDataToView() {
        if (evaluationBean.getContentList() != null) {
            if (evaluationBean.getContentList().size() > 0) {
                for (ContentBean bean :
                        evaluationBean.getContentList()) {
                    // Numbers the questions from 1 in list order; for example, the third item gets
                    // No 3. indexOf returns the first equal element's position.
                    bean.setNo(evaluationBean.getContentList().indexOf(bean)+1);
                    // Type 1 becomes a single-choice view and type 2 a question-and-answer view.
                    // Items of any other type get no view, so they are left out of the submit.
                    if (bean.getType() == 1) {//单选
                        SingleCheckQuestionView questionView = new SingleCheckQuestionView(this,trainingBean.isIsEvaluate());
                        questionView.setData(bean);
                        questionWrapper.addView(questionView);
                    } else if (bean.getType() == 2) {//问答
                        QAQuestionView questionView = new QAQuestionView(this);
                        questionView.setData(bean);
                        questionWrapper.addView(questionView);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (!isNetworkAvaliable())
                    return;
                // Builds the payload from whatever the question views currently hold. It does not
                // reread evaluationBean.
                final EvaluationResultBean resultBean = new EvaluationResultBean();
                List<EvaluationResultBean.EvaluationItemBean> itemBeanList = new ArrayList<>();
                if (v.getId() == R.id.btn_submit) {
                    for (int i = 0; i < questionWrapper.getChildCount(); i++) {
                        // Every child of questionWrapper must be a BaseQuestionView, or this cast
                        // throws on the main thread.
                        BaseQuestionView questionView = (BaseQuestionView) questionWrapper.getChildAt(i);
                        if (questionView != null) {
                            if (questionView.getData() != null) {
                                // A view that returns null data is left out. Each kept item is
                                // stamped with this training's TrainApplyID.
                                EvaluationResultBean.EvaluationItemBean itemBean = questionView.getData();
                                itemBean.setTrainApplyID(trainingBean.getTrainApplyID());
                                itemBeanList.add(itemBean);
                            }
                        }
                    }
                }
                // When no view returns data, nothing is sent and the user sees no message.
                if (itemBeanList.size() > 0) {
                    resultBean.setQuestionList(itemBeanList);


                        final HashMap<String,Object> map = new HashMap<String, Object>();
                        map.put("DbName", CommonHelper.getConfigSingleStringKey(this,"DbNumber"));
                        map.put("UserID", CommonHelper.getConfigSingleIntKey(this,"UserID"));
                        // The whole result bean is serialized to XML and sent as the single
                        // EVRecords parameter.
                        map.put("EVRecords",XmlHelper.serialize(resultBean));
                        loading(this,"正在提交数据...");
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                SoapObject soapObj = null;
                                try {
                                    soapObj = ServiceHelper.Invoke("SubmitEvaluationResult", map, TrainingEvaluateActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Sends the failure code without obj, so the handler shows the
                                    // plain failure toast.
                                    mHandler.sendEmptyMessage(SUBMIT_DATA_FAILD);
                                }
                                if (soapObj != null) {
                                    String soapMessage = soapObj.getProperty(0).toString();
                                    if (!TextUtils.isEmpty(soapMessage)) {
                                        if (soapMessage.equals("anyType{}")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoadingBar();
                                                    ToastUtil.toastShort(TrainingEvaluateActivity.this, "提交数据失败");
                                                }
                                            });
                                        } else {
                                            try {
                                                final ResponseResult result = XmlHelper
                                                        .deResponseResultSerialize(soapMessage);
                                                if (result.isSuccess()) {// 成功
                                                    // Success and server-reported failure go through
                                                    // mHandler. An empty response and a parse error are
                                                    // handled directly with runOnUiThread.
                                                    mHandler.sendEmptyMessage(SUBMIT_DATA_SUCCESS);
                                                } else {// 失败
                                                    Message message = mHandler.obtainMessage();
                                                    message.what = SUBMIT_DATA_FAILD;
                                                    message.obj = result.getErrorMessage();
                                                    mHandler.sendMessage(message);
                                                }
                                            } catch (final Exception e) {// 返回的不是ResponseResult类型
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        hideLoadingBar();
                                                        ToastUtil.toastShort(TrainingEvaluateActivity.this,e.toString());
                                                    }
                                                });
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }).start();

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued success messages so that their toast and navigation do not run after the
        // activity is destroyed.
        mHandler.removeMessages(REQUEST_SUCCESS);
        mHandler.removeMessages(SUBMIT_DATA_SUCCESS);
        super.onDestroy();
    }
}
