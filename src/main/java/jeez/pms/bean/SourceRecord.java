package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SourceRecord", strict = false)
public class SourceRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "KeTiaoxiu", required = false)
	private float KeTiaoxiu;

	@Element(name = "TiaoxiuTime", required = false)
	private float TiaoxiuTime;

	@Element(name = "SQDate", required = false)
	private String SQDate;

	@Element(name = "Howlong", required = false)
	private String Howlong;

	@Element(name = "YiTiaoxiu", required = false)
	private String YiTiaoxiu;

	@Element(name = "TiaoxiuTimeJiLu", required = false)
	private float TiaoxiuTimeJiLu;

	@Element(name = "IsTiaoxiu", required = false)
	private boolean IsTiaoxiu;

	@Element(name = "StartTime", required = false)
	private String StartTime;

	@Element(name = "EndTime", required = false)
	private String EndTime;

	public float getKeTiaoxiu() {
		return KeTiaoxiu;
	}

	public float getTiaoxiuTime() {
		return TiaoxiuTime;
	}

	public void setTiaoxiuTime(float tiaoxiuTime) {
		this.TiaoxiuTime = tiaoxiuTime;
	}

	public String getSQDate() {
		return SQDate;
	}

	public String getHowlong() {
		return Howlong;
	}

	public String getYiTiaoxiu() {
		return YiTiaoxiu;
	}

	public float getTiaoxiuTimeJiLu() {
		return TiaoxiuTimeJiLu;
	}

	public void setTiaoxiuTimeJiLu(float tiaoxiuTimeJiLu) {
		this.TiaoxiuTimeJiLu = tiaoxiuTimeJiLu;
	}

	public boolean isIsTiaoxiu() {
		return IsTiaoxiu;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}
}
