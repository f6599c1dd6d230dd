/*
 * Keeps locally cached reference data in step with the server for whichever screen is opening.
 * Sync picks tasks by the activity's class. Each task checks refresh times for a set of IDs, and
 * its success listener posts the returned list to the handler under a code constant. The handler
 * raises PrepareListenerSource and starts the matching Download*Async. When that download
 * succeeds, the same list goes to SyncDb.updateState for the current UserID and OkListenerSource
 * fires. Failures either post a code-less message that the handler shows as a toast, or raise
 * FailedListenerSource. Downloademp and Actype carry state from Sync into later employee
 * callbacks.
 */
package jeez.pms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import jeez.pms.asynctask.DlAffixTypeAsync;
import jeez.pms.asynctask.DlReviewModeAsync;
import jeez.pms.asynctask.DlSatisfactionAsync;
import jeez.pms.asynctask.DlServiceTollAsync;
import jeez.pms.asynctask.DownloadBookAsync;
import jeez.pms.asynctask.DownloadBussinessUnitByPageAync;
import jeez.pms.asynctask.DownloadCarLisenceAsync;
import jeez.pms.asynctask.DownloadCheckExamineBaseInfoAsync;
import jeez.pms.asynctask.DownloadComplainTypeAsync;
import jeez.pms.asynctask.DownloadCustomersByPageAsync;
import jeez.pms.asynctask.DownloadDepartmentByPageAsync;
import jeez.pms.asynctask.DownloadDeviceArchivesAsync;
import jeez.pms.asynctask.DownloadEmployeesByPageAsync;
import jeez.pms.asynctask.DownloadEquipmentBillResultAsync;
import jeez.pms.asynctask.DownloadFailureTypeAsync;
import jeez.pms.asynctask.DownloadFourghItemAsync;
import jeez.pms.asynctask.DownloadFreeInspectionAsync;
import jeez.pms.asynctask.DownloadLicenseAsync;
import jeez.pms.asynctask.DownloadMeetRoomAsync;
import jeez.pms.asynctask.DownloadMetersByPageAsync;
import jeez.pms.asynctask.DownloadMetrialByPageAsync;
import jeez.pms.asynctask.DownloadNewEmployeeByFiltrationTimeAsync;
import jeez.pms.asynctask.DownloadOrgAsync;
import jeez.pms.asynctask.DownloadProbTypeAsyn;
import jeez.pms.asynctask.DownloadRoomAsync;
import jeez.pms.asynctask.DownloadServiceTypeAsync;
import jeez.pms.asynctask.DownloadUserAsync;
import jeez.pms.asynctask.DownloadWareHouseAsync;
import jeez.pms.asynctask.DownloadWorkCaseAsync;
import jeez.pms.asynctask.GetSeverityLevelAsync;
import jeez.pms.asynctask.GetSysUserTimeStampAsync;
import jeez.pms.asynctask.GetTableRefreshTimeFuncByIDAsync;
import jeez.pms.chat.activity.ChatActivity;
import jeez.pms.chat.activity.CreateGroupActivity1;
import jeez.pms.chat.activity.CreateGroupActivity2;
import jeez.pms.chat.activity.CreateGroupActivity3;
import jeez.pms.chat.activity.MessageQueueActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.BussinessUnitActivity;
import jeez.pms.mobilesys.CarLinsenceSelectActivity;
import jeez.pms.mobilesys.CheckExamineActivity;
import jeez.pms.mobilesys.CheckWorkActivity;
import jeez.pms.mobilesys.ComplainActivity;
import jeez.pms.mobilesys.CustomerActivity2;
import jeez.pms.mobilesys.CustomerInfoActivity2;
import jeez.pms.mobilesys.DepartmentActivity;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.MaterialActivity;
import jeez.pms.mobilesys.MeetRoomSelectActivity;
import jeez.pms.mobilesys.MeetingRoomActivity;
import jeez.pms.mobilesys.MeterActivity;
import jeez.pms.mobilesys.SelectBussinessUnitActivity;
import jeez.pms.mobilesys.SelectCustomerActivity;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.VehicleRequestActivity;
import jeez.pms.mobilesys.WorkModuleActivity;
import jeez.pms.mobilesys.WorkerActivity;
import jeez.pms.mobilesys.WorkerActivity1;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.addressbook.AddressbookActivity;
import jeez.pms.mobilesys.addressbook.AddressbookActivity2;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.bookborrow.BookSelectActivity;
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.deviceinfo.DeviceAssociateActivity;
import jeez.pms.mobilesys.dispatch.DispatchTypeActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspection.EquipmentBillActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.inspection.InspectionPointItemActivity;
import jeez.pms.mobilesys.inspection.InspectionPointItemCycleActivity;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseReturnActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseSelectActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.tiaoban.AddTiaoBanItemActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.LocalUndertakecheckActivity;
import jeez.pms.mobilesys.undertakecheck.RecheckActivity;
import jeez.pms.mobilesys.undertakecheck.SelectProbTypeActivity;
import jeez.pms.mobilesys.undertakecheck.SelectSeverityLevelActivity;
import jeez.pms.mobilesys.undertakecheck.SelectSingleProbTypeActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.work.MyWorkActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;

/**
 *  描述：需要下载的同步信息
 */
public class NeedDataSync {
	
