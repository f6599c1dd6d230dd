package jeez.pms.mobilesys.addressbook;

import jeez.pms.bean.ProtestBillDetail;
import jeez.pms.common.Config;
import jeez.pms.common.XmlHelper;

/**
 * A complaint of the customer profile's complaint list ("BillID", "StatusID").
 */
public class ProtestBillDetailActivity extends BillDetailActivity {

	@Override
	protected String getTitleText() {
		return "投诉详情";
	}

	@Override
	protected String getMethodName() {
		return Config.GETPROTESTBILLDETAIL;
	}

	@Override
	protected String[][] read(String xml) throws Exception {
		ProtestBillDetail d = XmlHelper.deProtestBillDetailSerialize(xml);
		return new String[][] { { "单号", d.getBillNo() }, { "客户", d.getCustomerName() },
				{ "房号", d.getHouseNumber() }, { "投诉类型", d.getProtestType() }, { "投诉方式", d.getProtestModeName() },
				{ "投诉时间", d.getProtestTime() }, { "联系人", d.getContact() }, { "联系电话", d.getContactPhone() },
				{ "要求时间", d.getReqTime() }, { "重要性", d.getImportanceName() }, { "性质", d.getPropertyName() },
				{ "内容", d.getContent() }, { "说明", d.getDesc() } };
	}
}
