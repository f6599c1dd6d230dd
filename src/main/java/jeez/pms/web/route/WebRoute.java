/*
 * Maps route names requested by web pages onto native Activity screens. Bill-type routes also
 * carry a business number and a UI main ID. Each constant stores some of number, routeName,
 * uiMainID and clazz, depending on which constructor it uses, and any field it does not receive
 * keeps its Java default (null or 0). Callers find a constant with one of the three static
 * lookups, which scan values() in declaration order and return the first match or null, then read
 * getClazz() to learn which screen to open. The setters change the shared enum singleton for the
 * whole process.
 */
package jeez.pms.web.route;

import android.text.TextUtils;

import jeez.pms.mobilesys.ArticleWages.ArticleListActivity;
import jeez.pms.mobilesys.CheckExamineActivity;
import jeez.pms.mobilesys.CheckWorkActivity;
import jeez.pms.mobilesys.ComplainActivity;
import jeez.pms.mobilesys.CustmerOrgActivity;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.mobilesys.LegacyProject.LegacyProjectActivity;
import jeez.pms.mobilesys.MeetingRoomActivity;
import jeez.pms.mobilesys.MeterActivity;
import jeez.pms.mobilesys.Payment.CollectionListActivity;
import jeez.pms.mobilesys.VehicleRequestActivity;
import jeez.pms.mobilesys.WhCheckActivity;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.baoxiaodan.FeiyongBaoxiaodanActivity;
import jeez.pms.mobilesys.baoxiaodan.TravelBillActivity;
import jeez.pms.mobilesys.calendar.CalendarActivity;
import jeez.pms.mobilesys.decorate.DecorateActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.emails.EmailActivity;
import jeez.pms.mobilesys.expressdelivery.ExpressDeliveryCollectionActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.hengxin.HengxinServer;
import jeez.pms.mobilesys.inspecproblem.InspectionProblem;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.knowlege.KnowledgeActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.message.MessageActivity;
import jeez.pms.mobilesys.outwork.StartOutWorkActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.planmanage.PlanListActivity;
import jeez.pms.mobilesys.publicity.PublicityListActivity;
import jeez.pms.mobilesys.qualification.QualificationListActivity;
import jeez.pms.mobilesys.roomselector.OrgSelect2Activity;
import jeez.pms.mobilesys.tiaoban.NewTiaoBanActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.torch.TorchListActivity;
import jeez.pms.mobilesys.training.TrainingActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckListActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.work.MyProcessActivity;
import jeez.pms.mobilesys.work.NewFlowInfoActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;

/**
 * Declaration order matters here: several constants share a routeName, a uiMainID or a target
 * class, and every lookup returns the earliest match.
 */
public enum WebRoute {

    /**新建外出*/
    WEB_ROUTER_OUTWORK("OutWork", StartOutWorkActivity.class),
    /**邮件*/
    WEB_ROUTER_EMAIL_BROWSER("EmailBrowser", EmailActivity.class),
    /**知识库*/
    WEB_ROUTER_REPOSITORY("Repository", KnowledgeActivity.class),
    /**日程安排*/
    WEB_ROUTER_DAILY_SCHEDULE("DailySchedule", CalendarActivity.class),
    /**企业短信*/
    WEB_ROUTER_ENTERPRISE_SMS("EnterpriseSMS", MessageActivity.class),
    /**
     * Built with only a route name, so getClazz() returns null for it and callers must cope with a
     * route that has no target screen.
     */
    WEB_ROUTER_NEW_MOBILE_PUNCH("MobilePunch"),
    /**培训*/
    WEB_ROUTER_TRAIN("Train", TrainingActivity.class),
    /**个人计件*/
    WEB_ROUTER_PERSON_PAY("PersonPay", ArticleListActivity.class),
    /**发起流程*/
    WEB_ROUTER_START_PROCESS("StartProcess", MyProcessActivity.class),
    /**客户服务KJ派单*/
    WEB_ROUTER_SERVICE_KJ_DISPATCH("ServiceKJDispatch", DispatchKJActivity.class),
    /**快捷选择房间*/
    WEB_ROUTER_SELECT_ROOM("SelectRoom", OrgSelectActivity.class),
    /**抄表管理*/
    WEB_ROUTER_METER_READING("MeterReading", MeterActivity.class),
    /**巡更任务*/
    WEB_ROUTER_INSPECTION_TASK("InspectionTask", 2273081),
    /**周期巡更任务*/
    WEB_ROUTER_INSPECTION_CYCLE_TASK("InspectionCycleTask", 2273081),
    /**设备保养*/
    WEB_ROUTER_DEVICE_MAINTAIN("DeviceMaintain", DeviceMaintainActivity.class),
    /**设备维修*/
    WEB_ROUTER_DEVICE_REPAIR("DeviceRepair", DeviceActivity.class),
    /**自由巡检*/
    WEB_ROUTER_FREE_INSPECTION("FreeInspection", FreeInspectionActivity.class),
    /**仓库盘点*/
    WEB_ROUTER_WH_CHECK("WhCheck", WhCheckActivity.class),
    /**物料领用*/
    WEB_ROUTER_MATERIAL_BILL("MaterialBill", NewMaterialBillActivity.class),
    WEB_ROUTER_CHECKLIST("CheckList", UndertakeCheckListActivity.class),
    WEB_ROUTER_EXPRESS_MANAGER("ExpressManager", ExpressDeliveryCollectionActivity.class),
    WEB_ROUTER_COLLECTION_RECORD("CollectionRecord", CollectionListActivity.class),
    /**快捷选择区域 */
    WEB_ROUTER_SELECT_ROOM2("SelectRoom2", OrgSelect2Activity.class),
    /**物业检查 */
    WEB_ROUTER_UNDERTAKE_CHECK_LIST("CheckBill", UndertakeCheckActivity.class),
    WEB_ROUTER_PLAN_MANAGEMENT("PlanManagement", PlanListActivity.class),
    /**
     * ProjectConstruction and ButlerCommunication both resolve to HousekeeperCommunication, so the
     * route name is the only thing that tells them apart.
     */
    WEB_ROUTER_PROJECT_CONSTRUCTION("ProjectConstruction", HousekeeperCommunication.class),
    /**
     * Like MobilePunch, this route carries no target class, so getClazz() is null.
     */
    WEB_ROUTER_SMART_IRRIGATION("SmartIrrigation"),
    /**管家沟通 */
    WEB_ROUTER_BUTLER_COMMUNICATION("ButlerCommunication", HousekeeperCommunication.class),
    WEB_ROUTER_COMPANY_PROMOTION_APPLICATION("CompanyPromotionApplication", PublicityListActivity.class),

