/*
 * Runs a SOAP list request for service tables off the UI thread, then turns the XML reply into
 * WorkItemInfo entries and hands them to listeners. doInBackground builds the request parameters
 * from stored config values, the last-seen ID and a DispatchScreenData filter. When
 * Config.ApiVersion is at least 41302 it calls ListServiceTableV2 with order filters, and
 * otherwise it calls ListServiceTable with the older check flags. onPostExecute checks the
 * response envelope, parses its payload into a MyWorkBean, copies a few bean fields into static
 * fields of MyWorkActivity, and sends each content item to a bind method chosen by its content
 * type. The bind methods deserialize the item XML into entity beans and append WorkItemInfo
 * entries to GolabEntityList, which then goes to OklistenerSource; errors go to failListenerSource
 * as message strings.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Affix;
import jeez.pms.bean.Affixs;
import jeez.pms.bean.Announce;
import jeez.pms.bean.Announces;
import jeez.pms.bean.CheckWork;
import jeez.pms.bean.CheckWorks;
import jeez.pms.bean.Complain;
import jeez.pms.bean.Complains;
import jeez.pms.bean.ContentItem;
import jeez.pms.bean.DeviceMaintain;
import jeez.pms.bean.DeviceService;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.Email;
import jeez.pms.bean.Emails;
import jeez.pms.bean.Items;
import jeez.pms.bean.JoinEmployees;
import jeez.pms.bean.Journal;
import jeez.pms.bean.JournalItem;
import jeez.pms.bean.Journals;
import jeez.pms.bean.LicenseBorrow;
import jeez.pms.bean.LicenseBorrows;
import jeez.pms.bean.LogItems;
import jeez.pms.bean.MainTain;
import jeez.pms.bean.MaintainUndealData;
import jeez.pms.bean.Message;
import jeez.pms.bean.Messages;
import jeez.pms.bean.MyCalendar;
import jeez.pms.bean.MyCalendars;
import jeez.pms.bean.MyWorkBean;
import jeez.pms.bean.MyWorkContent;
import jeez.pms.bean.MyWorkItem;
import jeez.pms.bean.OutWork;
import jeez.pms.bean.OutWorks;
import jeez.pms.bean.OvertimeApply;
import jeez.pms.bean.OvertimeApplys;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.RefundBill;
import jeez.pms.bean.RefundBills;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.TiaoXiu;
import jeez.pms.bean.TiaoXius;
import jeez.pms.bean.TravelApplies;
import jeez.pms.bean.TravelApply;
import jeez.pms.bean.UnDealed;
import jeez.pms.bean.Undeal;
import jeez.pms.bean.VacationApplies;
import jeez.pms.bean.VacationApply;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.affix.AffixListActivity;
import jeez.pms.mobilesys.work.MyWorkActivity;

import org.ksoap2.serialization.SoapObject;

public class GetServiceTableListAsync extends AsyncTask<Void, Void, SoapObject> {
	/**
	 * Starts at 2 and is not reassigned in this class; it is read only in
	 * SerializableEntityByType, where it decides how content type 2272284 is bound.
	 */
	private int mType = 2;

	private Context _cxt;

    /**
     * Filled by the bind methods while onPostExecute runs and sent as a whole to OklistenerSource,
     * so listeners receive every entry added by every content item of one response.
     */
    private List<WorkItemInfo> GolabEntityList = new ArrayList<WorkItemInfo>();

	private static final String tag = "GetListAsync";

	/**
	 * Created in the constructor; onPostExecute notifies it with GolabEntityList after a response
	 * that reports success.
	 */
	public ListenerSource OklistenerSource;

	/**
	 * Created in the constructor; receives the exception message for a failed call or failed
	 * deserialization, or the server's error message when the response reports failure.
	 */
	public ListenerSource failListenerSource;

	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask makes values set in
	 * doInBackground visible in onPostExecute.
	 */
	private Exception mError;

	/**
	 * Sent unchanged as the maxID request parameter.
	 */
	private int mLastID ;
	
	/**
	 * Must not be null, because doInBackground reads every filter value from it before the call.
	 */
	private DispatchScreenData ScreenData;

	/**
	 * Only stores the arguments and creates both listener sources; no request is made until the
	 * task is executed.
	 */
	public GetServiceTableListAsync(Context context, int LastID, DispatchScreenData screenData) {
		_cxt = context;
		OklistenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
		mLastID = LastID;
		ScreenData=screenData;
	}
	@Override
	protected SoapObject doInBackground(Void... params) {
		// Keys are the SOAP parameter names, and the whole map is passed to ServiceHelper.Invoke
		// together with the method name.
		HashMap<String, Object> properties = new HashMap<String, Object>();
		// The database name comes from the config key "DbNumber", and the user ID is read as an
		// int from the "UserID" key.
		properties.put("DbName",
				CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		properties.put("UserID",
				CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		properties.put("maxID", mLastID);
		properties.put("orgID", ScreenData.getOrgID());
		properties.put("CustomerNumber",  ScreenData.getCustomerNumber());
		properties.put("CustomerServiceTypeName",  ScreenData.getCustomerServiceTypeName());
		properties.put("BeginReceiveTime",  ScreenData.getBeginReceiveTime());
		properties.put("EndReceiveTime",  ScreenData.getEndReceiveTime());
		// The check flags are put as boxed Booleans taken straight from the filter object.
		properties.put("chkInnerServiceStr",  ScreenData.isChkInnerServiceStr());
		properties.put("chkUnInnerServiceStr",  ScreenData.isChkUnInnerServiceStr());
		properties.put("chkSelfCheckStr",  ScreenData.isChkSelfCheckStr());
		// This threshold must stay the same as the one before the call, so that the V2 parameters
		// reach ListServiceTableV2. For example, ApiVersion 41302 sends billno, ServiceUrl,
		// MattersText and the six order flags to ListServiceTableV2, while 41301 sends the six
		// customer-check, callback and toll flags to ListServiceTable.
		if (Config.ApiVersion>=41302){
			 // 订单号
			properties.put("billno",ScreenData.getOrderNum());
			 // 服务地址
			properties.put("ServiceUrl",ScreenData.getServiceAddress());
			 // 事项信息
			properties.put("MattersText", ScreenData.getRequestForHandling());
			properties.put("chkPridOrderStr",ScreenData.isPaidWorkOrder()); //收费订单
			properties.put("chkUnpaidOrderStr",ScreenData.isFreeWorkOrder()); // 免费订单
			properties.put("chkCompletedStr",ScreenData.isCompleteWorkOrder()); // 已完成
			properties.put("chkUndoneStr",ScreenData.isUndoneWorkOrder()); //未完成
			properties.put("chkOvertimeOrderStr",ScreenData.isOvertimeWorkOrder()); // 超时订单
			properties.put("chkAllOrder",ScreenData.isAllWorkOrder()); // 全部
		}
		else{
			// Older servers get these six paired flags instead of the order filters; the
			// parameters shared by both branches are put above.
			properties.put("chkCustomerCheckedStr", ScreenData.isChkCustomerCheckedStr());
			properties.put("chkUnCustomerCheckedStr", ScreenData.isChkUnCustomerCheckedStr());
			properties.put("chkCallBackStr", ScreenData.isChkCallBackStr());
			properties.put("chkUnCallBackStr", ScreenData.isChkUnCallBackStr());
			properties.put("chkTollGeneratedStr", ScreenData.isChkTollGeneratedStr());
			properties.put("chkUnTollGeneratedStr", ScreenData.isChkUnTollGeneratedStr());
		
		}

		// Stays null when Invoke throws, and onPostExecute relies on that null to tell a failed
		// call from a reply.
		SoapObject result = null;
		try {
			// Chooses the method name with the same version test used for the parameters above.
			if (Config.ApiVersion>=41302){
				result = ServiceHelper.Invoke("ListServiceTableV2", properties,
						_cxt);
			}
			else{
				result = ServiceHelper.Invoke("ListServiceTable", properties,
						_cxt);
			}
			

		} catch (Exception e) {
			// Kept here and reported from onPostExecute on the UI thread. The task then returns
			// null, so a thrown call yields exactly one failure event.
			mError = e;
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		// A null result means the call threw in doInBackground; that failure is reported here. An
		// empty first property produces no event.
		if (result == null && mError != null && failListenerSource != null) {
			failListenerSource.notifyEvent(mError.getMessage());
		}
		// Only a non-null reply is parsed; the response text is taken from the first property of
		// the SOAP object.
		if (result != null) {
			String responseXml = result.getProperty(0).toString();
			// An empty response string skips parsing and notifies no listener.
			if (!TextUtils.isEmpty(responseXml)) {
				Log.i(tag, responseXml);

				try {
					// The envelope is deserialized first, and its success flag decides whether the
					// payload is parsed or the error message is reported.
					ResponseResult responseResult = XmlHelper
							.deResponseResultSerialize(responseXml);
					if (responseResult.isSuccess()) {
						// -- 业务逻辑处理
						parseXml(responseResult.toString());

                        // Runs even when parseXml caught an exception part-way, so the listener
                        // may get a partial or empty list.
                        OklistenerSource.notifyEvent(GolabEntityList);

					} else {
						failListenerSource.notifyEvent(responseResult
								.getErrorMessage());
					}
				} catch (Exception e) {
					// A failed deserialization is reported through the failure listener.
					e.printStackTrace();
					if (failListenerSource != null)
						failListenerSource.notifyEvent(e.getMessage());
				}

			}
		}
		super.onPostExecute(result);
	}

	/**
	 * Every exception from deserialization or binding is caught and printed here, so a bad payload
	 * never reaches the failure listener; entries added before the exception stay in
	 * GolabEntityList.
	 */
	private void parseXml(String xml) {
		if (!TextUtils.isEmpty(xml)) {

			try {
				MyWorkBean bean = XmlHelper.deMyWorkBeanSerialize(xml);

				if (bean != null) {
					// These static fields of MyWorkActivity are overwritten on each parse, and a
					// value missing from the bean sets them to null.
					if (bean.getNewScanBill() != null) {
						MyWorkActivity.newScanBill = bean.getNewScanBill();
					} else {
						MyWorkActivity.newScanBill = null;
					}

					if (bean.getEpuipMentPlan() != null) {
						MyWorkActivity.epuipMentPlan = bean.getEpuipMentPlan();
					} else {
						MyWorkActivity.epuipMentPlan = null;
					}

					// These two are copied without a null check, so a missing value also clears
					// them.
					MyWorkActivity.equipmentsExpire = bean.getEquipmentsExpire();
					MyWorkActivity.scanUnusual = bean.getScanUnusual();
					// A null content object throws inside bindListView, and the catch below
					// swallows it.
					bindListView(bean.getContent());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Goes through the items in server order, so GolabEntityList keeps that order item by item.
	 * The emptiness check uses getItemXml, while every bind method deserializes item.toString().
	 */
	private void bindListView(MyWorkContent model) {
		List<MyWorkItem> subModels = model.getItems();
		if (subModels != null && subModels.size() > 0) {
			for (MyWorkItem subModel : subModels) {
				int type = subModel.getContentType();

				// Items with empty item XML are skipped without adding any entry.
				if (TextUtils.isEmpty(subModel.getItemXml()))
					continue;

				SerializableEntityByType(type, subModel);
			}
		}

	}

	/**
	 * Maps a content type to one or more bind methods. For example, -4 goes to bindEmails, and
	 * each email entry gets entity ID -4. Type 881 runs both bindAnnounce and bindUnDeal, so one
	 * item can give entries from both parsers. Any unlisted type, such as 2276630, falls to
	 * bindUnDeal, which uses the item's own content type as the entity ID.
	 */
	private void SerializableEntityByType(int type, MyWorkItem subModel) {
		switch (type) {
		case -5:
			bindEmails(subModel, -5);
			break;

		case -4:
			bindEmails(subModel, -4);
			break;

		case -3:
			bindUnDeal(subModel);
			break;

		case -2:

			bindUnDeal(subModel);
			break;

		case -1:
			bindEmails(subModel, -1);
			break;
		case 881:
			bindAnnounce(subModel);
			bindUnDeal(subModel);
			break;

		case 902:
			bindMessages(subModel);
			break;

		case 2270774:
			bindUnDeal(subModel);
			break;

		case 2270783:
			bindUnDeal(subModel);
			break;

		case 2271138:
			bindUnDeal(subModel);
			break;

		case 2271098:
			bindCalendar(subModel);
			break;

		case 2272249:
			bindUnDeal(subModel);
			break;

		case 2271156:
			bindUnDeal(subModel);
			break;

		case 2272284:

			// With mType at its initial 2, this branch binds license borrow entries instead of
			// generic pending entries.
			if (mType == 2) {
				bindLicenseBorrow(subModel);
			} else {
				bindUnDeal(subModel);
			}

			break;
		case 2271154:

      		bindOutWork(subModel);
			break;

       	// Unknown types are treated as pending-list entries.
       	default:
			// 其余类型属于待处理列表，直接绑定
			bindUnDeal(subModel);
			break;
		}
	}

	/**
	 * Follows the pattern shared by the bind methods: return on an empty string, print a
	 * deserialization exception and leave the bean null, then add one WorkItemInfo per entity with
	 * the read, communicate and temporary-ID flags taken from the enclosing item.
	 */
	private void bindDeviceMaintain(MyWorkItem item) {
		DeviceService deviceMaintain = null;
		try {
			String xml = item.toString();
			if (TextUtils.isEmpty(xml))
				return;
			deviceMaintain = XmlHelper.deDeviceServiceSerialize(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (deviceMaintain != null) {
			List<MainTain> maintainUndeal = deviceMaintain.getMainTain();
			if (maintainUndeal == null || maintainUndeal.size() <= 0)
				return;
			for (MainTain unDealItem : maintainUndeal) {
				WorkItemInfo<MainTain> subItem = new WorkItemInfo<MainTain>();
				// getArchives() is dereferenced directly, so each MainTain needs archives set.
				subItem.setSubject(unDealItem.getArchives().getName());
				subItem.setContent(unDealItem.getFailurecontent());
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				// The entity ID is the fixed value 2270395 rather than the item's content type.
				subItem.setEntityID(2270395);

				subItem.setEntity(unDealItem);
				subItem.setEmployeeID(unDealItem.getEmployeeID());
				// Every entry built from the same MyWorkItem gets that item's temporary ID as its
				// LastID.
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				GolabEntityList.add(subItem);
			}
		}
	}

	/**
	 * Builds one entry per field-work record, with subject "外勤" and entity ID 2271154.
	 */
	private void bindOutWork(MyWorkItem item) {
		OutWorks outWorks = null;
		try {
			String xml = item.toString();
			if (TextUtils.isEmpty(xml))
				return;

			Log.i(tag, xml);
			outWorks = XmlHelper.deOutWorksSerialize(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (outWorks != null) {
			List<OutWork> outWorkList = outWorks.getOutWorks();
			if (outWorkList == null || outWorkList.size() <= 0)
				return;
			for (OutWork outWork : outWorkList) {
				WorkItemInfo<OutWork> subItem = new WorkItemInfo<OutWork>();
				String itemValue = MessageFormat
						.format("组织机构：{0}\n开始时间：{1}\n结束时间：{2}\n单位：{3}\n地址：{4}\n事由：{5}",
								outWork.getOrgName(),
								outWork.getStartTime(), outWork.getEndTime(),
								outWork.getCustomer(), outWork.getPlace(),
								outWork.getEventItem());

				// The detail rows are organization, start time, end time and field-work matter, in
				// that order; customer and place are not added as rows.
				List<ContentItem> items = new ArrayList<ContentItem>();

				ContentItem item1 = new ContentItem();
				item1.setName("组织机构");
				item1.setValue(outWork.getOrgName());
				items.add(item1);

				ContentItem item2 = new ContentItem();
				item2.setName("开始时间");
				item2.setValue(outWork.getStartTime());
				items.add(item2);

				ContentItem item3 = new ContentItem();
				item3.setName("结束时间");
				item3.setValue(outWork.getEndTime());
				items.add(item3);

				ContentItem item6 = new ContentItem();
				item6.setName("外勤事项");
				item6.setValue(outWork.getEventItem());
				items.add(item6);

				subItem.setItems(items);

				subItem.setSubject("外勤");
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2271154);

				subItem.setEntity(outWork);
				subItem.setEmployeeID(outWork.getEmployeeID());
				// Sender ID and name are copied only when the sender ID is non-zero, so a zero
				// leaves whatever defaults WorkItemInfo has.
				if (outWork.getSenderid() != 0) {
                    subItem.setSenderid(outWork.getSenderid());
                    subItem.setSenderEmpName(outWork.getSenderEmpName());
				}
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				subItem.setGroupType(item.getGroupType());
				// The department name comes from the OutWork record, while group type and sex ID
				// come from the enclosing item.
				subItem.setDeptName(outWork.getDeptName());
				subItem.setSexID(item.getSexID());
                // The sender shown is the employee named on the record.
                subItem.setSender(outWork.getEmployeeName());
				GolabEntityList.add(subItem);
			}
		}
	}

	/**
	 * Builds check-work entries with the type name as subject, the memo as content, and the fixed
	 * entity ID 2270077.
	 */
	private void bindCheckWork(MyWorkItem item) {
		CheckWorks checkWorks = null;
		try {
			String checkWorkstr = item.toString();
			if (TextUtils.isEmpty(checkWorkstr))
				return;
			checkWorks = XmlHelper.deCheckWorksSerialize(checkWorkstr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (checkWorks != null) {
			List<CheckWork> checkWorkList = checkWorks.getList();

			if (checkWorkList == null || checkWorkList.size() <= 0)
				return;
			for (CheckWork checkWork : checkWorkList) {
				WorkItemInfo<CheckWork> subItem = new WorkItemInfo<CheckWork>();
				subItem.setSubject(checkWork.getTypeName());
				subItem.setContent(checkWork.getMemo());
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2270077);

				subItem.setEntity(checkWork);
				subItem.setEmployeeID(checkWork.getEmployeeID());

				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());

				GolabEntityList.add(subItem);
			}
		}
	}

	/**
	 * Builds complaint entries with the customer name as subject and the fixed entity ID 510.
	 */
	private void bindCustomerComplain(MyWorkItem item) {
		Complains complains = null;
		try {
			String complainstr = item.toString();
			if (TextUtils.isEmpty(complainstr))
				return;
			complains = XmlHelper.deComplainsSerialize(complainstr);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (complains != null) {
			List<Complain> complainList = complains.getList();
			if (complainList == null || complainList.size() <= 0)
				return;

			for (Complain complain : complainList) {
				WorkItemInfo<Complain> subItem = new WorkItemInfo<Complain>();
				subItem.setSubject(complain.getCustomerName());
				subItem.setContent(complain.getContent());
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(510);

				subItem.setEntity(complain);
				subItem.setEmployeeID(complain.getEmployeeID());

				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());

				subItem.setNotReaded(item.getNotReaded());
				GolabEntityList.add(subItem);
			}
		}
	}

	/**
	 * Builds calendar entries with the fixed entity ID 2271098, adding up to three detail rows for
	 * each calendar.
	 */
	private void bindCalendar(MyWorkItem item2) {

		MyCalendars myCalendars = null;
		try {
			String calendarStr = item2.toString();
			if (TextUtils.isEmpty(calendarStr))
				return;
			Log.i("zhangjie", calendarStr);
			myCalendars = XmlHelper.deMyCalendarsSerialize(calendarStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (myCalendars != null) {
			List<MyCalendar> calendars = myCalendars.getCalendars();
			if (calendars == null || calendars.size() <= 0)
				return;

			for (MyCalendar calendar : calendars) {
				WorkItemInfo<MyCalendar> subItem = new WorkItemInfo<MyCalendar>();
				subItem.setSubject(calendar.getSubject());

				// The participant string comes from the joins list of the whole collection, not of
				// one calendar, so every calendar in the item gets the same value. For example,
				// two join entries named A and B give "A;B;", and each name keeps its trailing
				// semicolon.
				String joins = "";
				List list = myCalendars.getJoins();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						joins += ((JoinEmployees) list.get(i)).getEmployeeName();
						joins += ";";
					}
				}
				calendar.setJoins(joins);

				List<ContentItem> items = new ArrayList<ContentItem>();
				ContentItem item = new ContentItem();
				// The participants row is added under the same address check as the location row,
				// so a calendar without an address gets neither row.
				if (calendar.getAddress() != null) {
					item.setName("参与者");
					item.setValue(calendar.getJoins());
					items.add(item);
				}

				ContentItem addressItem = new ContentItem();
				if (calendar.getAddress() != null) {
					addressItem.setName("地点");
					addressItem.setValue(calendar.getAddress());
					items.add(addressItem);
				}

				ContentItem item3 = new ContentItem();
				if (calendar.getContent() != null) {
					item3.setName("备注");
					item3.setValue(calendar.getContent());
					items.add(item3);
				}

				// The local personal data is read once per calendar and the database is closed
				// right after. The sender name is the local user's name, or "" when that name is
				// empty.
				PersonalData p = new SelfInfoDb().getPersonalData();
				DatabaseManager.getInstance().closeDatabase();
				String senderName = !TextUtils.isEmpty(p.getName()) ? p
						.getName() : "";

				subItem.setItems(items);

				subItem.setSendTime(item2.getDate());
				subItem.setAproveStatus(item2.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2271098);
				subItem.setEntity(calendar);
				subItem.setEmployeeID(calendar.getEmployeeID());
				if (calendar.getSenderid() != 0) {
					subItem.setSenderid(calendar.getSenderid());
					subItem.setSenderEmpName(calendar.getSenderEmpName());
				}
				subItem.setSender(senderName);
				subItem.setLastID(item2.getTemporaryID());
				subItem.setIsCommunicate(item2.getIsCommunicate());
				subItem.setReadOnly(item2.getReadOnly());
				subItem.setNotReaded(item2.getNotReaded());

				subItem.setGroupType(item2.getGroupType());
				subItem.setDeptName(item2.getDeptName());
				subItem.setSexID(item2.getSexID());
				subItem.setAccessoriesID(calendar.getAccessoriesID());
				subItem.setJoins(joins);
				GolabEntityList.add(subItem);
			}
		}
	}

	/**
	 * Builds maintenance-plan entries with the fixed subject "设备保养" and entity ID 2270392.
	 */
	private void bindEquipMaintainPlan(MyWorkItem item) {
		MaintainUndealData maintainData = null;
		try {
			String xml = item.toString();
			if (TextUtils.isEmpty(xml))
				return;

			maintainData = XmlHelper.deMaintainUndealDataSerialize(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (maintainData != null) {
			List<DeviceMaintain> maintainUndeal = maintainData
					.getMaintainUndeal();
			if (maintainUndeal == null || maintainUndeal.size() <= 0)
				return;
			for (DeviceMaintain unDealItem : maintainUndeal) {
				WorkItemInfo<DeviceMaintain> subItem = new WorkItemInfo<DeviceMaintain>();
				subItem.setSubject("设备保养");
				subItem.setContent(unDealItem.getContent());
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2270392);
				subItem.setEntity(unDealItem);
				subItem.setEmployeeID(unDealItem.getEmployeeID());
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				GolabEntityList.add(subItem);
			}
		}
	}

	/**
	 * The parameter i is the content type the dispatcher matched (-5, -4 or -1), and it becomes
	 * each entry's entity ID.
	 */
	private void bindEmails(MyWorkItem item, int i) {
		Emails emails = null;
		try {
			String emailStr = item.toString();
			if (TextUtils.isEmpty(emailStr))
				return;

			emails = XmlHelper.deEmailSerialize(emailStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (emails != null) {
			List<Email> emailList = new ArrayList<Email>();
			emailList = emails.getList();
			if (emailList == null || emailList.size() <= 0)
				return;

			for (Email email : emailList) {
				WorkItemInfo<Email> subItem = new WorkItemInfo<Email>();

				// A null subject, content or sender name becomes "", so the entry never holds null
				// for these three.
				subItem.setSubject(email.getSubject() == null ? "" : email
						.getSubject());

				ContentItem item1 = new ContentItem();
				item1.setName("邮件内容");
				item1.setValue(email.getContent() == null ? "" : email
						.getContent());
				List<ContentItem> items = new ArrayList<ContentItem>();
				items.add(item1);

				subItem.setItems(items);

				subItem.setSender(email.getSenderName() == null ? "" : email
						.getSenderName());
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(i);
				// The message ID becomes the entry's KID.
				subItem.setKID(email.getMessageID());
				subItem.setEntity(email);
				subItem.setEmployeeID(email.getEmployeeID());
				if (email.getSenderid() != 0) {
					subItem.setSenderid(email.getSenderid());
					subItem.setSenderEmpName(email.getSenderEmpName());
				}
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());

				subItem.setGroupType(item.getGroupType());
				subItem.setDeptName(item.getDeptName());
				subItem.setSexID(item.getSexID());

				// Inner and outer receivers are joined with no separator, and an empty part counts
				// as "". For example, inner "A" and outer "B" give "AB", and inner "A" with no
				// outer gives "A".
				subItem.setReceiver((!TextUtils.isEmpty(email.getInnerReceiver()) ? email
						.getInnerReceiver() : "")
						+ (!TextUtils.isEmpty(email.getOutReceiver()) ? email
								.getOutReceiver() : ""));
				subItem.setIsRead(email.isIsread());
				subItem.setImportanceName(email.getImportanceName());
				GolabEntityList.add(subItem);

			}
		}
	}

	/**
	 * Builds announcement entries with entity ID 881 and the announcement ID as KID. For type 881
	 * it runs before bindUnDeal, so its entries come first in the list.
	 */
	private void bindAnnounce(MyWorkItem item) {
		Announces announces = null;
		try {
			String announceStr = item.toString();
			Log.i("zhangjie", "xml = " + announceStr);
			if (TextUtils.isEmpty(announceStr))
				return;
			announces = XmlHelper.deAnnounceSerialize(announceStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (announces != null) {
			List<Announce> announceList = announces.getList();
			if (announceList == null || announceList.size() <= 0)
				return;
			for (Announce announce : announceList) {

				WorkItemInfo<Announce> subItem = new WorkItemInfo<Announce>();
				subItem.setSubject(announce.getName());

				// The announcement text is placed in the content row's name, and no value is set.
				ContentItem item1 = new ContentItem();
				item1.setName(announce.getContent() == null ? "" : announce
						.getContent());
				List<ContentItem> items = new ArrayList<ContentItem>();
				items.add(item1);

				subItem.setItems(items);

				subItem.setSender(announce.getEmployee());
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(881);
				subItem.setKID(announce.getAnnounceID());
				subItem.setEntity(announce);
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				subItem.setEmployeeID(announce.getEmployeeID());
				if (announce.getSenderid() != 0) {
					subItem.setSenderid(announce.getSenderid());
					subItem.setSenderEmpName(announce.getSenderEmpName());
				}
				subItem.setGroupType(item.getGroupType());
				subItem.setDeptName(item.getDeptName());
				subItem.setSexID(item.getSexID());

				GolabEntityList.add(subItem);
			}
		}

	}

	/**
	 * Builds SMS entries with subject "短信", entity ID 902 and the message ID as KID; the message
	 * text goes into the content row's name.
	 */
	private void bindMessages(MyWorkItem item) {
		Messages messages = null;
		try {
			String messageStr = item.toString();
			if (TextUtils.isEmpty(messageStr))
				return;

			messages = XmlHelper.deMessageSerialize(messageStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (messages != null) {
			List<Message> messageList = messages.getList();
			if (messageList == null || messageList.size() <= 0)
				return;

			for (Message message : messageList) {
				WorkItemInfo<Message> subItem = new WorkItemInfo<Message>();
				subItem.setSender(message.getSender());
				subItem.setSubject("短信");

				ContentItem item1 = new ContentItem();
				item1.setName(message.getContent() == null ? "" : message
						.getContent());
				List<ContentItem> items = new ArrayList<ContentItem>();
				items.add(item1);

				subItem.setItems(items);

				subItem.setSender(message.getSender());
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(902);
				subItem.setKID(message.getID());
				subItem.setEntity(message);
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				subItem.setEmployeeID(message.getEmployeeID());
				if (message.getSenderid() != 0) {
					subItem.setSenderid(message.getSenderid());
					subItem.setSenderEmpName(message.getSenderEmpName());
				}

				subItem.setGroupType(item.getGroupType());
				subItem.setDeptName(item.getDeptName());
				subItem.setSexID(item.getSexID());

				GolabEntityList.add(subItem);
			}
		}
	}

	/**
	 * Builds attachment entries with entity ID 2271156. The stored entity is the Affix converted
	 * by an AffixListActivity instance created here only to call convertAffixModelToAffix.
	 */
	private void bindAffix(MyWorkItem item) {
		Affixs affixs = null;
		try {
			String affixStr = item.toString();
			if (TextUtils.isEmpty(affixStr))
				return;

			affixs = XmlHelper.deAffixsSerialize(affixStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (affixs != null) {
			List<Affix> affixList = affixs.getAffixs();
			if (affixList == null || affixList.size() <= 0)
				return;

			AffixListActivity affxiListActivity = new AffixListActivity();
			for (Affix affix : affixList) {
				WorkItemInfo subItem = new WorkItemInfo();
				subItem.setSubject(affix.getSubject());
				subItem.setContent(affix.getRemark());
				subItem.setSender("");
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2271156);
				subItem.setKID(affix.getAffixID());
				subItem.setEntity(affxiListActivity.convertAffixModelToAffix(
						_cxt, affix));

				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				GolabEntityList.add(subItem);
			}
		}
	}

	// 证照借用
	private void bindLicenseBorrow(MyWorkItem item2) {
		// The whole method body is inside one try, so an exception while building one entry stops
		// the remaining records, and entries already added stay in the list.
		LicenseBorrows liLicenseBorrows = null;
		try {
			String xml = item2.toString();
			if (TextUtils.isEmpty(xml)) {
				return;
			}
			Log.i(tag, xml);
			liLicenseBorrows = XmlHelper.deLicenseBorrowSerialize(xml);

			if (liLicenseBorrows != null) {
				List<LicenseBorrow> list = liLicenseBorrows.getList();

				// The personal data is read once per call, and its employee ID and name are used
				// for every entry instead of values from the records.
				PersonalData p = new SelfInfoDb().getPersonalData();
				DatabaseManager.getInstance().closeDatabase();
				String name = p.getName();// 用户信息的name作为senderName
				String senderName = "";
				if (!TextUtils.isEmpty(name)) {
					senderName = name;
				}
				int employeeID = p.getEmployeeID();// 为当前user的employeeID赋值
				if (list != null && list.size() > 0) {
					for (LicenseBorrow licenseBorrow2 : list) {
						WorkItemInfo<LicenseBorrow> subItem = new WorkItemInfo<LicenseBorrow>();

						List<ContentItem> items = new ArrayList<ContentItem>();

						ContentItem cItem1 = new ContentItem();
						cItem1.setName("证照名称");
						cItem1.setValue(licenseBorrow2.getLicensename());
						items.add(cItem1);

						ContentItem cItem2 = new ContentItem();
						cItem2.setName("证照类型");
						cItem2.setValue(licenseBorrow2.getLicensetype());
						items.add(cItem2);

						ContentItem cItem3 = new ContentItem();
						cItem3.setName("借用人");
						cItem3.setValue(licenseBorrow2.getBorrower());
						items.add(cItem3);

						subItem.setItems(items);

						// 这里单独设置了证照借用/还
						if (!licenseBorrow2.isIsReturn()) {
							subItem.setSubject("证照借用(未退还)");
						} else {
							subItem.setSubject("证照借用");
						}
						subItem.setSender(senderName);
						subItem.setSendTime(item2.getDate());
						subItem.setAproveStatus(item2.getAproveStatus());
						// 2272284 matches the content type that sends items here.
						subItem.setEntityID(2272284);
						subItem.setKID(licenseBorrow2.getID());/* 设置证照借用ID */
						subItem.setEntity(licenseBorrow2);
						subItem.setLastID(item2.getTemporaryID());
						subItem.setIsCommunicate(item2.getIsCommunicate());
						subItem.setReadOnly(item2.getReadOnly());
						subItem.setNotReaded(item2.getNotReaded());
						subItem.setEmployeeID(employeeID);
						if (licenseBorrow2.getSenderid() != 0) {
							subItem.setSenderid(licenseBorrow2.getSenderid());
							subItem.setSenderEmpName(licenseBorrow2.getSenderEmpName());
						}
						subItem.setGroupType(item2.getGroupType());
						subItem.setDeptName(item2.getDeptName());
						subItem.setSexID(item2.getSexID());
						GolabEntityList.add(subItem);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 工作日志
	private void bindLogs(MyWorkItem item) {
		// Builds work-log entries with entity ID 2272249 and the log ID as KID. The string is
		// logged before the emptiness check.
		Journals logs = null;
		try {
			String logString = item.toString();
			Log.i(tag, logString);
			if (TextUtils.isEmpty(logString))
				return;
			logs = XmlHelper.deJournalSerialize(logString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (logs != null) {
			List<Journal> logList = logs.getList();
			if (logList == null || logList.size() <= 0)
				return;

			for (Journal log : logList) {

				WorkItemInfo<Journal> subItem = new WorkItemInfo<Journal>();
				LogItems logItems = log.getLogItems();
				// The subject and the item and result rows come from the first JournalItem only. A
				// log with no items still gets an entry, but without subject or detail rows.
				if (logItems != null) {
					List<JournalItem> journalItems = logItems.getItems();
					if (journalItems != null && journalItems.size() > 0) {
						subItem.setSubject(journalItems.get(0).getItem());

						List<ContentItem> items = new ArrayList<ContentItem>();
						// 计划编码
						ContentItem cItem2 = new ContentItem();
						cItem2.setName("计划编码");
						cItem2.setValue(log.getProgramname());
						items.add(cItem2);

						// The progress, item and result rows are added only when their text is not
						// empty; the plan code row is added every time.
						if (!TextUtils.isEmpty(log.getProgress())) {
							cItem2 = new ContentItem();
							cItem2.setName("完成进度");
							cItem2.setValue(log.getProgress());
							items.add(cItem2);
						}

						if (!TextUtils.isEmpty(journalItems.get(0).getItem())) {
							cItem2 = new ContentItem();
							cItem2.setName("处理事项");
							cItem2.setValue(journalItems.get(0).getItem());
							items.add(cItem2);
						}

						if (!TextUtils.isEmpty(journalItems.get(0).getResult())) {
							cItem2 = new ContentItem();
							cItem2.setName("处理结果");
							cItem2.setValue(journalItems.get(0).getResult());
							items.add(cItem2);
						}

						subItem.setItems(items);
					}
				}

				// The personal data is read once per journal, and the database is closed right
				// after. The employee ID is the local user's, while the sender is the employee
				// named on the log.
				PersonalData p = new SelfInfoDb().getPersonalData();
				DatabaseManager.getInstance().closeDatabase();
				String name = p.getName();
				String senderName = "";
				if (!TextUtils.isEmpty(name)) {
					senderName = name;
				}
				int employeeID = p.getEmployeeID();// 为当前user的employeeID赋值

				subItem.setSender(log.getEmployee());
				subItem.setEmployeeID(employeeID);
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2272249);
				subItem.setKID(log.getID());
				subItem.setEntity(log);
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());

				subItem.setGroupType(item.getGroupType());
				subItem.setDeptName(item.getDeptName());
				subItem.setSexID(item.getSexID());
				GolabEntityList.add(subItem);
			}
		}
	}

	// 加班申请单
	private void bindOverTime(MyWorkItem item) {
		// Builds overtime entries with a fixed subject, the apply reason as content, an empty
		// sender and entity ID 2270783.
		OvertimeApplys overtimeApplys = null;
		try {
			String overTimeString = item.toString();
			if (TextUtils.isEmpty(overTimeString))
				return;
			overtimeApplys = XmlHelper
					.deOvertimeApplySerialize(overTimeString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (overtimeApplys != null) {
			List<OvertimeApply> applyList = overtimeApplys.getList();
			if (applyList == null || applyList.size() <= 0)
				return;
			for (OvertimeApply overtimeApply : applyList) {

				WorkItemInfo<OvertimeApply> subItem = new WorkItemInfo<OvertimeApply>();
				subItem.setSubject("加班申请单");
				subItem.setContent(overtimeApply.getApplyreason());
				subItem.setSender("");
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2270783);
				subItem.setKID(overtimeApply.getID());
				subItem.setEntity(overtimeApply);
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				GolabEntityList.add(subItem);
			}
		}
	}

	// 休假申请单
	private void bindVacation(MyWorkItem item) {
		// Builds vacation entries with a fixed subject, the description as content, an empty
		// sender and entity ID 2270774.
		VacationApplies vacationApplies = null;
		try {
			String vacationString = item.toString();
			if (TextUtils.isEmpty(vacationString))
				return;
			vacationApplies = XmlHelper
					.deVacationApplySerialize(vacationString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (vacationApplies != null) {
			List<VacationApply> applyList = vacationApplies.getList();
			if (applyList == null || applyList.size() <= 0)
				return;

			for (VacationApply vacationApply : applyList) {

				WorkItemInfo<VacationApply> subItem = new WorkItemInfo<VacationApply>();
				subItem.setSubject("休假申请单");
				subItem.setContent(vacationApply.getDescription());
				subItem.setSender("");
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2270774);
				subItem.setKID(vacationApply.getID());
				subItem.setEntity(vacationApply);
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				GolabEntityList.add(subItem);
			}
		}
	}

	// 调休申请单
	private void bindTiaoXiu(MyWorkItem item) {
		// Builds shift-swap entries with a fixed subject, the stated reason as content, an empty
		// sender and entity ID 2270785.
		TiaoXius tiaoXius = null;
		try {
			String tiaoXiuString = item.toString();
			if (TextUtils.isEmpty(tiaoXiuString))
				return;
			tiaoXius = XmlHelper.deTiaoXiusSerialize(tiaoXiuString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (tiaoXius != null) {
			List<TiaoXiu> tiaoXiusList = tiaoXius.getTiaoXius();
			if (tiaoXiusList == null || tiaoXiusList.size() <= 0)
				return;

			for (TiaoXiu t : tiaoXiusList) {

				WorkItemInfo<TiaoXiu> subItem = new WorkItemInfo<TiaoXiu>();
				subItem.setSubject("调休申请单");
				subItem.setContent(t.getWhyTiaoXiu());
				subItem.setSender("");
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2270785);
				subItem.setKID(t.getTiaoxiuID());
				subItem.setEntity(t);
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				GolabEntityList.add(subItem);
			}
		}
	}

	// 出差申请单
	private void bindTravel(MyWorkItem item) {
		// Builds travel entries with a fixed subject, the reason as content, an empty sender and
		// entity ID 2271138.
		TravelApplies travelApplies = null;
		try {
			String traveString = item.toString();
			if (TextUtils.isEmpty(traveString))
				return;

			travelApplies = XmlHelper.deTravelAppliesSerialize(traveString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (travelApplies != null) {
			List<TravelApply> applyList = travelApplies.getTravelApplies();
			if (applyList == null || applyList.size() < 0)
				return;

			for (TravelApply travelApply : applyList) {

				WorkItemInfo<TravelApply> subItem = new WorkItemInfo<TravelApply>();
				subItem.setSubject("出差申请单");
				subItem.setContent(travelApply.getReason());
				subItem.setSender("");
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setEntityID(2271138);
				subItem.setKID(travelApply.getTravelApplyID());
				subItem.setEntity(travelApply);
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				GolabEntityList.add(subItem);
			}
		}
	}

	/**
	 * Parses the same string twice, first as a pending list and then as refund bills. If the first
	 * parse throws, the second does not run and both stay null. If only the second throws, the
	 * pending list is still used.
	 */
	private void bindUnDeal(MyWorkItem item) {
		UnDealed unDeal = null;
		RefundBills mRefundBills = null;
		try {
			String unDealString = item.toString();
			if (TextUtils.isEmpty(unDealString))
				return;
			unDeal = XmlHelper.deUnDealedSerialize(unDealString);
			mRefundBills = XmlHelper.deRefundBillsSerialize(unDealString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing pending list sends control to the refund branch. A present but empty list
		// returns below without checking refund bills.
		if (unDeal != null && unDeal.getUndeal() != null) {
			List<Undeal> unDealList = unDeal.getUndeal();

			if (unDealList == null || unDealList.size() <= 0)
				return;

			for (Undeal unDealItem : unDealList) {
				WorkItemInfo<Undeal> subItem = new WorkItemInfo<Undeal>();

				subItem.setSubject(unDealItem.getSubject());
				String content = unDealItem.getContent();
				if (!TextUtils.isEmpty(content)) {
					// The content fragment gets an XML declaration prepended before it is parsed
					// as detail rows. If that parse fails, the entry is still added, but without
					// items.
					String xmlString = "<?xml version='1.0' encoding='utf_8'?>"
							+ content;
					Log.i(tag, xmlString);
					Items items = null;
					try {
						items = XmlHelper.deItemsSerialize(xmlString);
						if (items != null) {
							subItem.setItems(items.getContentitems());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				subItem.setSender(unDealItem.getSender());
				subItem.setSendTime(item.getDate());
				subItem.setAproveStatus(item.getAproveStatus());// 设置待办和公告的审批状态
				subItem.setIsInnerService(item.getIsInnerService());
				// Unlike the fixed-ID binders, the entity ID here is the item's own content type,
				// so one method serves many types.
				subItem.setEntityID(item.getContentType());
				subItem.setKID(unDealItem.getKID());
				subItem.setSourceID(unDealItem.getSourceID());
				subItem.setMsgID(unDealItem.getMsgID());
				subItem.setEntity(unDealItem);
				subItem.setEmployeeID(unDealItem.getEmployeeID());
				if (unDealItem.getSenderid() != 0) {
					subItem.setSenderid(unDealItem.getSenderid());
					subItem.setSenderEmpName(unDealItem.getSenderEmpName());
				}
				subItem.setExtendData(unDealItem.getExtendData());
				subItem.setLastID(item.getTemporaryID());
				subItem.setIsCommunicate(item.getIsCommunicate());
				subItem.setReadOnly(item.getReadOnly());
				subItem.setNotReaded(item.getNotReaded());
				subItem.setIsQD(item.getIsQD());

				subItem.setCanAlterContact(item.getCanAlterContact());

				subItem.setGroupType(item.getGroupType());
				subItem.setDeptName(item.getDeptName());
				subItem.setSexID(item.getSexID());
				subItem.setUiMainID(item.getUiMainId());
				subItem.setImportance(unDealItem.getImportance());
				subItem.setSuspended(unDealItem.getSuspended());
				subItem.setSuspendReason(unDealItem.getSuspendReason());
				subItem.setBillNo(unDealItem.getBillNo());
				// The filter info is copied only when present, so a null leaves the entry's own
				// default.
				if (item.getFilterEntityInfo() != null)
					subItem.setFilterEntityInfo(item.getFilterEntityInfo());
				GolabEntityList.add(subItem);
			}
		} else {
			// 走到这里直接判断是否是报销单，然后进行报销单单据解析
			if (item.getContentType() == 2276630) {
				// Only content type 2276630 is tried as a refund bill, and only the first bill is
				// turned into an entry.
				if (null != mRefundBills && mRefundBills.getBill() != null
						&& mRefundBills.getBill().size() > 0) {
					RefundBill bill = mRefundBills.getBill().get(0);
					// Each literal run of four dollar signs becomes "&". For example, "a$$$$b"
					// becomes "a&b", and eight dollar signs become "&&".
					String tempUrl = bill.getAppUrl().replaceAll("\\$\\$\\$\\$", "&");
					WorkItemInfo<RefundBill> reFundSubItem = new WorkItemInfo<RefundBill>();

					reFundSubItem.setEntityID(item.getContentType());
					reFundSubItem.setSubject(bill.getFlowName());
					reFundSubItem.setAppUrl(tempUrl);
					reFundSubItem.setSendTime(bill.getDate());
					reFundSubItem.setSenderid(bill.getSenderid());
					reFundSubItem.setSenderEmpName(bill.getSenderEmpName());
					reFundSubItem.setSender(bill.getSenderEmpName());
					List<ContentItem> items = new ArrayList<ContentItem>();
					ContentItem fileNum = new ContentItem();
					fileNum.setName("主题");
					fileNum.setValue(bill.getFlowNodeName());
					items.add(fileNum);

					ContentItem title = new ContentItem();
					title.setName("内容");
					title.setValue(bill.getContent());
					items.add(title);
					reFundSubItem.setItems(items);

					// 满足条件才赋值
					if (!TextUtils.isEmpty(bill.getAppUrl())) {
						GolabEntityList.add(reFundSubItem);
					}
				}
			}
		}
	}
}