	/**
	 * Context for every task, preference read, database helper and broadcast in this class. The
	 * free-inspection failure callback casts it to BaseActivity, so that path needs a BaseActivity
	 * context.
	 */
	private Context mContext;
	//日志tag
	private final static String tag = "NeedDataSync";
	//下载完成事件
	public ListenerSource OkListenerSource;
	//下载失败事件
	public ListenerSource FailedListenerSource;
	//准备下载事件
	public ListenerSource PrepareListenerSource;
	//仪表
	private final static int METER = 1;
	//客户
	private final static int CUSTOMER = 2;
	//员工
	private final static int EMPLOYEE = 3;
	//部门
	private final static int DEPARTMENT = 4;
	//往来单位
	private final static int BUSSINITUNIT= 5;
	//服务大类与服务类别
	private final static int SERVICETYPE = 6;
	//设备
	private final static int DEVICEARCHIVES = 7;
	//故障类型
	private final static int FAILURETYPE = 8;
	//工作检查情况
	private final static int WORKCASE = 9;
	//组织机构
	private final static int ORG = 10;
	//检查情况
	private final static int CHECKEXAMINEBASEINFO = 11;
	//客户投诉
	private final static int COMPLAINTYPE = 12;
	//自由巡检
	private final static int FREEINSPECTION = 13;
	//巡检单结果
	private final static int EQUIPMENTBILLRESULT = 14;
	//问题分类
	private final static int ProbType = 15;
	//获取材料
	private final static int MATERAIL = 16;
	//会议室
	private final static int MeetRoom = 17;	
	//车辆牌照
	private final static int CarLisence = 18;
	//证照
	private final static int Lisence = 19;
	//图书
	private final static int Book = 20;
	//房间
	private final static int Room = 21;
	//仓库列表
	private final static int WAREHOUSE = 22;
	//假勤项目
	private final static int FURLOGHITEM = 23;
	// 签报类别
	private final static int AFFIXTYPE = 24;
	//收费标准
	private final static int SERVICETOLL = 25;
	//客户回访满意度
	private final static int SATISFACTION = 26;
	//客户回访方式
	private final static int REVIEWMODE = 27;
	//用户信息
	private final static int USER = 28;
	//严重等级
	private final static int SeverityLevel = 29;
	/**
	 * Overwritten by each Sync call and read only later, inside the full employee download's
	 * success callback. That callback starts a business unit refresh when this is an
	 * AddressbookActivity2. A second Sync before that callback runs changes the value it sees.
	 */
	private Activity Actype = new Activity();
	/**
	 * Marks that a department refresh should follow the employee step. Sync sets it for
	 * DepartmentActivity, AddressbookActivity and AddressbookActivity2. The employee failure
	 * listener then starts the department check without clearing the flag. A successful employee
	 * download starts that check and resets the flag to false.
	 */
	private boolean Downloademp = false;
	/**
	 * Holds the Config preferences opened in the constructor. The handler's default branch opens
	 * the same file again into a local of the same name rather than reading this field.
	 */
	private SharedPreferences sp;
	/**
	 * 	构造函数
	 * @param pcontext context
	 */
	public NeedDataSync(Context pcontext){
		this.mContext = pcontext;
		// The three event sources are created here, so the null checks in the callbacks only
		// matter if a caller later sets these public fields to null. Listeners should be added
		// before Sync runs, because tasks report back as soon as they finish.
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		PrepareListenerSource = new ListenerSource();	
		sp = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
	}
	/**
	 * 根据activity实例化判断所需下载的信息
	 */
	public void Sync(Activity mactivity) {
		// Stored so donwloadEmployees can test the screen type when the employee download
		// completes, which can be long after this method has returned.
		Actype = mactivity;
		Log.i(tag, "进入同步方法：" + mactivity);
		// Only the first branch whose instanceof test matches runs. A class that matches two
		// groups gets only the tasks of the earlier group. Each task has its own listeners and
		// reports on its own, so one Sync call can raise several Prepare and Ok events in any
		// order.
		if (mactivity instanceof MeterActivity) {// 获取仪表同步信息
			Log.i(tag, "开始获取抄表同步信息");
			// The comma-separated ID string is passed whole to the refresh-time task. The list its
			// ok listener receives is later handed to both the meter download and
			// SyncDb.updateState.
			GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(mContext,"2272298,436,617");
			task.OkListenerSource.addListener(okMeterBoxListener);
			task.FailedListenerSource.addListener(faildMeterBoxListener);
			task.execute();
		} else if (mactivity instanceof DispatchInfoActivity
				|| mactivity instanceof CustomerActivity2
				|| mactivity instanceof SelectCustomerActivity
				|| mactivity instanceof ComplainActivity
				|| mactivity instanceof DispatchTypeActivity) {
			// Dispatch screens start four independent checks back to back. If all four return a
			// list and download cleanly, the caller sees three PrepareListenerSource events and
			// four OkListenerSource events, in whatever order the tasks finish. Only three Prepare
			// events fire because the SERVICETYPE case raises none.
			if (mactivity instanceof DispatchInfoActivity
					|| (mactivity instanceof DispatchTypeActivity)) {
				Log.i(tag, "服务大类，服务类别");
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "2272143,517");
				task.OkListenerSource.addListener(okServiceTypeListener);
				task.FailedListenerSource.addListener(faildServiceTypeListener);
				task.execute();
				Log.i(tag, "收费标准");
				GetTableRefreshTimeFuncByIDAsync task2 = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "2270376");
				task2.OkListenerSource.addListener(okServiceTollListener);
				task2.FailedListenerSource.addListener(faildServiceTollListener);
				task2.execute();
				Log.i(tag, "客户回访满意度");
				GetTableRefreshTimeFuncByIDAsync task3 = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "516");
				task3.OkListenerSource.addListener(okSatisfactionListener);
				task3.FailedListenerSource.addListener(faildSatisfactionListener);
				task3.execute();
				Log.i(tag, "客户回访方式");
				GetTableRefreshTimeFuncByIDAsync task4 = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "515");
				task4.OkListenerSource.addListener(okReviewModeListener);
				task4.FailedListenerSource.addListener(faildReviewModeListener);
				task4.execute();
			}
			// ComplainActivity gets the complaint type check plus the same review-mode check the
			// dispatch screens use. The two listeners post different codes, so their results are
			// handled by separate handler cases.
			if (mactivity instanceof ComplainActivity) {
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "512");
				task.OkListenerSource.addListener(okComplainTypeListener);
				task.FailedListenerSource.addListener(faildComplainTypeListener);
				task.execute();
				Log.i(tag, "客户回访方式");
				GetTableRefreshTimeFuncByIDAsync task4 = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "515");
				task4.OkListenerSource.addListener(okReviewModeListener);
				task4.FailedListenerSource.addListener(faildReviewModeListener);
				task4.execute();
			}
		} else if (mactivity instanceof MessageQueueActivity
				|| mactivity instanceof CreateGroupActivity3
				|| mactivity instanceof CreateGroupActivity1
				|| mactivity instanceof ChatActivity
				|| mactivity instanceof VacationApplyActivity
				|| mactivity instanceof NewTravelApplyActivity
				|| mactivity instanceof NewTiaoxiuActivity
				|| mactivity instanceof OvertimeApplyActivity
				|| mactivity instanceof WorkerActivity
				|| mactivity instanceof WorkerActivity1
				|| mactivity instanceof WorkerSelectActivity
				|| mactivity instanceof MeetingRoomActivity
				|| mactivity instanceof VehicleRequestActivity
				|| mactivity instanceof LicenseBorrowActivity
				|| mactivity instanceof LicenseReturnActivity
				|| mactivity instanceof FileTransActivity
				|| mactivity instanceof NewMaterialBillActivity
				|| mactivity instanceof SendJournalActivity
				|| mactivity instanceof WorkLogActivity
				|| mactivity instanceof AddTiaoBanItemActivity) {// 员工同步信息
			// A material bill screen also starts the warehouse chain through downLoadMaterials. It
			// then falls through to the employee and user checks below, which every screen in this
			// group runs.
			if (mactivity instanceof NewMaterialBillActivity) {
				downLoadMaterials();
			}
			// Only VacationApplyActivity fetches the furlough items. On a download error, that
			// path raises FailedListenerSource with a null payload.
			if (mactivity instanceof VacationApplyActivity) {
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "2270772,2270798");
				task.OkListenerSource.addListener(okFurloghItemListener);
				task.FailedListenerSource.addListener(faildFurloghItemListener);
				task.execute();
			}
			// AddTiaoBanItemActivity also runs the organisation check, using the same ID string
			// and listeners that the check and affix screens use.
			if (mactivity instanceof AddTiaoBanItemActivity) {
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "392");
				task.OkListenerSource.addListener(okOrgListener);
				task.FailedListenerSource.addListener(faildOrgListener);
				task.execute();
			}
			// Employee and user checks run for every screen in this group. Their results pass
			// through the EMPLOYEE and USER handler cases. The EMPLOYEE case chooses between a
			// full and an incremental employee download.
			Log.i(tag, "开始获取职员同步信息");
			GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "223");
			task.OkListenerSource.addListener(okEmoloyeeListener);
			task.FailedListenerSource.addListener(faildEmoloyeeListener);
			task.execute();
			// This user check ends in downloadUser on success. downloadUser sends a broadcast but
			// raises no OkListenerSource event.
			GetTableRefreshTimeFuncByIDAsync task2 = new GetTableRefreshTimeFuncByIDAsync(mContext, "38");
			task2.OkListenerSource.addListener(okUserListener);
			task2.FailedListenerSource.addListener(faildUserListener);
			task2.execute();
		} else if (mactivity instanceof CreateGroupActivity2
				|| mactivity instanceof DepartmentActivity
				|| mactivity instanceof SelectDeptAndOrgActivity
				|| mactivity instanceof AddressbookActivity
				|| mactivity instanceof AddressbookActivity2) {
			// For these three screens the department check is not started here. Setting
			// Downloademp makes the employee callbacks start it afterwards, whether the employee
			// check succeeds or fails.
			if (mactivity instanceof DepartmentActivity
					|| mactivity instanceof AddressbookActivity
					|| mactivity instanceof AddressbookActivity2) {
				// 定义一个Downloademp为true表示辖下人员通讯录员工列表下载，组织结构
				Downloademp = true;
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "223");
				task.OkListenerSource.addListener(okEmoloyeeListener);
				task.FailedListenerSource.addListener(faildEmoloyeeListener);
				task.execute();
			} else if (mactivity instanceof CreateGroupActivity2
					|| mactivity instanceof SelectDeptAndOrgActivity) {
				// These two screens skip employees and go straight to the department check, so
				// Downloademp is left unchanged on this path.
				Log.i(tag, "开始获取部门和组织结构同步信息");
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(mContext, "996");
				task.OkListenerSource.addListener(okDepartmentListener);
				task.FailedListenerSource.addListener(faildDepartmentListener);
				task.execute();
			}

		} else if (mactivity instanceof BussinessUnitActivity
				|| mactivity instanceof SelectBussinessUnitActivity 
				) {
			// Logged under a separate tag instead of the class tag, so filtering on the class tag
			// misses this line.
			Log.i("cyx", "开始获取往来单位同步信息");
			GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "988");
			task.OkListenerSource.addListener(okBussinessUnitListener);
			task.FailedListenerSource.addListener(faildBussinessUnitListener);
			task.execute();
		} else if (mactivity instanceof DeviceActivity
				|| mactivity instanceof DeviceAssociateActivity) {
			// Device screens start two checks: device archives, and failure types. Only
			// DEVICEARCHIVES raises PrepareListenerSource in the handler. Both raise
			// FailedListenerSource with the error when their download fails.
			Log.i(tag, "获取设备档案信息");
			GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "627");
			task.OkListenerSource.addListener(okDevicesListener);
			task.FailedListenerSource.addListener(faildDeviceListener);
			task.execute();
			Log.i(tag, "获取故障类型");
			GetTableRefreshTimeFuncByIDAsync task2 = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "2270388");
			task2.OkListenerSource.addListener(okFailureTypeListener);
			task2.FailedListenerSource.addListener(faildFailureTypeListener);
			task2.execute();
		} else if (mactivity instanceof CheckWorkActivity
				|| (mactivity instanceof CheckExamineActivity)) {
			// Both check screens always run the organisation check. CheckWorkActivity adds the
			// work case check. CheckExamineActivity adds department, employee and base-info
			// checks.
			if (mactivity instanceof CheckWorkActivity) {
				Log.i(tag, "开始获取工作检查情况");
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "2272310");
				task.OkListenerSource.addListener(okWorkCaseListener);
				task.FailedListenerSource.addListener(faildWorkCaseListener);
				task.execute();
			}
			// 获取机构
			GetTableRefreshTimeFuncByIDAsync task2 = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "392");
			task2.OkListenerSource.addListener(okOrgListener);
			task2.FailedListenerSource.addListener(faildOrgListener);
			task2.execute();
			// Department and employee checks start side by side here because Downloademp is not
			// set on this path. The employee callbacks therefore start no second department check,
			// unless an earlier Sync left the flag true.
			if (mactivity instanceof CheckExamineActivity) {
				GetTableRefreshTimeFuncByIDAsync task3 = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "996");
				task3.OkListenerSource
						.addListener(okDepartmentListener);
				task3.FailedListenerSource
						.addListener(faildDepartmentListener);
				task3.execute();
				GetTableRefreshTimeFuncByIDAsync task4 = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "223");
				task4.OkListenerSource.addListener(okEmoloyeeListener);
				task4.FailedListenerSource.addListener(faildEmoloyeeListener);
				task4.execute();
				GetTableRefreshTimeFuncByIDAsync task5 = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "2271977,2272311,2272312");
				task5.OkListenerSource
						.addListener(okCheckExamineBaseInfoListener);
				task5.FailedListenerSource
						.addListener(faildCheckExamineBaseInfoListener);
				task5.execute();
			}
		} else if (mactivity instanceof NewAffixActivity) {
			// The affix screen starts four checks: affix types, employees, organisation and
			// departments. No Downloademp chaining is involved, so each check reports
			// independently.
			GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "2272667,2271157");
			task.OkListenerSource.addListener(okAffixTypeListener);
			task.FailedListenerSource.addListener(faildAffixTypeListener);
			task.execute();
			GetTableRefreshTimeFuncByIDAsync task2 = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "223");
			task2.OkListenerSource.addListener(okEmoloyeeListener);
			task2.FailedListenerSource.addListener(faildEmoloyeeListener);
			task2.execute();
			// 签报员工选择
			GetTableRefreshTimeFuncByIDAsync task3 = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "392");
			task3.OkListenerSource.addListener(okOrgListener);
			task3.FailedListenerSource.addListener(faildOrgListener);
			task3.execute();
			GetTableRefreshTimeFuncByIDAsync task4 = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "996");
			task4.OkListenerSource.addListener(okDepartmentListener);
			task4.FailedListenerSource.addListener(faildDepartmentListener);
			task4.execute();
		} else if (mactivity instanceof FreeInspectionActivity
				|| (mactivity instanceof EquipmentBillActivity)
				|| (mactivity instanceof InspectionPointItemActivity)
				|| (mactivity instanceof InspectionPointItemCycleActivity)
				|| (mactivity instanceof WorkModuleActivity)
				|| mactivity instanceof MyWorkActivity) {
			// Both inspection paths query the same ID string but attach different listeners.
			// FreeInspectionActivity gets the paged free-inspection download. The other screens in
			// this group get the equipment bill result download.
			if (mactivity instanceof FreeInspectionActivity) {
				Log.i(tag, "开始获取自由巡检");
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "2272303");
				task.OkListenerSource.addListener(okFreeInspectionListener);
				task.FailedListenerSource
						.addListener(faildFreeInspectionListener);
				task.execute();
			} else {
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "2272303");
				task.OkListenerSource.addListener(okEquipmentBillResultListener);
				task.FailedListenerSource
						.addListener(faildEquipmentBillResultListener);
				task.execute();
			}
		} else
		// 获取接工检查同步信息
		if ((mactivity instanceof UndertakeCheckActivity)
				|| (mactivity instanceof SelectProbTypeActivity)
				|| (mactivity instanceof LocalUndertakecheckActivity)
				|| (mactivity instanceof SelectSeverityLevelActivity)
				|| (mactivity instanceof RecheckActivity)
				|| (mactivity instanceof SelectSingleProbTypeActivity)) {
			// 问题分类
			GetTableRefreshTimeFuncByIDAsync task3 = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "2273009");
			// Every undertake-check screen checks problem types and severity levels together. Both
			// handler cases raise PrepareListenerSource before their downloads start.
			task3.OkListenerSource.addListener(okProbTypeListener);
			task3.FailedListenerSource.addListener(faildProbTypeListener);
			task3.execute();
			// 严重等级
			GetTableRefreshTimeFuncByIDAsync task4 = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "2274109");
			task4.OkListenerSource.addListener(okSeverityLevelListener);
			task4.FailedListenerSource.addListener(faildSeverityLevelListener);
			task4.execute();
		} else if ((mactivity instanceof MaterialActivity)) {
			// Material screens use the same ID and listeners as downloadMater. The result reaches
			// the MATERAIL case and downloadMaterial.
			GetTableRefreshTimeFuncByIDAsync task3 = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "642");
			task3.OkListenerSource.addListener(okMaterialListener);
			task3.FailedListenerSource.addListener(faildMaterialListener);
			task3.execute();

		} else if ((mactivity instanceof MeetRoomSelectActivity)) {
			// Each of the single-screen branches from here on starts exactly one check and one
			// matching download chain.
			GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "832");
			task.OkListenerSource.addListener(okMeetRoomListener);
			task.FailedListenerSource.addListener(faildMeetRoomListener);
			task.execute();

		} else if ((mactivity instanceof CarLinsenceSelectActivity)) {
			GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "826");
			task.OkListenerSource.addListener(okCarLisenceListener);
			task.FailedListenerSource.addListener(faildCarLisenceListener);
			task.execute();

		} else if ((mactivity instanceof LicenseSelectActivity)) {
			GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "2272283");
			task.OkListenerSource.addListener(okLisenceListener);
			task.FailedListenerSource.addListener(faildLisenceListener);
			task.execute();
		} else if (mactivity instanceof BookSelectActivity) {
			GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
					mContext, "841");
			task.OkListenerSource.addListener(okBookListener);
			task.FailedListenerSource.addListener(faildBookListener);
			task.execute();
		} else if (mactivity instanceof BusinessManageActivity
				|| (mactivity instanceof DecorateInspectActivity)
				|| (mactivity instanceof CustomerInfoActivity2)) {
			// downloadRooms runs for all three screens. Only BusinessManageActivity adds the
			// employee and user checks that the employee group also runs.
			downloadRooms();
			if (mactivity instanceof BusinessManageActivity) {
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "223");
				task.OkListenerSource.addListener(okEmoloyeeListener);
				task.FailedListenerSource.addListener(faildEmoloyeeListener);
				task.execute();

				GetTableRefreshTimeFuncByIDAsync task2 = new GetTableRefreshTimeFuncByIDAsync(mContext, "38");
				task2.OkListenerSource.addListener(okUserListener);
				task2.FailedListenerSource.addListener(faildUserListener);
				task2.execute();
			}
		}

	}
	/**
	 * The refresh check uses the context passed in, but the material download and the SyncDb
	 * update that follow in the handler still use mContext.
	 */
	public void downloadMater(Context context){
		GetTableRefreshTimeFuncByIDAsync task3 = new GetTableRefreshTimeFuncByIDAsync(context, "642");
		task3.OkListenerSource.addListener(okMaterialListener);
		task3.FailedListenerSource.addListener(faildMaterialListener);
		task3.execute();
	}
	/**
	 * Starts the employee check on its own. UserTimeStamp calls this after clearing
	 * FiltrationTime, which makes the EMPLOYEE handler case choose the full download.
	 */
	public void downloadEmoloyees(){
		Log.i(tag, "开始获取职员同步信息");
		GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
				mContext, "223");
		task.OkListenerSource.addListener(okEmoloyeeListener);
		task.FailedListenerSource.addListener(faildEmoloyeeListener);
		task.execute();
	}
	/**
	 * Starts only the user check. Its success reaches downloadUser, which broadcasts but does not
	 * raise OkListenerSource.
	 */
	public void downloadUsers(){
		GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
				mContext, "38");
		task.OkListenerSource.addListener(okUserListener);
		task.FailedListenerSource.addListener(faildUserListener);
		task.execute();
	}
	/**
	 * Used only by Sync. The room result goes through the Room case, which raises
	 * PrepareListenerSource before the room download starts.
	 */
	private void downloadRooms(){
		GetTableRefreshTimeFuncByIDAsync task5 = new GetTableRefreshTimeFuncByIDAsync(mContext, "244");
		task5.OkListenerSource.addListener(okRoomListener);
		task5.FailedListenerSource.addListener(faildRoomListener);
		task5.execute();
	}
	/**
	 * 用户更新时间戳
	 */
	public void UserTimeStamp(){
		// Asks the server for the user timestamp and compares it with the stored copy, to decide
		// whether cached employees must be fetched again.
		GetSysUserTimeStampAsync async = new GetSysUserTimeStampAsync(mContext);
		async.OkListenerSource.addListener(new MyEventListener(){

			@Override
			public void doEvent(Object sender, Object result) {
				// Example: stored "A", server "B". The stored value is non-empty and differs, so
				// the employee sync entry is deleted, the database closed, FiltrationTime cleared
				// and the employee check restarted. With FiltrationTime cleared, the EMPLOYEE case
				// then takes the full download. If no value was stored yet, or the values match,
				// all of this is skipped.
				if(!TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(mContext, "UserTimeStamp")) && !CommonHelper.getConfigSingleStringKey(mContext, "UserTimeStamp").equals(result.toString())){
					// SyncDb is opened for the current UserID, the same key every success callback
					// in this class uses.
					SyncDb syncdb = new SyncDb(String.valueOf(CommonHelper.getConfigSingleIntKey(mContext, "UserID")));
					// Passes SyncDb.deletebyid the same ID string the employee refresh checks use.
					syncdb.deletebyid("223");
					// Closes the shared database right after the delete, the same pairing the
					// EMPLOYEE case uses after reading EmployeeDb.
					DatabaseManager.getInstance().closeDatabase();
					CommonHelper.setConfigSingleStringKey(mContext, "FiltrationTime", "");
					downloadEmoloyees();
				}
				// Stored on every success, including the first, so the next call compares against
				// this value.
				CommonHelper.setConfigSingleStringKey(mContext, "UserTimeStamp", result.toString());
			}
			
		});
		// A failure is ignored and the stored timestamp stays as it was, so the next successful
		// call still compares against the old value.
		async.FailedListenerSource.addListener(new MyEventListener(){

			@Override
			public void doEvent(Object sender, Object error) {
			}
			
		});
		async.execute();
	}
	/**
	 * 下载仓库集合
	 */
	private void downloadWareHouse(Object obj) {
		// The list comes from the refresh check through msg.obj. A null obj casts to null, and the
		// null check in the callback then skips updateState.
		final List list = (List) obj;
		DownloadWareHouseAsync async = new DownloadWareHouseAsync(mContext);
		async.OkListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object result) {
				// updateState runs only inside the success callback, so a failed download leaves
				// the sync state for these IDs untouched. Example: an empty list still raises true
				// on OkListenerSource but writes nothing to SyncDb.
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}				
			}});
		async.FailedListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object error) {
				// Warehouse failures are only logged. No event reaches FailedListenerSource.
				Log.e("error", "下载仓库数据出错");
			}});
		async.download();
	}
	/**
	 * 下载假勤项目
	 * @param obj
	 */
	private void downloadFurloughItem(Object obj) {
		final List list = (List) obj;
		DownloadFourghItemAsync async = new DownloadFourghItemAsync(mContext);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if (OkListenerSource != null) {
					if (list != null && list.size() > 0) {
						String NowID = CommonHelper.getConfigSingleIntKey(
								mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				Log.e("error", "下载休假项目出错");
				// The payload is null, so a failed furlough download gives FailedListenerSource
				// listeners no message text.
				FailedListenerSource.notifyEvent(null);
			}
		});
		async.download();
	}
	/**
	 * 下载签报类别
	 * @param obj
	 */
	private void downloadAffixType(Object obj) {
		final List list = (List) obj;
		DlAffixTypeAsync async = new DlAffixTypeAsync(mContext);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				// Affix type failures are only logged, with nothing raised on
				// FailedListenerSource.
				Log.e("error", "下载签报类别出错");
				
			}
		});
		async.download();
	}
	/**
	 * 下载收费标准
	 * @param obj
	 */
	private void downservicetoll(Object obj) {
		final List list = (List) obj;
		DlServiceTollAsync async = new DlServiceTollAsync(mContext);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				// Example: an error object whose text is "timeout" is passed on as "timeout". A
				// null error is replaced by the fixed toll message, so listeners always get a
				// non-null string.
				if(FailedListenerSource != null){
					if(error !=null){
						FailedListenerSource.notifyEvent(error.toString());
					}else{
						FailedListenerSource.notifyEvent("下载收费标准出错了");
					}
				}
				
			}
		});
		async.download();
	}
	/**
	 * 下载客户回访满意度
	 * @param obj
	 */
	private void downSatisfaction(Object obj) {
		final List list = (List) obj;
		DlSatisfactionAsync async = new DlSatisfactionAsync(mContext);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				// Uses the same text-or-fallback rule as the toll download, with its own fixed
				// message when the error is null.
				if(FailedListenerSource != null){
					if(error !=null){
						FailedListenerSource.notifyEvent(error.toString());
					}else{
						FailedListenerSource.notifyEvent("下载客户回访满意度出错了");
					}
				}
			}
		});
		async.download();
	}
	/**
	 * 下载客户回访方式
	 * @param obj
	 */
	private void downReviewMode(Object obj) {
		final List list = (List) obj;
		DlReviewModeAsync async = new DlReviewModeAsync(mContext);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				if(FailedListenerSource != null){
					if(error !=null){
						FailedListenerSource.notifyEvent(null);
					}else{
						FailedListenerSource.notifyEvent("下载回访方式出错了");
					}
				}
			}
		});
		async.download();
	}
	/**
	 * 下载仓库列表
	 */
	public void downLoadMaterials(){
		// Starts the warehouse chain, not the material one. The result goes through the WAREHOUSE
		// case to downloadWareHouse.
		Log.i("async", "进入仓库列表下载");
		GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
				mContext, "644");
		task.OkListenerSource.addListener(okWareHouseListener);
		task.FailedListenerSource.addListener(failWareHouseListener);
		task.execute();
	}
	/**
	 * 获取仓库列表成功监听
	 */
	private MyEventListener okWareHouseListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			// A null result posts nothing, so neither Prepare nor Ok fires for this check. An
			// empty list is still posted and downloaded.
			if(result != null){
				Log.i("async", "仓库数据下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				msg.what = WAREHOUSE;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取仓库列表失败监听
	 */
	private MyEventListener failWareHouseListener = new MyEventListener()
	{
		@Override
		public void doEvent(Object sender, Object error) {
			// msg.what keeps its default of 0, which no code constant uses, since the constants
			// start at 1. The message therefore falls to the handler's default branch, which shows
			// the error as a toast.
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取客户信息成功监听
	 */
	private MyEventListener okCustomerListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if(result != null){
				List list = (List) result;
				// Unlike the other ok listeners, this one also drops an empty list, so an empty
				// refresh result starts no customer download.
				if(list != null && list.size() >0 ){
					Message msg = handler.obtainMessage();
					msg.what = CUSTOMER;
					msg.obj = list;
					handler.sendMessage(msg);
				}
			}
		}
	};
	/**
	 * 获取客户信息失败监听
	 */
	private MyEventListener faildCustomerListener = new MyEventListener()
	{
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取仪表信息成功监听
	 */
	private MyEventListener okMeterBoxListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			// A meter result reaches the METER case, which raises PrepareListenerSource and then
			// starts the paged meter download.
			if(result != null){
				List list = (List) result;
				Message msg = handler.obtainMessage();
				msg.what = METER;
				msg.obj = list;
				handler.sendMessage(msg);
			}		
		}
	};

	/**
	 * 获取仪表信息失败监听
	 */
	private MyEventListener faildMeterBoxListener = new MyEventListener()
	{
		@Override
		public void doEvent(Object sender, Object error) {
			// Meter failures do two things: they post the code-less message for a toast, and they
			// pass the same error straight to FailedListenerSource.
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
			FailedListenerSource.notifyEvent(error);
		}
	};
	/**
	 * 获取问题分类成功监听
	 */
	private MyEventListener okProbTypeListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// The ProbType code sends the list to downloadProbType. Failures from that
				// download are only logged.
				msg.what = ProbType;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取问题分类失败监听
	 */
	private MyEventListener faildProbTypeListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取严重等级成功监听
	 */
	private MyEventListener okSeverityLevelListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// SeverityLevel leads to downloadSeverityLevel. That download raises
				// FailedListenerSource with null on error.
				msg.what = SeverityLevel;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取严重等级失败监听
	 */
	private MyEventListener faildSeverityLevelListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			// Severity failures reach only the toast path. Nothing is raised on
			// FailedListenerSource here.
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取会议室成功监听
	 */
	private MyEventListener okMeetRoomListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// MeetRoom, CarLisence, Lisence and Book each map to one download method. Each of
				// those methods logs failures without raising FailedListenerSource.
				msg.what = MeetRoom;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取会议室失败监听
	 */
	private MyEventListener faildMeetRoomListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取车辆牌照成功监听
	 */
	private MyEventListener okCarLisenceListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				msg.what = CarLisence;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取车辆牌照失败监听
	 */
	private MyEventListener faildCarLisenceListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取证照成功监听
	 */
	private MyEventListener okLisenceListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				msg.what = Lisence;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取证照失败监听
	 */
	private MyEventListener faildLisenceListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取图书成功监听
	 */
	private MyEventListener okBookListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				msg.what = Book;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取图书失败监听
	 */
	private MyEventListener faildBookListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取房间成功监听
	 */
	private MyEventListener okRoomListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// Room results reach downloadRoom. On error, downloadRoom raises
				// FailedListenerSource with null.
				msg.what = Room;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取房间失败监听
	 */
	private MyEventListener faildRoomListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取职员成功监听
	 */
	private MyEventListener okEmoloyeeListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// EMPLOYEE results are not downloaded directly. The handler first chooses between
				// the incremental and full employee downloads, based on the local employee table
				// and FiltrationTime.
				msg.what = EMPLOYEE;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取职员失败监听
	 */
	private MyEventListener faildEmoloyeeListener = new MyEventListener()
	{
		@Override
		public void doEvent(Object sender, Object error) {
			
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
			
			// When the flag is set, a failed employee check still starts the department check, so
			// department data can refresh even without employees. The flag stays true afterwards.
			if(Downloademp){
				GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
						mContext, "996");
				task.OkListenerSource.addListener(okDepartmentListener);
				task.FailedListenerSource.addListener(faildDepartmentListener);
				task.execute();
			}
		}
	};
	/**
	 * 获取用户信息成功监听
	 */
	private MyEventListener okUserListener = new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object result) {
			if(result != null){
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// USER results reach downloadUser, which only broadcasts on success.
				msg.what = USER;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取用户信息失败监听
	 */
	private MyEventListener faildUserListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取休假项目成功监听
	 */
	private MyEventListener okFurloghItemListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				msg.what = FURLOGHITEM;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取休假项目失败监听
	 */
	private MyEventListener faildFurloghItemListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取部门机构成功监听
	 */
	private MyEventListener okDepartmentListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List)result; 
				Message msg = handler.obtainMessage();
				// DEPARTMENT results start the paged department download. Its success raises true,
				// including when it was chained from the employee step.
				msg.what = DEPARTMENT;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取部门机构失败监听
	 */
	private MyEventListener faildDepartmentListener = new MyEventListener()
	{
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取往来单位成功监听
	 */
	private MyEventListener okBussinessUnitListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result; 
				Message msg = handler.obtainMessage();
				// BUSSINITUNIT results start the paged business unit download. Its success sends
				// the "finishbusunit" broadcast when the list is non-empty.
				msg.what = BUSSINITUNIT;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取往来单位失败监听
	 */
	private MyEventListener faildBussinessUnitListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取收费标准成功监听
	 */
	private MyEventListener okServiceTollListener = new MyEventListener() {

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// SERVICETOLL, SATISFACTION and REVIEWMODE come from the dispatch and complaint
				// branches. Each of these cases raises PrepareListenerSource before its download.
				msg.what = SERVICETOLL;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取收费标准失败监听
	 */
	private MyEventListener faildServiceTollListener = new MyEventListener() {

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取满意度信息成功监听
	 */
	private MyEventListener okSatisfactionListener = new MyEventListener() {

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				List list = (List)result; 
				Message msg = handler.obtainMessage();
				msg.what = SATISFACTION;				
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取满意度信息失败监听
	 */
	private MyEventListener faildSatisfactionListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取回访方式成功监听
	 */
	private MyEventListener okReviewModeListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				List list = (List)result; 
				Message msg = handler.obtainMessage();
				msg.what = REVIEWMODE;				
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取回访方式失败监听
	 */
	private MyEventListener faildReviewModeListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取服务大类与服务类别成功监听
	 */
	private MyEventListener okServiceTypeListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// SERVICETYPE is one of six cases that start their download without raising
				// PrepareListenerSource.
				msg.what = SERVICETYPE;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
		
	};
	/**
	 * 获取服务大类与服务类别失败监听
	 */
	private MyEventListener faildServiceTypeListener = new MyEventListener(){

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
		
	};
	/**
	 * 获取设备档案信息成功监听
	 */
	private MyEventListener okDevicesListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// DEVICEARCHIVES raises PrepareListenerSource. The failure type check started
				// alongside it does not.
				msg.what = DEVICEARCHIVES;				
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取设备档案信息失败监听
	 */
	private MyEventListener faildDeviceListener = new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取故障类型成功监听
	 */
	private MyEventListener okFailureTypeListener = new MyEventListener(){

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				msg.what = FAILURETYPE;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
		
	};
	/**
	 * 获取故障类型失败监听
	 */
	private MyEventListener faildFailureTypeListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取工作检查情况成功监听
	 */
	private MyEventListener okWorkCaseListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// WORKCASE results start downloadWorkCase, which passes the error to
				// FailedListenerSource on failure.
				msg.what = WORKCASE;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取工作检查情况失败监听
	 */
	private MyEventListener faildWorkCaseListener = new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取签报类型成功监听
	 */
	private MyEventListener okAffixTypeListener = new MyEventListener(){

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// AFFIXTYPE results start downloadAffixType, whose failure is only logged.
				msg.what = AFFIXTYPE;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
		
	};
	/**
	 * 获取签报类型失败监听
	 */
	private MyEventListener faildAffixTypeListener = new MyEventListener(){

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
		
	};
	/**
	 * 获取组织机构成功监听
	 */
	private MyEventListener okOrgListener = new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// ORG results are posted for the check screens, the affix screen and
				// AddTiaoBanItemActivity. The ORG case raises PrepareListenerSource.
				msg.what = ORG;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取组织机构失败监听
	 */
	private MyEventListener faildOrgListener = new MyEventListener() {

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取检查情况成功监听
	 */
	private MyEventListener okCheckExamineBaseInfoListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// CHECKEXAMINEBASEINFO is posted only for CheckExamineActivity. Its download
				// passes the error to FailedListenerSource on failure.
				msg.what = CHECKEXAMINEBASEINFO;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取检查情况失败监听
	 */
	private MyEventListener faildCheckExamineBaseInfoListener = new MyEventListener() {

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取客户投诉成功监听
	 */
	private MyEventListener okComplainTypeListener = new MyEventListener()
	{
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// COMPLAINTYPE results start the complaint type download without a Prepare event.
				msg.what = COMPLAINTYPE;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取客户投诉失败监听
	 */
	private MyEventListener faildComplainTypeListener = new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取自由巡检成功监听
	 */
	private MyEventListener okFreeInspectionListener = new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// FREEINSPECTION results start the paged free-inspection download from a last ID
				// of 0.
				msg.what = FREEINSPECTION;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取自由巡检失败监听
	 */
	private MyEventListener faildFreeInspectionListener = new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取巡检单结果成功监听
	 */
	private MyEventListener okEquipmentBillResultListener = new MyEventListener()
	{
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// Equipment bill results share their ID string with free inspection but start a
				// different download. Failures of that download are only logged.
				msg.what = EQUIPMENTBILLRESULT;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取巡检单结果失败监听
	 */
	private MyEventListener faildEquipmentBillResultListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取材料成功监听
	 */
	private MyEventListener okMaterialListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				Log.i(tag, "下载完成");
				List list = (List) result;
				Message msg = handler.obtainMessage();
				// MATERAIL results come from MaterialActivity or downloadMater and start the paged
				// material download.
				msg.what = MATERAIL;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 获取材料失败监听
	 */
	private MyEventListener faildMaterialListener = new MyEventListener()
	{

		@Override
		public void doEvent(Object sender, Object error) {
			Message msg = handler.obtainMessage();
			msg.obj = error;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 线程管理
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case METER:
				// notifyEvent(null) fires before the download starts, which gives a caller the
				// chance to show progress. The Ok or Failed event follows later from the
				// download's callbacks.
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadMeters(msg.obj);
				break;
			case CUSTOMER:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				donwloadCustomers(msg.obj);
				break;
			case EMPLOYEE:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				// Example: getMaxId returns 50 and FiltrationTime is set, so the incremental
				// download runs. getMaxId returns 1 while FiltrationTime is set, so the full
				// download runs instead. The test is strictly greater than 1.
				EmployeeDb db = new EmployeeDb();
				int empcount = db.getMaxId();
				// The database is closed right after reading the maximum ID, before either
				// download opens it again.
				DatabaseManager.getInstance().closeDatabase();
				if(empcount > 1 && !TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(mContext, "FiltrationTime"))){
					// CommonUtils.OrgListSt is reset only on the incremental path.
					CommonUtils.OrgListSt = "";
					donwloadEmployeesByFiltrationTime(msg.obj);
				}else{
					// Clearing FiltrationTime keeps the incremental path from being chosen until
					// FiltrationTime is set again.
					CommonHelper.setConfigSingleStringKey(mContext, "FiltrationTime", "");
					donwloadEmployees(msg.obj);
				}
				break;
			case DEPARTMENT:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				donwloadDepartments(msg.obj);
				break;
			case BUSSINITUNIT:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				donwloadBussinessUnit(msg.obj);
				break;
			case SERVICETYPE:
				// SERVICETYPE, FAILURETYPE, WORKCASE, CHECKEXAMINEBASEINFO, COMPLAINTYPE and
				// EQUIPMENTBILLRESULT skip PrepareListenerSource and go straight to their
				// downloads.
				donwloadServiceType(msg.obj);
				break;
			case DEVICEARCHIVES:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				donwloadDeviceArchivesType(msg.obj);
				break;
			case FAILURETYPE:
				downloadFailureTypeType(msg.obj);
				break;
			case WORKCASE:
				downloadWorkCase(msg.obj);
				break;
			case ORG:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				donwloadOrg(msg.obj);
				break;
			case CHECKEXAMINEBASEINFO:
				donwloadCheckExamineBaseInfo(msg.obj);
				break;
			case COMPLAINTYPE:
				donwloadComplainType(msg.obj);
				break;
			case FREEINSPECTION:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				// The first page always starts from a last ID of 0. Later pages come through
				// continueDownloadFreeInspection.
				downloadFreeInspection(msg.obj,0);
				break;
			case EQUIPMENTBILLRESULT:
				donwloadEquipmentBillResult(msg.obj);
				break;
			case ProbType:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadProbType(msg.obj);
				break;
			case SeverityLevel:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadSeverityLevel(msg.obj);
				break;
			case MATERAIL:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadMaterial(msg.obj);
				break;
			case MeetRoom:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadMeetRoom(msg.obj);
				break;
			case CarLisence:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadCarLisence(msg.obj);
				break;
			case Lisence:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadLisence(msg.obj);
				break;
			case Book:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadBook(msg.obj);
				break;
			case Room:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadRoom(msg.obj);
				break;
			case WAREHOUSE:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadWareHouse(msg.obj);
				break;
			case FURLOGHITEM:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadFurloughItem(msg.obj);
				break;
			case AFFIXTYPE:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadAffixType(msg.obj);
				break;
			case SERVICETOLL:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downservicetoll(msg.obj);
				break;
			case SATISFACTION:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downSatisfaction(msg.obj);
				break;
			case REVIEWMODE:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downReviewMode(msg.obj);
				break;
			case USER:
				if(PrepareListenerSource != null){
					PrepareListenerSource.notifyEvent(null);
				}
				downloadUser(msg.obj);
				break;
			default:
				// Every failure listener leaves what at 0 and lands here. Example: a book check
				// failing with error "timeout" shows a short "timeout" toast, unless the Config
				// flag IsNonetLogin is true or the error is null, in which case nothing is shown.
				boolean isOnline=CommonHelper.isConnectNet(mContext);
				SharedPreferences sp = mContext.getSharedPreferences("Config",
						Context.MODE_PRIVATE);
				boolean offline=sp.getBoolean("IsNonetLogin", false);
				if(msg.obj != null && offline==false){	
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	/**
	 * 	下载问题分类
	 * @param obj
	 */
	private void downloadProbType(Object obj) {
		final List list = (List) obj;
		// Problem types use DownloadProbTypeAsyn. Its failure is only logged, so callers hear
		// about it only through the earlier Prepare event never being followed by an Ok event.
		DownloadProbTypeAsyn downloadProbTypeAsyn = new DownloadProbTypeAsyn(mContext);
		downloadProbTypeAsyn.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		downloadProbTypeAsyn.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				Log.e(tag, "下载问题分类报错");
			}
		});
		downloadProbTypeAsyn.download();
	}
	/**
	 *  获取严重等级
	 * @param obj
	 */
	private void downloadSeverityLevel(Object obj) {
		// Severity levels follow the same pattern as the other downloads, with SyncDb updated only
		// on success.
		final List list = (List) obj;
		GetSeverityLevelAsync severityLevelAsync = new GetSeverityLevelAsync(mContext);
		severityLevelAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		severityLevelAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				Log.e(tag, "下载严重等级报错");
				// The payload is null, so FailedListenerSource listeners get no error details for
				// severity failures.
				FailedListenerSource.notifyEvent(null);	
			}
		});
		// This task is started with execute rather than download, unlike the other per-table
		// downloads.
		severityLevelAsync.execute();
	}
	/**
	 * 下载材料物品
	 * @param obj
	 */
	private void downloadMaterial(Object obj) {
		// Materials go through the paged material task, and the refresh list is kept for
		// updateState after success.
		final List list = (List) obj;
		DownloadMetrialByPageAsync downloadMetrialByPageAsync = new DownloadMetrialByPageAsync(mContext);
		downloadMetrialByPageAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		downloadMetrialByPageAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				Log.e(tag, "获取客户投诉类别报错");
			}
		});
		downloadMetrialByPageAsync.download();
	}
	/**
	 *	 继续下载自由巡检
	 */
	private void continueDownloadFreeInspection(Object obj) {
			// The next page starts from the static maxId that DownloadFreeInspectionAsync holds,
			// so pages must be requested one after another, never in parallel.
			downloadFreeInspection(obj,DownloadFreeInspectionAsync.maxId);
	}
	/**
	 * 获取自由巡检
	 * @param obj
	 */
	private void downloadFreeInspection(Object obj, final long lastId) {
		final List list = (List) obj;
		DownloadFreeInspectionAsync downloadFreeInspectionAsync = new DownloadFreeInspectionAsync(mContext,lastId);
		downloadFreeInspectionAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					// Example: the first page returns 0, so a second page starts from maxId. That
					// page returns 1, so the list is written to SyncDb and true is raised once.
					// Any value other than 0 ends the paging.
					int hasData = (Integer) result;
					// 0 表示还有数据，继续分页下载
					if(hasData==0)
					{
						Log.e(tag, "继续下载自由巡检数据");
						// The original refresh list is carried to each page, so updateState runs
						// once, after the last page.
						continueDownloadFreeInspection(list);
					}else
					{
						if(list != null && list.size() > 0){
							String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
							SyncDb sync = new SyncDb(NowID);
							sync.updateState(list);
						}
						OkListenerSource.notifyEvent(true);
						Log.e(tag, "自由巡检数据下载完成");
					}
				}
			}
		});
		downloadFreeInspectionAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				((BaseActivity) mContext).hideLoadingBar();
				// Free-inspection errors hide the loading bar and are logged, without raising
				// FailedListenerSource.
				Log.e(tag, "自由巡检数据下载出错了");
			}
		});
		downloadFreeInspectionAsync.download();
	}
	/**
	 * 下载会议室
	 * @param obj
	 */
	private void downloadMeetRoom(Object obj) {
		final List list = (List) obj;
		DownloadMeetRoomAsync downloadMeetRoomAsync = new DownloadMeetRoomAsync(mContext);
		downloadMeetRoomAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		downloadMeetRoomAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				Log.e(tag, "下载会议室报错");
			}
		});
		downloadMeetRoomAsync.download();
	}
	/**
	 * 下载车辆牌照
	 * @param obj
	 */
	private void downloadCarLisence(Object obj) {
		final List list = (List) obj;
		DownloadCarLisenceAsync downloadCarLisenceAsync = new DownloadCarLisenceAsync(mContext);
		downloadCarLisenceAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		downloadCarLisenceAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				Log.e(tag, "下载车辆牌照报错");
			}
		});
		downloadCarLisenceAsync.download();
	}
	/**
	 * 下载证照
	 * @param obj
	 */
	private void downloadLisence(Object obj) {
		final List list = (List) obj;
		DownloadLicenseAsync downloadLicenseAsync = new DownloadLicenseAsync(mContext);
		downloadLicenseAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		downloadLicenseAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				Log.e(tag, "下载证照报错");
			}
		});
		downloadLicenseAsync.download();
	}
	/**
	 * 下载图书
	 * @param obj
	 */
	private void downloadBook(Object obj) {
		final List list = (List) obj;
		DownloadBookAsync downloadBookAsync = new DownloadBookAsync(mContext);
		downloadBookAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		downloadBookAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				Log.e(tag, "下载图书报错");
			}
		});
		downloadBookAsync.download();
	}
	/**
	 * 下载房间
	 * @param obj
	 */
	private void downloadRoom(Object obj) {
		final List list = (List) obj;
		// Rooms are downloaded for the business and decorate screens through downloadRooms.
		DownloadRoomAsync downloadRoomAsync = new DownloadRoomAsync(mContext);
		downloadRoomAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}
		});
		downloadRoomAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object error) {
				Log.e(tag, "下载房间报错");
				// A room failure raises FailedListenerSource with null after logging.
				FailedListenerSource.notifyEvent(null);		
			}
		});
		downloadRoomAsync.download();
	}
	/**
	 * 获取巡检单结果下载
	 */
	private void donwloadEquipmentBillResult(Object obj) {
		// Equipment bill results reuse the standard success pattern and only log failures.
		final List list = (List)obj;
		DownloadEquipmentBillResultAsync downloadEquipmentBillResultAsync = new DownloadEquipmentBillResultAsync(
				mContext);
		downloadEquipmentBillResultAsync.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if(OkListenerSource != null){
							if(list != null && list.size() > 0){
								String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
								SyncDb sync = new SyncDb(NowID);
								sync.updateState(list);
							}
							OkListenerSource.notifyEvent(true);
						}
					}
				});
		downloadEquipmentBillResultAsync.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object error) {
						Log.e(tag, "巡检单结果报错");
					}
				});
		downloadEquipmentBillResultAsync.download();
	}
	/**
	 * 获取客户投诉类别下载
	 */
	private void donwloadComplainType(Object obj) {
		final List list = (List)obj;
		DownloadComplainTypeAsync downloadComplainTypeAsync = new DownloadComplainTypeAsync(
				mContext);
		downloadComplainTypeAsync.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if(OkListenerSource != null){
							if(list != null && list.size() > 0){
								String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
								SyncDb sync = new SyncDb(NowID);
								sync.updateState(list);
							}
							OkListenerSource.notifyEvent(true);
						}
					}
				});
		downloadComplainTypeAsync.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object error) {
						Log.e(tag, "获取客户投诉类别报错");
						// Complaint type failures pass the raw error object to
						// FailedListenerSource.
						FailedListenerSource.notifyEvent(error);
					}
				});
		downloadComplainTypeAsync.download();
	}
	/**
	 * 获取检查情况下载
	 */
	private void donwloadCheckExamineBaseInfo(Object obj) {
		final List list = (List)obj;
		DownloadCheckExamineBaseInfoAsync downloadCheckExamineBaseInfoAsync = new DownloadCheckExamineBaseInfoAsync(
				mContext);
		downloadCheckExamineBaseInfoAsync.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if(OkListenerSource != null){
							if(list != null && list.size() > 0){
								String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
								SyncDb sync = new SyncDb(NowID);
								sync.updateState(list);
							}
							OkListenerSource.notifyEvent(true);
						}
					}
				});
		downloadCheckExamineBaseInfoAsync.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object error) {	
						Log.e(tag, "获取检查情况");
						// Base-info failures pass the raw error to FailedListenerSource, as the
						// org, work case, failure type and device downloads below do.
						FailedListenerSource.notifyEvent(error);
					}
				});
		downloadCheckExamineBaseInfoAsync.download();
	}
	/**
	 * 获取组织机构下载
	 */
	private void donwloadOrg(Object obj) {
		final List list = (List)obj;
		DownloadOrgAsync downloadOrgAsync = new DownloadOrgAsync(
				mContext);
		downloadOrgAsync.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if(OkListenerSource != null){
							if(list != null && list.size() > 0){
								String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
								SyncDb sync = new SyncDb(NowID);
								sync.updateState(list);
							}
							OkListenerSource.notifyEvent(true);
						}
					}
				});
		downloadOrgAsync.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object error) {
						Log.e(tag, "获取组织机构报错了");
						// Organisation failures forward the error unchanged after logging.
						FailedListenerSource.notifyEvent(error);
					}
				});
		downloadOrgAsync.download();
	}
	/**
	 * 描述：下载工作检查情况
	 */
	private void downloadWorkCase(Object obj) {
		final List list = (List)obj;
		DownloadWorkCaseAsync downloadWorkCaseAsync = new DownloadWorkCaseAsync(
				mContext);
		downloadWorkCaseAsync.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if(OkListenerSource != null){
							if(list != null && list.size() > 0){
								String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
								SyncDb sync = new SyncDb(NowID);
								sync.updateState(list);
							}
							OkListenerSource.notifyEvent(true);
						}
					}
				});
		downloadWorkCaseAsync.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object error) {
						Log.e(tag, "获取工作检查情况报错了");
						// Work case failures forward the error unchanged after logging.
						FailedListenerSource.notifyEvent(error);
					}
				});
		downloadWorkCaseAsync.download();
	}
	/**
	 * 描述：下载故障类型
	 */
	private void downloadFailureTypeType(Object obj) {
		final List list = (List)obj;
		DownloadFailureTypeAsync downloadFailureTypeAsync = new DownloadFailureTypeAsync(
				mContext);
		downloadFailureTypeAsync.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if(OkListenerSource != null){
							if(list != null && list.size() > 0){
								String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
								SyncDb sync = new SyncDb(NowID);
								sync.updateState(list);
							}
							OkListenerSource.notifyEvent(true);
						}
					}
				});
		downloadFailureTypeAsync.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object error) {
						Log.e(tag, "获取故障类型报错了");
						// Failure type failures forward the error unchanged after logging.
						FailedListenerSource.notifyEvent(error);
					}
				});
		downloadFailureTypeAsync.download();
	}
	/**
	 * 描述：下载设备档案信息
	 */
	private void donwloadDeviceArchivesType(Object obj) {
		final List list = (List)obj;
		DownloadDeviceArchivesAsync downloadDeviceArchivesAsync = new DownloadDeviceArchivesAsync(
				mContext);
		downloadDeviceArchivesAsync.OkListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if(OkListenerSource != null){
							if(list != null && list.size() > 0){
								String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
								SyncDb sync = new SyncDb(NowID);
								sync.updateState(list);
							}
							OkListenerSource.notifyEvent(true);
						}
					}
				});
		downloadDeviceArchivesAsync.FailedListenerSource
				.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object error) {
						Log.e(tag, "获取设备档案报错了");
						// Device archive failures forward the error unchanged after logging.
						FailedListenerSource.notifyEvent(error);
					}
				});
		downloadDeviceArchivesAsync.download();
	}
	/**
	 * 下载服务大类与服务类别
	 */
	private void donwloadServiceType(Object obj) {
		final List list = (List)obj;
		DownloadServiceTypeAsync downloadServiceTypeAsync = new DownloadServiceTypeAsync(mContext);
		downloadServiceTypeAsync.OkListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){				
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}});
		downloadServiceTypeAsync.FailedListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object error) {
				// Service type failures get the error text, or a fixed message when the error is
				// null.
				if(FailedListenerSource != null){
					if(error !=null){
						FailedListenerSource.notifyEvent(error.toString());
					}else{
						FailedListenerSource.notifyEvent("下载服务大类与服务类别出错了");
					}
					
				}
			}});
		downloadServiceTypeAsync.download();
	}
	/**
	 * 描述：下载往来单位
	 */
	private void donwloadBussinessUnit(Object obj) {
		final List list = (List)obj;
		DownloadBussinessUnitByPageAync bussinessUnitAsync = new DownloadBussinessUnitByPageAync(mContext);
		bussinessUnitAsync.OkListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
						// "finishbusunit" is broadcast only when the refresh list was non-empty,
						// right after the sync state is written.
						Intent intent = new Intent();
						intent.setAction("finishbusunit");
						mContext.sendBroadcast(intent);
					}
					OkListenerSource.notifyEvent(true);
				}
			}});
		bussinessUnitAsync.FailedListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object error) {
				// Business unit failures forward the error without the null check on
				// FailedListenerSource that other callbacks use.
				FailedListenerSource.notifyEvent(error);
			}});
		bussinessUnitAsync.download();
	}
	/**
	 * 描述：下载部门与机构
	 */
	private void donwloadDepartments(Object obj) {
		final List list = (List)obj;
		DownloadDepartmentByPageAsync departmentAsync = new DownloadDepartmentByPageAsync(mContext);
		departmentAsync.OkListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){		
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}});
		departmentAsync.FailedListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object error) {
				// Department failures forward the error unchanged.
				FailedListenerSource.notifyEvent(error);
			}});
		departmentAsync.download();
	}
	/**
	 * 描述：下载员工列表
	 * @param obj object
	 */
	private void donwloadEmployees(Object obj) {
		final List list = (List)obj;
		DownloadEmployeesByPageAsync employeeAsync = new DownloadEmployeesByPageAsync(mContext);
		employeeAsync.OkListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					Log.i("cyx", "更新同步表");
					// Both broadcasts go out only for a non-empty list, after updateState, so
					// receivers see the refreshed sync state.
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
						//发送一条广播，通知http更新完成
						Intent intent = new Intent();
						intent.setAction("finishemp");
						mContext.sendBroadcast(intent);
						Intent intent1 = new Intent();
						intent1.setAction("change_head_complete");
						mContext.sendBroadcast(intent1);
					}
					// With Downloademp set, the department check starts, the flag resets, and
					// false is raised instead of true. The department download raises its own true
					// later. Without the flag, true is raised at once.
					if(Downloademp){
						GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
								mContext, "996");
						task.OkListenerSource.addListener(okDepartmentListener);
						task.FailedListenerSource.addListener(faildDepartmentListener);
						task.execute();
						Downloademp = false;
						OkListenerSource.notifyEvent(false);
					}else
					OkListenerSource.notifyEvent(true);
					// For AddressbookActivity2 the business unit check follows the employee
					// download, using the screen type Sync remembered earlier.
					if(Actype instanceof AddressbookActivity2){
						Log.i("cyx", "开始获取往来单位同步信息");
						GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
								mContext, "988");
						task.OkListenerSource.addListener(okBussinessUnitListener);
						task.FailedListenerSource.addListener(faildBussinessUnitListener);
						task.execute();
					}
				}
			}});
		employeeAsync.FailedListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object error) {
				// Full employee download failures raise FailedListenerSource with null.
				FailedListenerSource.notifyEvent(null);
			}});
		employeeAsync.download();
	}
	/**
	 * 描述：更新时间戳下载员工列表
	 * @param obj object
	 */
	private void donwloadEmployeesByFiltrationTime(Object obj) {
		// The incremental variant uses DownloadNewEmployeeByFiltrationTimeAsync. It shares the
		// broadcasts and the Downloademp chaining of the full download, but never triggers the
		// business unit check.
		final List list = (List)obj;
		DownloadNewEmployeeByFiltrationTimeAsync employeeAsync = new DownloadNewEmployeeByFiltrationTimeAsync(mContext);
		employeeAsync.OkListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					Log.i("cyx", "更新同步表");
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
						//发送一条广播，通知http更新完成
						Intent intent = new Intent();
						intent.setAction("finishemp");
						mContext.sendBroadcast(intent);
						Intent intent1 = new Intent();
						intent1.setAction("change_head_complete");
						mContext.sendBroadcast(intent1);
					}
					if(Downloademp){
						GetTableRefreshTimeFuncByIDAsync task = new GetTableRefreshTimeFuncByIDAsync(
								mContext, "996");
						task.OkListenerSource.addListener(okDepartmentListener);
						task.FailedListenerSource.addListener(faildDepartmentListener);
						task.execute();
						Downloademp = false;
						OkListenerSource.notifyEvent(false);
					}else
					OkListenerSource.notifyEvent(true);
				}
			}});
		employeeAsync.FailedListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object error) {
				// Incremental failures raise a fixed text message rather than the error object.
				FailedListenerSource.notifyEvent("数据更新失败");
			}});
		employeeAsync.download();
	}
	/**
	 *  下载用户
	 * @param obj object
	 */
	private void downloadUser(Object obj){
		final List list = (List)obj;
		DownloadUserAsync userAsync = new DownloadUserAsync(mContext);
		// A successful user download updates SyncDb and broadcasts "finishemp" for a non-empty
		// list. It raises no OkListenerSource event, so callers cannot count it among completions.
		userAsync.OkListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					Log.i("cyx", "更新同步表");
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
						//发送一条广播，通知http更新完成
						Intent intent = new Intent();
						intent.setAction("finishemp");
						mContext.sendBroadcast(intent);
					}
				}
			}});
		userAsync.FailedListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object error) {
				// User download failures raise FailedListenerSource with null.
				FailedListenerSource.notifyEvent(null);
			}});
		userAsync.download();
	}
	/**
	 * 描述：下载表计（仪表）列表
	 */
	private void downloadMeters(Object obj) {
		// Meters use the paged meter task, and the refresh list is written to SyncDb only after
		// success.
		final List list = (List)obj;
		DownloadMetersByPageAsync meterBoxAsync = new DownloadMetersByPageAsync(mContext);
		meterBoxAsync.OkListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object result) {	
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
					}
					OkListenerSource.notifyEvent(true);
				}
			}});
		meterBoxAsync.FailedListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object error) {
				// Meter download failures forward the error after logging under the class name.
				Log.e("NeedDataSync", "获取仪表报错了");
				FailedListenerSource.notifyEvent(error);
			}});
		meterBoxAsync.download();		
	}
	/**
	 * 下载客户信息
	 * @param obj
	 */
	private void donwloadCustomers(Object obj) {
		final List list = (List)obj;
		DownloadCustomersByPageAsync customerAsync = new DownloadCustomersByPageAsync(mContext);
		customerAsync.OkListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object result) {
				if(OkListenerSource != null){
					if(list != null && list.size() > 0){
						String NowID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
						SyncDb sync = new SyncDb(NowID);
						sync.updateState(list);
						Intent intent = new Intent();
						intent.setAction("finishcustomer");
						mContext.sendBroadcast(intent);
					}
					// Customers pass the task's own result to OkListenerSource instead of true, so
					// listeners must not assume a Boolean payload.
					OkListenerSource.notifyEvent(result);
				}
			}});
		customerAsync.FailedListenerSource.addListener(new MyEventListener(){
			@Override
			public void doEvent(Object sender, Object error) {	
				// FailedListenerSource is checked for null before use, so a null error still
				// reaches listeners unchanged.
				if(FailedListenerSource != null){
					FailedListenerSource.notifyEvent(error);
				}	
			}});
		customerAsync.download();
	}
}