    WEB_ROUTER_TORCH_TABLE_APPLICATION("TorchTableApplication", TorchListActivity.class),
    /**
     * QualificationApplication and EnterpriseServiceApplication open the same list screen.
     */
    WEB_ROUTER_QUALIFICATION_APPLICATION("QualificationApplication", QualificationListActivity.class),
    WEB_ROUTER_ENTERPRISE_SERVICE_APPLICATION("EnterpriseServiceApplication", QualificationListActivity.class),
    WEB_ROUTER_HOSPITAL_LOGISTICS("HospitalLogistics", HengxinServer.class),
    /**
     * Uses the three-argument (number, routeName, class) constructor, so getRouteByNumber can find
     * it, but its uiMainID stays 0.
     */
    WEB_ROUTER_FURNISH_APPLY("zxsq","FurnishApply",DecorateActivity.class),
    /**
     * From here on, each entry passes a number, a routeName, a uiMainID and a class. Most share
     * the route name Bill, so getRouteByName("Bill") always returns this first one,
     * WEB_ROUTER_NEW_TIAOXIU, and these bill screens have to be told apart by number or uiMainID
     * instead.
     */
    WEB_ROUTER_NEW_TIAOXIU("tx","Bill",2271561,  NewTiaoxiuActivity.class),
    WEB_ROUTER_FILE_TRANS("wjcy","Bill",2272652,  FileTransActivity.class),
    WEB_ROUTER_NEW_AFFIX("qb","Bill",2272014,  NewAffixActivity.class),
    WEB_ROUTER_MEETING_ROOM("hyssq","Bill",494,  MeetingRoomActivity.class),
    WEB_ROUTER_LICENSE_BORROW("zzjh","Bill",2273025,  LicenseBorrowActivity.class),
    WEB_ROUTER_VEHICLE_REQUEST("clsq","Bill",469,  VehicleRequestActivity.class),
    WEB_ROUTER_SEND_JOURNAL("rz","Bill",2273006,  SendJournalActivity.class),
    WEB_ROUTER_FEIYONG_BAOXIAODAN("fybx","Bill",2272634,  FeiyongBaoxiaodanActivity.class),
    WEB_ROUTER_TRAVEL_BILL("clfbx","Bill",2272755,  TravelBillActivity.class),
    WEB_ROUTER_COMPLAIN("khts","Bill",133,  ComplainActivity.class),
    WEB_ROUTER_DECORATE_INSPECT("zxxc","Bill",2273871,  DecorateInspectActivity.class),
    WEB_ROUTER_OVERTIME_APPLY("jb","Bill",2271557,  OvertimeApplyActivity.class),
    /**假单审批*/
    WEB_ROUTER_VACATION_APPLY("xjsq","Bill",2271545, VacationApplyActivity.class),

