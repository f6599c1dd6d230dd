package jeez.pms.mobilesys.addressbook;

import jeez.pms.bean.ServiceBillDetail;
import jeez.pms.common.Config;
import jeez.pms.common.XmlHelper;

/**
 * A service bill of the customer profile's service list ("BillID", "StatusID", "Status").
 */
public class ServiceBillDetailActivity extends BillDetailActivity {

	@Override
	protected String getTitleText() {
		return "服务详情";
	}

	@Override
	protected String getMethodName() {
		return Config.GETSERVICEBILLDETAIL;
	}

	@Override
	protected String[][] read(String xml) throws Exception {
		ServiceBillDetail d = XmlHelper.deServiceBillDetailSerialize(xml);
		return new String[][] { { "单号", d.getBillNo() }, { "状态", getIntent().getStringExtra("Status") },
				{ "客户", d.getCustomerName() }, { "房号", d.getHouseNumber() }, { "服务类型", d.getServiceType() },
				{ "联系人", d.getContact() }, { "联系电话", d.getContactPhone() }, { "要求时间", d.getReqTime() },
				{ "内容", d.getContent() }, { "说明", d.getDesc() } };
	}
}
