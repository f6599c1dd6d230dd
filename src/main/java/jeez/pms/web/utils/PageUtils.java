/*
 * Turns navigation requests from the web layer into native Android screen launches, picking the
 * target activity from routes, entity ids, content types and the server API version. Function
 * tiles go through gotoFuncByWebRoute, which may first run autoLogin and then calls
 * realGotoFuncByWebRoute. Message and approval items go through gotoApprovalBillByH5Info, then
 * gotoApprovalBillByEntityID, and finally gotoDefaultBill when no dedicated screen fits.
 * gotoFunctionByEntityID and gotoProcessBill map ids or workflow numbers to screens. State is
 * shared through statics: SelfInfo.IsAutoLogin keeps a second auto-login from starting,
 * Config.ApiVersion selects between screen generations, and Config.WfWorkFlowDefID hands a
 * workflow id to route screens. checkVisitorVehicle and autoLogin do their network calls on new
 * threads and launch activities from those threads.
 */
package jeez.pms.web.utils;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jeez.pms.bean.Announce;
import jeez.pms.bean.Email;
import jeez.pms.bean.LicenseBorrow;
import jeez.pms.bean.Message;
import jeez.pms.bean.MyCalendar;
import jeez.pms.bean.OutWork;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.WfWorkflowBean;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DynamicDomainNameParse;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.ArticleWages.ArticleListActivity;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CheckExamineActivity;
import jeez.pms.mobilesys.CheckWorkActivity;
import jeez.pms.mobilesys.ComplainActivity;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.mobilesys.LegacyProject.LegacyProjectActivity;
import jeez.pms.mobilesys.LoginActivity;
import jeez.pms.mobilesys.MeetingRoomActivity;
import jeez.pms.mobilesys.Payment.CollectionListActivity;
import jeez.pms.mobilesys.PostRemind.PostRemindActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.UpdateActiveService;
import jeez.pms.mobilesys.VehicleRequestActivity;
import jeez.pms.mobilesys.WhCheckActivity;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.agentweb.WebActivity;
import jeez.pms.mobilesys.announces.AnnounceDetailsActivity;
import jeez.pms.mobilesys.attendance.AttendanceActivity;
import jeez.pms.mobilesys.attendance.AttendanceNewActivity;
import jeez.pms.mobilesys.baoxiaodan.FeiyongBaoxiaodanActivity;
import jeez.pms.mobilesys.baoxiaodan.TravelBillActivity;
import jeez.pms.mobilesys.bookborrow.BookBorrowActivity;
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.calendar.CalendarActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.decorate.AcceptanceInfoActivity;
import jeez.pms.mobilesys.decorate.DecorateActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.emails.EmailActivity;
import jeez.pms.mobilesys.emails.EmailDetailsActivity;
import jeez.pms.mobilesys.expressdelivery.ExpressDeliveryCollectionActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspecproblem.InspectionProblem;
import jeez.pms.mobilesys.inspection.EquipmentActivity;
import jeez.pms.mobilesys.inspection.EquipmentBillActivity;
import jeez.pms.mobilesys.inspection.EquipmentCycleActivity;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.knowlege.KnowledgeActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseReturnActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.message.MessageActivity;
import jeez.pms.mobilesys.message.SendMessageActivity;
import jeez.pms.mobilesys.outwork.StartOutWorkActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.planmanage.AddPlanCompletionActivity;
import jeez.pms.mobilesys.planmanage.PlanListActivity;
import jeez.pms.mobilesys.publicity.PublicityInfoActivity;
import jeez.pms.mobilesys.publicity.PublicityListActivity;
import jeez.pms.mobilesys.qualification.QualificationInfoActivity;
import jeez.pms.mobilesys.qualification.QualificationListActivity;
import jeez.pms.mobilesys.roomselector.OrgSelect2Activity;
import jeez.pms.mobilesys.tiaoban.NewTiaoBanActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.torch.TorchInfoActivity;
import jeez.pms.mobilesys.torch.TorchListActivity;
import jeez.pms.mobilesys.training.TrainingActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.work.MyProcessActivity;
import jeez.pms.mobilesys.work.NewFlowInfoActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;
import jeez.pms.shortcutbadger.ShortcutBadger;
import jeez.pms.web.pojo.WebApprovalBillParams;
import jeez.pms.web.pojo.WebFunctionParams;
import jeez.pms.web.pojo.WebProcessBillParams;
import jeez.pms.web.route.WebRoute;

import org.ksoap2.serialization.SoapObject;