    WEB_ROUTER_NEW_TRAVEL_APPLY("ccsq","Bill",2271993,  NewTravelApplyActivity.class),
    WEB_ROUTER_NEW_TIAOBAN("tbsq","Bill",2273268,  NewTiaoBanActivity.class),
    WEB_ROUTER_INSPECTION_PROBLEM("xjwtzg","Bill",2277392,  InspectionProblem.class),
    WEB_ROUTER_LEGACY_PROJECT("fwbx","Bill",2272683,  LegacyProjectActivity.class),
    WEB_ROUTER_CHECK_WORK("gzjc","Bill",2270079,  CheckWorkActivity.class),
    WEB_ROUTER_CHECK_EXAMINE("khjc","Bill",2272714,  CheckExamineActivity.class),
    WEB_ROUTER_WORK_LOG("gzrz","Bill",2271766,  WorkLogActivity.class),
    WEB_ROUTER_FKTX("fktxcl","Bill",2276185,  NewFlowInfoActivity.class),
    WEB_ROUTER_KHCX("khcx","OrgDep",313,  CustmerOrgActivity.class);
    /**
     * 业务编号
     */
    private String number;
    /**
     * 路由地址
     */
    private String routeName;
    /**
     * No constructor sets this, so it stays 0 until setEntityID is called, and the new value is
     * then shared by every user of the constant.
     */
    private int entityID;

    /**
     * 待办选择器ID
     */
    private int uiMainID;

    /**
     * 目标页面
     */
    private Class clazz;

    /**
     * Used by entries that open no native screen; number, uiMainID and clazz stay null or 0.
     */
    WebRoute(String routeName) {
        this.routeName = routeName;
    }

    WebRoute(String number, String routeName) {
        this.routeName = routeName;
    }

    /**
     * Used by most page-style routes: they get no number and a uiMainID of 0, so getRouteByNumber
     * with a real number never finds them.
     */
    WebRoute(String routeName, Class clazz) {
        this.routeName = routeName;
        this.clazz = clazz;
    }

    /**
     * Used by the two inspection task routes, which both pass 2273081 and no class; the earlier
     * one, InspectionTask, wins any uiMainID lookup.
     */
    WebRoute(String routeName, int uiMainID) {
        this.routeName = routeName;
        this.uiMainID = uiMainID;
    }

    WebRoute(String routeName, int uiMainID, Class clazz) {
        this.routeName = routeName;
        this.uiMainID = uiMainID;
        this.clazz = clazz;
    }

    /**
     * Used by WEB_ROUTER_FURNISH_APPLY; uiMainID is left at its default of 0.
     */
    WebRoute(String number,String routeName, Class clazz) {
        this.number = number;
        this.routeName = routeName;
        this.uiMainID = uiMainID;
        this.clazz = clazz;
    }

    /**
     * Full constructor for bill routes, giving each of them a number, a route name, a uiMainID and
     * a target screen.
     */
    WebRoute(String number,String routeName, int uiMainID, Class clazz) {
        this.number = number;
        this.routeName = routeName;
        this.uiMainID = uiMainID;
        this.clazz = clazz;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Enum constants are singletons, so this setter and the others change the value every caller
     * sees until the process ends.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public int getEntityID() {
        return entityID;
    }

    public void setEntityID(int entityID) {
        this.entityID = entityID;
    }

    /**
     * Returns null for routes built without a class: MobilePunch, SmartIrrigation and the two
     * inspection tasks.
     */
    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * Linear scan in declaration order. TextUtils.equals treats two nulls as equal, and most
     * constants have no number, so passing null returns WEB_ROUTER_OUTWORK rather than null.
     */
    public static WebRoute getRouteByNumber(String number){
        for (WebRoute route:WebRoute.values()){
            if(TextUtils.equals(route.number,number)){
                return route;
            }
        }
        return null;
    }

    /**
     * Case-sensitive exact match that returns the first constant whose routeName equals the
     * argument, or null if none does. For example, "Bill" yields WEB_ROUTER_NEW_TIAOXIU.
     */
    public static WebRoute getRouteByName(String routeName){
        for (WebRoute route:WebRoute.values()){
            if(TextUtils.equals(route.routeName,routeName)){
                return route;
            }
        }
        return null;
    }

    /**
     * Compares ints. Entries that never received a uiMainID hold 0, so a lookup with 0 returns the
     * first of them, WEB_ROUTER_OUTWORK. A lookup with 2273081 returns WEB_ROUTER_INSPECTION_TASK
     * because it comes before the cycle task.
     */
    public static WebRoute getRouteByUIMainID(int uiMainID){
        for (WebRoute route:WebRoute.values()){
            if(route.uiMainID == uiMainID){
                return route;
            }
        }
        return null;
    }

}