public class PageUtils {
    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000). autoLogin uses it as both the connect
     * timeout and the read timeout.
     */
    private static final int TIMEOUT = 1000 * 60 * 5;
    /**
     * When a function's route equals this value, the screen is looked up by UIMainID instead of by
     * route name.
     */
    private static final String ROUTE_BILL = "Bill";

    /**
     * Extra keys shared with the launched activities. A target screen must read them under exactly
     * these strings.
     */
    public static final String EXTRA_KEY_BILL_TYPE = "BillType";
    public static final String EXTRA_KEY_TYPE = "Type";
    public static final String EXTRA_KEY_APP_CALLBACK_NAME = "AppCallbackName";

    /**
     * Entry point for a function tile. It reads the "IsNonetLogin" preference (a login made
     * without network) and checks connectivity. When that flag is set and the network is now up,
     * it runs autoLogin, which calls realGotoFuncByWebRoute only after the login succeeds. When
     * SelfInfo.IsAutoLogin is already true in that case, the call does nothing, so a repeated tap
     * does not start a second login. In every other combination it navigates straight away.
     */
    public static void gotoFuncByWebRoute(Activity activity, WebFunctionParams params) {
        SharedPreferences preferences = activity.getSharedPreferences("Config", Activity.MODE_PRIVATE);
        boolean isNetLogin = preferences.getBoolean("IsNonetLogin", false);
        boolean result = CommonHelper.isConnectNet(activity);
        if (isNetLogin) {
            if (result) {// 有网络时自动登录
                if (!SelfInfo.IsAutoLogin) {
                    autoLogin(activity, params);
                }
            } else {
                realGotoFuncByWebRoute(activity, params);
            }
        } else {
            realGotoFuncByWebRoute(activity, params);
        }
    }

    /**
     * Resolves WebFunctionParams to an activity. A non-empty link always wins and opens the in-app
     * browser. Otherwise the route is looked up, and the switch adjusts the target class and
     * extras. A network check then blocks every route not marked as usable offline, and an
     * optional callback name is forwarded. A null route launches nothing and shows no message.
     */
    private static void realGotoFuncByWebRoute(Activity activity, WebFunctionParams params) {
        Intent intent = new Intent();
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front instead
        // of stacking a new copy. Branches that replace the intent lose these flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String name = params.getName();
        String link = params.getLink();
        String route = params.getRoute();
        int uiMainID = params.getUIMainID();
        // Any non-empty link bypasses the route lookup and the network check below. The page title
        // goes in both as "Tital" and as "titleName", and "canFinishWeb" lets the web screen close
        // itself.
        if (!TextUtils.isEmpty(link)) {
            intent.setClass(activity, WebActivity.class);
            intent.putExtra("Tital", name);
            intent.putExtra("Url", link);
            intent.putExtra("IsHiddenNav", params.getIsHiddenNav());
            intent.putExtra("titleName", params.getName());
            intent.putExtra("canFinishWeb", true);
            activity.startActivity(intent);
            return;
        }
        WebRoute webRoute;
        // For example, route "Bill" with UIMainID 208 resolves through getRouteByUIMainID, while
        // any other route string is matched by name.
        if (TextUtils.equals(ROUTE_BILL, route)) {
            webRoute = WebRoute.getRouteByUIMainID(uiMainID);
        } else {
            webRoute = WebRoute.getRouteByName(route);
        }
        if (webRoute != null) {
            // When the route has no class, the intent stays without a target. Only the switch
            // cases that call setClass, or that hand off and return, give it one.
            if (webRoute.getClazz() != null) {
                intent.setClass(activity, webRoute.getClazz());
            }
            // Starts false, so every route gets the network check unless its case sets this to
            // true.
            boolean isFunction = false;
            switch (webRoute) {
                case WEB_ROUTER_INSPECTION_TASK:
                case WEB_ROUTER_INSPECTION_CYCLE_TASK:
                    // Chooses the inspection screen by server API version. For example, ApiVersion
                    // 41110 gives EquipmentActivity, 41111 or higher gives EquipmentCycleActivity,
                    // and anything below 41108 gives EquipmentBillActivity.
                    if (Config.ApiVersion >= 41108) {
                        if (Config.ApiVersion < 41111) {
                            intent.setClass(activity, EquipmentActivity.class);
                        } else {
                            intent.setClass(activity, EquipmentCycleActivity.class);
                        }
                    } else {
                        intent.setClass(activity, EquipmentBillActivity.class);
                    }
                    // The missing break is deliberate: the inspection tasks reach the isFunction =
                    // true assignment below, so they open even without a network.
                    intent.putExtra("checkTipsDialog", true);
                    // 继续执行下面的分支，不检查网络
                case WEB_ROUTER_METER_READING:
                case WEB_ROUTER_FREE_INSPECTION:
                case WEB_ROUTER_CHECKLIST:
                    isFunction = true;
                    break;
                case WEB_ROUTER_NEW_MOBILE_PUNCH:
                    // The old attendance branch builds a fresh Intent, so that launch goes without
                    // the CLEAR_TOP and SINGLE_TOP flags set above.
                    if (CommonUtils.NewMobileAttendance) {
                        intent.setClass(activity, AttendanceNewActivity.class);
                    } else {
                        intent = new Intent(activity, AttendanceActivity.class);
                    }
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
                case WEB_ROUTER_DEVICE_MAINTAIN:
                case WEB_ROUTER_DEVICE_REPAIR:
                    intent.putExtra("checkTipsDialog", true);
                    break;
                // checkVisitorVehicle queries the server itself and starts the screen on its own
                // thread, so this returns before the network check and before the callback extra
                // is added.
                case WEB_ROUTER_FKTX:
                    checkVisitorVehicle(activity, intent, 0);
                    return;
                case WEB_ROUTER_PROJECT_CONSTRUCTION:
                    intent.putExtra("Tital", "工程建设");
                    break;
                // Leaves the app for an external package, so the network check and the callback
                // extra do not apply here.
                case WEB_ROUTER_SMART_IRRIGATION:// 智能浇灌 跳转
                    gotoSmartIrrigation(activity);
                    return;
                case WEB_ROUTER_QUALIFICATION_APPLICATION:// 资质申报
                    // ApplyType 1 always goes with EntityID 2275687, and ApplyType 2 with 2275689.
                    // The same pairs appear in gotoFunctionByEntityID and
                    // gotoApprovalBillByEntityID, so they must be changed together.
                    intent.putExtra("ApplyType", 1);
                    intent.putExtra("EntityID", 2275687);
                    break;
                case WEB_ROUTER_ENTERPRISE_SERVICE_APPLICATION:// 企业服务
                    intent.putExtra("ApplyType", 2);
                    intent.putExtra("EntityID", 2275689);
                    break;
                default:
                    break;
            }
            // Connectivity is checked again here and not reused from gotoFuncByWebRoute, because
            // this method is also reached after autoLogin finishes.
            if (!isFunction && !CommonHelper.isConnectNet(activity)) {
                Toast.makeText(activity, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
                return;
            }
            // Forwarded only when present, so the target can tell a missing callback from an empty
            // one by whether the extra exists.
            if (!TextUtils.isEmpty(params.getAppCallbackName())) {
                intent.putExtra(EXTRA_KEY_APP_CALLBACK_NAME, params.getAppCallbackName());
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Asks the PackageManager for another app's launch intent. A null result means the package has
     * no launchable activity, and the user gets a toast. setFlags replaces any flags already on
     * the launch intent with NEW_TASK alone. Any exception during the launch is caught and
     * reported as a toast, so a failure never reaches the caller.
     */
    private static void gotoSmartIrrigation(Activity activity) {
        try {
            Intent intent;
            intent = activity.getPackageManager().getLaunchIntentForPackage("com.example.hlk_sw16_mycolud");
            if (intent != null) {
                intent.putExtra("type", "110");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "未找到应用", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "跳转第三方应用失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps an id to a screen through one if-else chain. The id may be a server entity id or a
     * drawable resource id used as the key of a tile that has no server entity, so the two kinds
     * of value must never be equal. An id that matches nothing launches nothing. The first match
     * wins, so where two branches lead to screens that do similar jobs, only the earlier one can
     * be reached for a given id.
     */
    public static void gotoFunctionByEntityID(final Context context, int entityId) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (entityId == R.drawable.ic_yj_default) { // 邮件
            intent.setClass(context, EmailActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2271904) { // 传输文件
            intent.setClass(context, FileTransActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2271156) { // 公文
            intent.setClass(context, NewAffixActivity.class);
            context.startActivity(intent);
        } else if (entityId == 812) { // 文档
            intent.setClass(context, KnowledgeActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_rcap_default) { // 日程
            intent.setClass(context, CalendarActivity.class);
            context.startActivity(intent);
        } else if (entityId == 874) { // 会议资源分配申请
            intent.setClass(context, MeetingRoomActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2272284) { // 证照借阅申请
            intent.setClass(context, LicenseBorrowActivity.class);
            context.startActivity(intent);
        } else if (entityId == 849) { // 车辆资源分配申请
            intent.setClass(context, VehicleRequestActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2272249) { // 工作日志
            intent.setClass(context, SendJournalActivity.class);
            context.startActivity(intent);
        } else if (entityId == 901) { // 通知公告
            intent.setClass(context, MessageActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2271154) { // 外出申请
            intent.setClass(context, StartOutWorkActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2270783) { // 加班申请
            intent.setClass(context, OvertimeApplyActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2271138) { // 新出差申请
            intent.setClass(context, NewTravelApplyActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2270785) { // 调休
            intent.setClass(context, NewTiaoxiuActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2270774) { // 请假
            intent.setClass(context, VacationApplyActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2272484) { // 调班
            intent.setClass(context, NewTiaoBanActivity.class);
            context.startActivity(intent);
        } else if (entityId == 506) {
            intent.setClass(context, OrgSelectActivity.class);
            context.startActivity(intent);
        } else if (entityId == 510) { // 投诉
            intent.setClass(context, ComplainActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2270392) { // 设备维修
            intent.setClass(context, DeviceMaintainActivity.class);
            // "checkTipsDialog" is passed to the device repair and device maintenance screens, in
            // the same way realGotoFuncByWebRoute does for the matching routes.
            intent.putExtra("checkTipsDialog", true);
            context.startActivity(intent);
        } else if (entityId == 2270395) { // 设备保养
            intent.setClass(context, DeviceActivity.class);
            intent.putExtra("checkTipsDialog", true);
            context.startActivity(intent);
        } else if (entityId == 2270077) {
            intent.setClass(context, CheckWorkActivity.class);
            intent.putExtra("mode", 1);
            context.startActivity(intent);
        } else if (entityId == 2270105) {
            intent.setClass(context, WhCheckActivity.class);
            context.startActivity(intent);
        } else if (entityId == 648) { // 新物品申购申请
            intent.setClass(context, NewMaterialBillActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2271976) { // 员工申请材料审核
            intent.setClass(context, CheckExamineActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2273125) { // 装饰验收申请
            intent.setClass(context, DecorateInspectActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2270362) { // 商务管理
            intent.setClass(context, BusinessManageActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2270950) { // 工作日志
            intent.setClass(context, WorkLogActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2271944) { // 遗留项目申请
            intent.setClass(context, LegacyProjectActivity.class);
            context.startActivity(intent);
        } else if (entityId == 2271876) { // 费用报销
            // When the reimbursement H5 address is configured, the web container opens it under
            // the title in "Tital". Otherwise the native form opens. The travel bill and visitor
            // vehicle branches below follow the same pattern.
            if (!TextUtils.isEmpty(CommonUtils.FYBXDH5URL)) {
                intent.setClass(context, HousekeeperCommunication.class);
                intent.putExtra("Tital", "费用报销");
                intent.putExtra("H5Link", CommonUtils.FYBXDH5URL);
                context.startActivity(intent);
            } else {
                intent.setClass(context, FeiyongBaoxiaodanActivity.class);
                context.startActivity(intent);
            }
        } else if (entityId == 2272019) { // 差旅费报销单
            if (!TextUtils.isEmpty(CommonUtils.CLFBXDH5URL)) {
                intent.setClass(context, HousekeeperCommunication.class);
                intent.putExtra("Tital", "差旅费报销");
                intent.putExtra("H5Link", CommonUtils.CLFBXDH5URL);
                context.startActivity(intent);
            } else {
                intent.setClass(context, TravelBillActivity.class);
                context.startActivity(intent);
            }
        } else if (entityId == 2272380) { // 外勤考勤
            if (CommonUtils.NewMobileAttendance) {
                intent.setClass(context, AttendanceNewActivity.class);
            } else {
                // A fresh Intent here, as in realGotoFuncByWebRoute, drops the CLEAR_TOP and
                // SINGLE_TOP flags for the old attendance screen.
                intent = new Intent(context, AttendanceActivity.class);
            }
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_jhgl_default) { // 计划管理
            intent.setClass(context, PlanListActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_kdds_default) { // 快递代收
            intent.setClass(context, ExpressDeliveryCollectionActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_gjgt_default) { // 管家沟通
            intent.setClass(context, HousekeeperCommunication.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_gljsc_default) { // 管理驾驶舱
            intent.setClass(context, HousekeeperCommunication.class);
            intent.putExtra("Tital", "管理驾驶舱");
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_gcjs_default) { // 工程建设
            intent.setClass(context, HousekeeperCommunication.class);
            intent.putExtra("Tital", "工程建设");
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_training_default) { // 培训课程
            intent.setClass(context, TrainingActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.shoukuan) { // 收款
            intent.setClass(context, CollectionListActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.job_fqlc) { //发起流程
            intent.setClass(context, MyProcessActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_xunjianproblem_default) { //巡检问题
            intent.setClass(context, InspectionProblem.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_fktxcl_default) { //访客通行车辆
            if (!TextUtils.isEmpty(CommonUtils.FKTXCLH5URL)) {
                intent.setClass(context, HousekeeperCommunication.class);
                intent.putExtra("Tital", "访客通行车辆");
                intent.putExtra("H5Link", CommonUtils.FKTXCLH5URL);
                context.startActivity(intent);
            } else {
                // Passes entity id 0, so checkVisitorVehicle skips the direct entity match and
                // only filters by process service.
                checkVisitorVehicle(context, intent, 0);
            }
        } else if (entityId == R.drawable.ic_fjsb_default) { //房间设备
            // OrgSelect2Activity.show does its own launch, so the prepared intent is unused on
            // this path.
            OrgSelect2Activity.show(context);
        } else if (entityId == R.drawable.ic_zxsq_default) { //装修申请
            intent.setClass(context, DecorateActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_qyxc_default) { //宣传
            intent.setClass(context, PublicityListActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_hjbsq_default) {
            intent.setClass(context, TorchListActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_zzsb_default) { //资质申报
            intent.setClass(context, QualificationListActivity.class);
            intent.putExtra("ApplyType", 1);
            intent.putExtra("EntityID", 2275687);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_qyfw_default) { //企业服务
            intent.setClass(context, QualificationListActivity.class);
            intent.putExtra("ApplyType", 2);
            intent.putExtra("EntityID", 2275689);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_gzt_default) { //工资条
            intent.setClass(context, ArticleListActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_kjpg_default) { //快捷派工
            intent.setClass(context, DispatchKJActivity.class);
            context.startActivity(intent);
        } else if (entityId == R.drawable.ic_pzjc_default) {
            // A non-zero id makes checkVisitorVehicle first look for a workflow whose DataEntityID
            // equals 2000000007 before falling back to the service filter.
            checkVisitorVehicle(context, intent, 2000000007);
        }
    }

    /**
     * Opens the detail screen for a message or approval item from the web layer. ContentType is
     * parsed as an int, so a null or non-numeric value throws NumberFormatException to the caller.
     * The content types for email, announcement and calendar are checked before the entity ids. A
     * matched case deserialises params.getContent() with Gson and opens its screen for result
     * 1002. Anything unmatched is decoded from ExtendData and passed to
     * gotoApprovalBillByEntityID.
     */
    public static void gotoApprovalBillByH5Info(Activity activity, WebApprovalBillParams params) {
        boolean gotoExtend = false;
        Gson gson = new Gson();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int contentType = Integer.parseInt(params.getContentType());
        int entityId = params.getEntityID();
        int msgDataType = params.getMsgDataType();
        // Message data type 5 is treated as 1 from here on. For example, an item with MsgDataType
        // 5 is launched with Type 1, and the ExtendData path also receives 1.
        if (params.getMsgDataType() == 5) {
            msgDataType = 1;
        }
        intent.putExtra(EXTRA_KEY_TYPE, msgDataType);
        // Content types -1, -4 and -5 all open the email detail screen. Only the combination of
        // type 3 and content type -4 also sets "box" to "1".
        if (contentType == -1 || contentType == -4 || contentType == -5) { // 邮件
            Email email = gson.fromJson(params.getContent(), Email.class);
            email.setImportanceName(email.getImportanceName());
            bundle.putSerializable("email", email);
            intent.setClass(activity, EmailDetailsActivity.class);
            // Lowers the launcher badge by one, and only while it is positive. For example, a
            // count of 3 becomes 2, and a count of 0 is left alone, so the badge never goes
            // negative.
            if (ShortcutBadger.Badge_Count > 0) {
                ShortcutBadger.applyCount(activity, ShortcutBadger.Badge_Count - 1);
            }
            if (msgDataType == 3 && contentType == -4) {
                bundle.putString("box", "1");
            }
            gotoExtend = true;
        } else if (contentType == 881) { // 公告
            Announce announce = gson.fromJson(params.getContent(), Announce.class);
            bundle.putSerializable("announce", announce);
            intent.setClass(activity, AnnounceDetailsActivity.class);
            if (ShortcutBadger.Badge_Count > 0) {
                ShortcutBadger.applyCount(activity, ShortcutBadger.Badge_Count - 1);
            }
            gotoExtend = true;
        } else if (contentType == 2271098) { // 日程
            MyCalendar calendar =  gson.fromJson(params.getContent(), MyCalendar.class);
            bundle.putSerializable("Calendar", calendar);
            // The participants are stored again under their own key in addition to being inside
            // the Calendar object, and "FromMyApprove" tells the calendar screen where it was
            // opened from.
            bundle.putSerializable("joins", calendar.getJoins());
            bundle.putBoolean("FromMyApprove", true);
            intent.setClass(activity, NewCalendarActivity.class);
            if (ShortcutBadger.Badge_Count > 0) {
                ShortcutBadger.applyCount(activity, ShortcutBadger.Badge_Count - 1);
            }
            gotoExtend = true;
        } else if (entityId == 2276630) {
            intent.setClass(activity, HousekeeperCommunication.class);
            intent.putExtra("Tital", params.getSubject());
            intent.putExtra("EntityID", params.getEntityID());
            gotoExtend = true;
        } else if (entityId == 902) { // 留言
            Message message = gson.fromJson(params.getContent(), Message.class);
            bundle.putSerializable("msg", message);
            intent.setClass(activity, SendMessageActivity.class);
            gotoExtend = true;
        } else if (entityId == 2271154 && msgDataType == 3) { // 外出申请
            OutWork outWork = gson.fromJson(params.getContent(), OutWork.class);
            bundle.putSerializable("OutWork", outWork);
            bundle.putSerializable(EXTRA_KEY_BILL_TYPE, msgDataType);
            intent.setClass(activity, StartOutWorkActivity.class);
            gotoExtend = true;
        }
        if (gotoExtend) {
            intent.putExtras(bundle);
            // Request code 1002 is shared with gotoApprovalBillByEntityID and gotoDefaultBill, so
            // the calling activity handles every return in one place.
            activity.startActivityForResult(intent, 1002);
        } else {
            // ExtendData 格式：实体ID,KID
            String extendData = params.getExtendData();
            // ExtendData holds "entityId,KID". For example, "2270774,15" gives entity 2270774 and
            // KID 15. The entity decoded here, not params.getEntityID(), decides the screen. A
            // missing comma throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
            // NumberFormatException. An empty string opens nothing.
            if (!TextUtils.isEmpty(extendData)) {
                String[] msgData = extendData.split(",");
                int er = Integer.parseInt(msgData[0]);
                int k = Integer.parseInt(msgData[1]);
                gotoApprovalBillByEntityID(activity, params, params.getMsgID(), er, k, params.getSourceID(), msgDataType);
            }
        }
    }

    /**
     * Builds one intent with the common approval extras (MsgID, KID, SourceID, Type, flags,
     * UIMainID), then a switch on the entity id chooses the screen. Some cases fall back to the
     * generic flow form when the server API version or UIMainID does not fit. Those fallbacks use
     * the overload that forces type 1, while unknown entities keep the caller's type. Every launch
     * uses request code 1002.
     */
    private static void gotoApprovalBillByEntityID(Activity activity, WebApprovalBillParams params, int msgID, int entityId, int kid, String sourceId, int type) {
        Boolean isFinish = false;
        // The bill counts as finished when the approval status text contains the completion word.
        // A null or empty status leaves it false.
        if (!TextUtils.isEmpty(params.getAproveStatus()) && params.getAproveStatus().contains("完成")) {
            isFinish = true;
        }
        Intent intent = new Intent();
        intent.putExtra("MsgID", msgID);
        intent.putExtra("KID", kid);
        intent.putExtra("SourceID", sourceId);
        intent.putExtra("Type", type);
        intent.putExtra("IsCommunicate", params.isIsCommunicate() ? 1 : 0);
        intent.putExtra("ReadOnly", params.isReadOnly() ? 1 : 0);
        intent.putExtra("IsFinish", isFinish);
        intent.putExtra("undeal_isQD", params.getIsQD());
        // UIMainID is sent as a string, even though params holds it as an int.
        intent.putExtra("EXTRA_UI_MAIN_ID", String.valueOf(params.getUIMainID()));
        switch (entityId) {
            case 462:
                String uiMainId = String.valueOf(params.getUIMainID());
                // The acceptance screen opens only for UIMainID 208 on API version 41001 or
                // higher. Entity 464 below needs 41002. In all other cases the generic form opens.
                if (!TextUtils.isEmpty(uiMainId) && uiMainId.equals("208") && Config.ApiVersion >= 41001) {
                    intent.setClass(activity, AcceptanceInfoActivity.class);
                    intent.putExtra("EntityID", entityId);
                } else {
                    // The six-argument overload sends type 1 no matter which type this method was
                    // given.
                    gotoDefaultBill(activity, params, msgID, entityId, kid, sourceId);
                    return;
                }
                break;
            case 464:
                uiMainId = String.valueOf(params.getUIMainID());
                if (!TextUtils.isEmpty(uiMainId) && uiMainId.equals("208") && Config.ApiVersion >= 41002) {
                    intent.setClass(activity, AcceptanceInfoActivity.class);
                    intent.putExtra("EntityID", entityId);
                } else {
                    gotoDefaultBill(activity, params, msgID, entityId, kid, sourceId);
                    return;
                }
                break;
            case 506:
                intent.putExtra("IfDownload", 1);
                intent.putExtra("Suspended", params.getSuspended());
                intent.putExtra("AproveStatus", params.getAproveStatus());
                // Only type 1 gets the acceptance flag and the contact-change extras. From API
                // version 40906 the flag comes from UIMainID equal to 401; on older servers it
                // comes from the subject containing the acceptance word.
                if (type == 1) {
                    boolean isYanShou;
                    if (Config.ApiVersion >= 40906) {
                        isYanShou = TextUtils.equals(String.valueOf(params.getUIMainID()), "401");
                    } else {
                        isYanShou = params.getSubject().contains("验收");
                    }
                    intent.putExtra("YanShou", isYanShou ? 1 : 0);
                    intent.putExtra("CanAlterContact", params.getCanAlterContact());
                    intent.putExtra("checkTipsDialog", true);
                }
                intent.setClass(activity, DispatchInfoActivity.class);
                break;
            case 510:
                intent.setClass(activity, ComplainActivity.class);
                intent.putExtra("Suspended", params.getIsSuspend());
                intent.putExtra("checkTipsDialog", true);
                break;
            case 648:
                intent.setClass(activity, NewMaterialBillActivity.class);
                break;
            case 849:
                intent.setClass(activity, VehicleRequestActivity.class);
                break;
            case 874:
                intent.setClass(activity, MeetingRoomActivity.class);
                break;
            case 875:
                intent.setClass(activity, BookBorrowActivity.class);// 图书借阅申请
                break;
            case 2270077:
                intent.setClass(activity, CheckWorkActivity.class);
                break;
            case 2270362:
                intent.setClass(activity, BusinessManageActivity.class);
                break;
            case 2270392:
                intent.setClass(activity, DeviceMaintainActivity.class);
                break;
            case 2270395:// 设备保养
                intent.setClass(activity, DeviceActivity.class);
                break;
            case 2270774:
                if (Config.ApiVersion >= 41002) { // 新请假
                    intent.setClass(activity, VacationApplyActivity.class);
                } else {
                    gotoDefaultBill(activity, params, msgID, entityId, kid, sourceId);
                    return;
                }
                break;
            case 2270783:
                intent.setClass(activity, OvertimeApplyActivity.class);
                break;
            case 2270785:
                intent.setClass(activity, NewTiaoxiuActivity.class);
                break;
            case 2270950:
                intent.setClass(activity, WorkLogActivity.class);
                break;
            case 2271138:
                intent.setClass(activity, NewTravelApplyActivity.class);
                break;
            case 2271156:
                intent.setClass(activity, NewAffixActivity.class);
                break;
            case 2271904:
                intent.setClass(activity, FileTransActivity.class);
                break;
            case 2271944:
                Log.i("MyWorkActivity", "LegacyProject");
                intent.setClass(activity, LegacyProjectActivity.class);
                break;
            case 2271976:
                intent.setClass(activity, CheckExamineActivity.class);
                break;
            case 2272249:
                intent.setClass(activity, SendJournalActivity.class);
                break;
            case 2272284:
                intent.setClass(activity, LicenseBorrowActivity.class);
                // Type 3 reads a LicenseBorrow from ExtendContent. If the borrow is marked as
                // returned, its own MsgID, ID and SourceID overwrite the common extras. Otherwise
                // a new Intent replaces all the common extras, and the return screen receives only
                // the LicenseBorrow object.
                if (type == 3) {
                    LicenseBorrow borrow = new Gson().fromJson(params.getExtendContent(), LicenseBorrow.class);
                    if (borrow.isIsReturn()) {
                        intent.putExtra("MsgID", borrow.getMsgID());
                        intent.putExtra("KID", borrow.getID());
                        intent.putExtra("SourceID", borrow.getSourceID());
                        intent.putExtra("Type", 3);
                        intent.setClass(activity, LicenseBorrowActivity.class);
                    } else {
                        intent = new Intent();
                        intent.putExtra("LicenseBorrow", borrow);
                        intent.setClass(activity, LicenseReturnActivity.class);
                    }
                }
                break;
            case 2272285:
                intent.setClass(activity, LicenseReturnActivity.class);
                break;
            case 2272484:
                intent.setClass(activity, NewTiaoBanActivity.class);
                break;
            case 2273018:
                intent.setClass(activity, UndertakeCheckActivity.class);
                break;
            case 2273125:
                intent.setClass(activity, DecorateInspectActivity.class);
                break;
            case 2274370:
                intent.setClass(activity, AddPlanCompletionActivity.class);
                break;
            case 2274862:
                intent.setClass(activity, PostRemindActivity.class);
                break;
            case 2275687:
                intent.setClass(activity, QualificationInfoActivity.class);
                intent.putExtra("ApplyType", 1);
                intent.putExtra("EntityID", 2275687);
                break;
            case 2275689:
                intent.setClass(activity, QualificationInfoActivity.class);
                intent.putExtra("ApplyType", 2);
                intent.putExtra("EntityID", 2275689);
                break;
            case 2275690:
                intent.setClass(activity, PublicityInfoActivity.class);
                intent.putExtra("EntityID", 2275690);
                break;
            case 2275700:
                intent.setClass(activity, TorchInfoActivity.class);
                intent.putExtra("EntityID", 2275700);
                break;
            // All of these workflow entities open the web container with a fixed title, their own
            // EntityID, and BillType 2.
            case 2276159:
            case 2276174:
            case 2276206:
            case 2276231:
            case 2276262:
            case 2276270:
            case 2276539:
            case 2276746:
            case 2276808:
                intent.setClass(activity, HousekeeperCommunication.class);
                intent.putExtra("Tital", "工单处理");
                intent.putExtra("EntityID", entityId);
                intent.putExtra(EXTRA_KEY_BILL_TYPE, 2);
                break;
            case 2276383:
                // The inspection problem screen needs API version 41111. Older servers get the
                // generic form with type 1.
                if (Config.ApiVersion >= 41111) {
                    intent.setClass(activity, InspectionProblem.class);
                } else {
                    gotoDefaultBill(activity, params, msgID, entityId, kid, sourceId);
                    return;
                }
                break;
            default:
                // Unknown entities keep the caller's type, unlike the version fallbacks above,
                // which force 1.
                gotoDefaultBill(activity, params, msgID, entityId, kid, sourceId, type);
                return;
        }
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * Convenience overload that fixes type to 1 for the version and UIMainID fallbacks.
     */
    private static void gotoDefaultBill(Activity activity, WebApprovalBillParams params, int msgID, int entityId, int kid, String sourceId) {
        gotoDefaultBill(activity, params, msgID, entityId, kid, sourceId, 1);
    }

    /**
     * Generic workflow form for any entity without a dedicated screen. The keys "msgId",
     * "entityId" and "type" are lower case here, unlike the capitalised keys used for the
     * dedicated screens, so FlowInfoActivity must read these spellings. "flag" is always 0 and the
     * tips dialog is always requested.
     */
    private static void gotoDefaultBill(Activity activity, WebApprovalBillParams params, int msgID, int entityId, int kid, String sourceId, int type) {
        Intent intent = new Intent(activity, FlowInfoActivity.class);
        intent.putExtra("msgId", msgID);
        intent.putExtra("entityId", entityId);
        intent.putExtra("KID", kid);
        intent.putExtra("SourceID", sourceId);
        intent.putExtra("type", type);
        intent.putExtra("IsCommunicate", params.isIsCommunicate() ? 1 : 0);
        intent.putExtra("ReadOnly", params.isReadOnly() ? 1 : 0);
        intent.putExtra("flag", 0);
        intent.putExtra("checkTipsDialog", true);
        Log.d("通用表单审批", "msgID = " +  msgID + ", entityId = " + entityId);
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * Runs on a new thread because it makes a blocking SOAP call, GetWfworkByUserId, with the
     * stored DbNumber and UserID. It launches the screen from that thread using the caller's
     * intent and flags. A non-zero entityId opens the first workflow with a matching DataEntityID
     * directly. Otherwise the list is narrowed to process service "681". Exactly one result opens
     * its detail, and anything else opens the process list filtered to that service.
     */
    private static void checkVisitorVehicle(final Context context, final Intent intent, final int entityId) {
        // 跳转访客通行车辆时，如果有多条该流程数据，则进入我的流程列表。
        // 如果只有一条，则根据WfWorkflowID进入详情。
        new Thread(() -> {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
            properties.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
            try {
                SoapObject soapObject = ServiceHelper.Invoke("GetWfworkByUserId", properties, context);
                // A null SOAP result launches nothing, because the list fallback sits inside this
                // check.
                if (soapObject != null) {
                    String soapResult = soapObject.getProperty(0).toString();
                    if (!TextUtils.isEmpty(soapResult)) {
                        ResponseResult result = XmlHelper.deResponseResultSerialize(soapResult);
                        if (result.isSuccess()) {
                            String content = result.toString();
                            List<WfWorkflowBean> list = XmlHelper.deEquipmentWfWorkflowsSerialize(content).getList();
                            if (list != null) {
                                // The entity match is made against the full list, before the
                                // service filter. So for 2000000007 a matching workflow opens even
                                // when its ProcessServiceID is not "681".
                                if (entityId != 0) {
                                    for (WfWorkflowBean flowBean : list) {
                                        if (flowBean.getDataEntityID() == entityId) {
                                            intent.setClass(context, NewFlowInfoActivity.class);
                                            intent.putExtra("WfWorkflowID", flowBean.getWfWorkflowID());
                                            intent.putExtra("EntityID", flowBean.getDataEntityID());
                                            context.startActivity(intent);
                                            return;
                                        }
                                    }
                                }
                                // Elements are removed through the iterator, which avoids a
                                // ConcurrentModificationException while the list is being walked.
                                Iterator<WfWorkflowBean> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    WfWorkflowBean bean = iterator.next();
                                    if (!TextUtils.equals(bean.getProcessServiceID(), "681")) {
                                        iterator.remove();
                                    }
                                }
                                // Only a single remaining workflow opens directly. For example,
                                // two "681" workflows, or none, both lead to the list screen
                                // below.
                                if (list.size() == 1) {
                                    WfWorkflowBean flowBean = list.get(0);
                                    intent.setClass(context, NewFlowInfoActivity.class);
                                    intent.putExtra("WfWorkflowID", flowBean.getWfWorkflowID());
                                    intent.putExtra("EntityID", flowBean.getDataEntityID());
                                    context.startActivity(intent);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached after an empty result, an unsuccessful response, a null list or a
                    // count other than one. The list screen then shows only service "681".
                    intent.setClass(context, MyProcessActivity.class);
                    intent.putExtra("PROCESS_SERVICE_ID", "681");
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                intent.setClass(context, MyProcessActivity.class);
                intent.putExtra("PROCESS_SERVICE_ID", "681");
                context.startActivity(intent);
            }
        }).start();
    }

    /**
     * Starts a new workflow from the web layer. Data entity 2272285 is refused with a toast. The
     * route is looked up first by number and then by route name. The furnishing apply number
     * always skips the lookup, so it opens the generic new-flow screen.
     */
    public static void gotoProcessBill(Activity activity, WebProcessBillParams params){
        if (params.getDataEntityID() == 2272285) {
            Toast.makeText(activity, "该流程不能在手机端发起", Toast.LENGTH_LONG).show();
            return;
        }
        WebRoute route = null;
        if (!TextUtils.equals(params.getNumber(), WebRoute.WEB_ROUTER_FURNISH_APPLY.getNumber())) {
            route = WebRoute.getRouteByNumber(params.getNumber());
            if (route == null) {
                route = WebRoute.getRouteByName(params.getRoute());
            }
        }
        // Without a route, the workflow id and entity go to NewFlowInfoActivity as extras.
        if (route == null) {
            Intent intent = new Intent();
            intent.setClass(activity, NewFlowInfoActivity.class);
            intent.putExtra("WfWorkflowID", params.getWfWorkflowID());
            intent.putExtra("EntityID", params.getDataEntityID());
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, route.getClazz());
            // Route screens get the workflow id through the static Config.WfWorkFlowDefID instead
            // of an extra, and NotWfWorkFlowDefID = false tells them to use it. Both must be set
            // before the launch.
            Config.WfWorkFlowDefID = params.getWfWorkflowID();
            Config.NotWfWorkFlowDefID = false;
            activity.startActivity(intent);
        }
    }


    /**
     * Sets SelfInfo.IsAutoLogin on the calling thread before any work starts, so
     * gotoFuncByWebRoute ignores taps while the login runs. A background thread asks the update
     * service for this company's server address and database, saves them, and resolves the final
     * address through DynamicDomainNameParse. It then calls MobileLogin with the stored
     * credentials. On success it stores the user info and calls realGotoFuncByWebRoute with the
     * original params. Server errors or rejection open LoginActivity instead.
     */
    private static void autoLogin(final Activity activity, WebFunctionParams params) {
        SelfInfo.IsAutoLogin = true;
        final SharedPreferences preferences = activity.getSharedPreferences(
                "Config", Activity.MODE_PRIVATE);
        final String companyNumber = CommonHelper.getConfigSingleStringKey(
                activity, "CompanyNumber");
        final String userName = CommonHelper.getConfigSingleStringKey(activity,
                "UserName");
        new Thread(() -> {
            try {
                // The request sends the stored company number and user name, plus IsAndroid=1, as
                // query parameters.
                String path = "http://update.example:8089/OnLineUpdateWeb/IPSet.aspx?CompanyNumber=" + companyNumber + "&UserNumber=" + userName + "&IsAndroid=1";
                URL _url = new URL(path);

                HttpURLConnection conn = (HttpURLConnection) _url
                        .openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                // Only HTTP 200 is handled, and only the first line of the body is read.
                if (conn.getResponseCode() == 200) {
                    InputStreamReader in = new InputStreamReader(
                            conn.getInputStream());
                    BufferedReader reader = new BufferedReader(in);
                    String is = reader.readLine();
                    if (!TextUtils.isEmpty(is)) {
                        // The reply is split on "@". For example, "FREE@addr@db" gives the fields
                        // "FREE", "addr" and "db", with isFree true. The same reply without the
                        // FREE prefix gives isFree false.
                        boolean isFree = is.startsWith("FREE@");
                        String[] urls = is.split("@");
                        if (urls.length > 0) {
                            String ErrorText = urls[0];
                            Log.i("flag", ErrorText);
                            // Error codes ERR1 to ERR4 send the user to LoginActivity.
                            // getRunningTasks(1) checks the top activity first so that a second
                            // login screen is not stacked on one already shown. NEW_TASK lets the
                            // launch work from this thread's context.
                            if (ErrorText.equals("ERR1")
                                    || ErrorText.equals("ERR2")
                                    || ErrorText.equals("ERR3")
                                    || ErrorText.equals("ERR4")) {
                                ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
                                if (rti != null && rti.size() > 0) {
                                    String act = rti.get(0).topActivity
                                            .getClassName();
                                    if ("jeez.pms.mobilesys.LoginActivity"
                                            .equals(act)) {
                                        return;
                                    }
                                }
                                Intent login = new Intent(activity,
                                        LoginActivity.class);
                                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(login);
                                SelfInfo.IsAutoLogin = false;
                                return;
                            } else {
                                // The success branch reads fields 1 and 2. A reply with fewer than
                                // three fields throws ArrayIndexOutOfBoundsException, which the
                                // outer catch handles by clearing IsAutoLogin.
                                final String url = urls[1];
                                String Db = urls[2];
                                preferences.edit().putBoolean("isfree", isFree)
                                        .apply();
                                Config config = new Config();
                                config.setDbNumber(Db);
                                config.setCompanyNumber(companyNumber);
                                // The database number is saved before the address is resolved, and
                                // the login callback reads it back from config as "DbNumber".
                                CommonHelper.updateConfig(activity, config);
                                String username = CommonHelper
                                        .getConfigSingleStringKey(activity,
                                                "UserName");
                                String password = CommonHelper
                                        .getConfigSingleStringKey(activity,
                                                "Password");
                                // Resolves the raw address and returns the final URL together with
                                // the stored user name and password through the lambda below.
                                DynamicDomainNameParse task = new DynamicDomainNameParse(
                                        activity, url, username, password);
                                task.connection((finalUrl, user, pwd) -> {
                                    // Looper.prepare lets handler-based code run on the callback
                                    // thread. It throws if that thread already has a Looper, so
                                    // the callback must arrive on a thread without one.
                                    Looper.prepare();
                                    try {
                                        Config config2 = new Config();
                                        config2.setUrl(finalUrl);
                                        CommonHelper.updateConfig(activity,
                                                config2);
                                        String Db1 = CommonHelper
                                                .getConfigSingleStringKey(activity,
                                                        "DbNumber");
                                        // Any open database is closed before the new login. A
                                        // failure here is only logged, so the login still
                                        // proceeds.
                                        try {
                                            DatabaseManager.getInstance()
                                                    .closeDatabase();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        // MobileLogin
                                        HashMap<String, Object> properties = new HashMap<>();
                                        properties.put("DbName", Db1);
                                        boolean isEncrypt = preferences.getBoolean(
                                                "IsNeedEncrypt", false);
                                        // With "IsNeedEncrypt" set, both the user name and the
                                        // password are RSA-encrypted. If encryption throws,
                                        // neither is added, and MobileLogin is called without
                                        // credentials.
                                        if (isEncrypt) {
                                            try {
                                                user = BaseActivity
                                                        .RSAencrypt(user);
                                                pwd = BaseActivity
                                                        .RSAencrypt(pwd);
                                                properties.put("UserName", user);
                                                properties.put("Password", pwd);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            properties.put("UserName", user);
                                            properties.put("Password", pwd);
                                        }
                                        String employeeMobile = CommonHelper
                                                .getConfigSingleStringKey(
                                                        activity,
                                                        "SYEmployeeMobile");
                                        String employeeID = CommonHelper
                                                .getConfigSingleStringKey(
                                                        activity, "SYEmployeeID");
                                        // The employee mobile and employee id are sent only when
                                        // both are non-empty.
                                        if (!TextUtils.isEmpty(employeeMobile)
                                                && !TextUtils
                                                .isEmpty(employeeID)) {
                                            properties.put("employeeMobile",
                                                    employeeMobile);
                                            properties.put("employeeID", employeeID);
                                        }
                                        properties.put("MobileModel", "Android");
                                        // The device id comes from the pseudo-ID unless that value
                                        // is empty or contains the fixed id string checked here.
                                        // In that case the stored channel id is used instead.
                                        if (TextUtils.isEmpty(CommonHelper
                                                .getUniquePsuedoID(activity))
                                                || CommonHelper
                                                .getUniquePsuedoID(activity)
                                                .contains(
                                                        "ffffffff-f40f-4fed-ffff-ffffef05ac4a")) {
                                            properties.put("MobileID",
                                                    CommonHelper
                                                            .getConfigSingleStringKey(
                                                                    activity,
                                                                    Config.CHANNELID));
                                        } else {
                                            properties.put("MobileID",
                                                    CommonHelper
                                                            .getUniquePsuedoID(activity));
                                        }
                                        properties.put("lastDate", "");
                                        SoapObject object;
                                        try {
                                            object = ServiceHelper.Invoke(
                                                    "MobileLogin", properties,
                                                    activity);
                                            // A null SOAP reply is treated like a rejected login
                                            // and opens LoginActivity, unless it is already on
                                            // top.
                                            if (object == null) {
                                                ActivityManager am = (ActivityManager) activity
                                                        .getSystemService(Context.ACTIVITY_SERVICE);
                                                List<ActivityManager.RunningTaskInfo> rti = am
                                                        .getRunningTasks(1);
                                                if (rti != null && rti.size() > 0) {
                                                    String act = rti.get(0).topActivity
                                                            .getClassName();
                                                    if ("jeez.pms.mobilesys.LoginActivity"
                                                            .equals(act)) {
                                                        // Returning here runs the finally block, so
                                                        // IsAutoLogin is cleared, but Looper.loop at the end
                                                        // is not reached.
                                                        return;
                                                    }
                                                }
                                                Intent login = new Intent(
                                                        activity,
                                                        LoginActivity.class);
                                                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                activity.startActivity(login);
                                            } else {
                                                Object st = object.getProperty(0);
                                                if (st != null) {
                                                    ResponseResult result = XmlHelper
                                                            .deResponseResultSerialize(st
                                                                    .toString());
                                                    // An unsuccessful result also opens LoginActivity,
                                                    // with the same top-activity check to avoid a
                                                    // duplicate screen.
                                                    if (!result.isSuccess()) {
                                                        ActivityManager am = (ActivityManager) activity
                                                                .getSystemService(Context.ACTIVITY_SERVICE);
                                                        List<ActivityManager.RunningTaskInfo> rti = am
                                                                .getRunningTasks(1);
                                                        if (rti != null && rti.size() > 0) {
                                                            String act = rti.get(0).topActivity
                                                                    .getClassName();
                                                            if ("jeez.pms.mobilesys.LoginActivity"
                                                                    .equals(act)) {
                                                                return;
                                                            }
                                                        }
                                                        Intent login = new Intent(
                                                                activity,
                                                                LoginActivity.class);
                                                        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        activity.startActivity(login);
                                                    } else {
                                                        String res = result.toString();
                                                        try {
                                                            // The user info is initialised before the background
                                                            // service starts and before navigation, so both see
                                                            // the logged-in user.
                                                            CommonHelper
                                                                    .initUserInfo(
                                                                            XmlHelper
                                                                                    .deUserLoginSerialize(res),
                                                                            activity);
                                                            // 启动后台激活服务
                                                            UpdateActiveService.isStart = true;
                                                            Intent updateIntent = new Intent(
                                                                    activity,
                                                                    UpdateActiveService.class);
                                                            activity.startService(updateIntent);

                                                            // commit writes the preference synchronously, and
                                                            // SelfInfo.IsNonetLogin is cleared too. After this,
                                                            // gotoFuncByWebRoute navigates directly without
                                                            // another auto-login.
                                                            preferences.edit()
                                                                    .putBoolean(
                                                                            "IsNonetLogin",
                                                                            false)
                                                                    .commit();
                                                            SelfInfo.IsNonetLogin = false;
                                                            Intent brocastIntent = new Intent();
                                                            brocastIntent
                                                                    .setAction("FinishAutoLogin");
                                                            // The "FinishAutoLogin" broadcast notifies receivers
                                                            // registered for that action that the auto-login has
                                                            // completed.
                                                            activity.sendBroadcast(brocastIntent);
                                                            SelfInfo.IsAutoLogin = false;
                                                            SelfInfo.IsLogin = true;
                                                            // Retries the navigation the user first asked for,
                                                            // now that the login succeeded and IsAutoLogin is
                                                            // false.
                                                            realGotoFuncByWebRoute(activity, params);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (NetworkErrorException e) {
                                            SelfInfo.IsAutoLogin = false;
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    } finally {
                                        // Clears the in-progress flag on every outcome of the
                                        // callback, including the early returns and the exceptions
                                        // caught above.
                                        SelfInfo.IsAutoLogin = false;
                                    }
                                    // Reached only when no return happened inside the try. It
                                    // keeps the prepared Looper running on this thread.
                                    Looper.loop();
                                });

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure before the callback, such as an I/O error or too few reply fields,
                // clears the flag so a later tap can try again.
                SelfInfo.IsAutoLogin = false;
                e.printStackTrace();
            }
        }).start();

    }
}
