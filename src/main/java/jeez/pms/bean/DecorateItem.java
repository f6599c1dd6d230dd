/*
 * Holds one patrol detail line read from a Detail element: fitment name, item, content, patrol
 * content and standard, two mapped booleans, and two int IDs. The time field and four further
 * flags have no annotation. They start null or false and change only through their setters.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Detail")
public class DecorateItem implements Serializable{
	/**
	 * decoratetype comes from FitmentName and decorateitem from Item, so the field names differ
	 * from the XML names.
	 */
	@Element(name = "FitmentName",required = false)
	private String decoratetype;
	@Element(name = "Item",required = false)
	private String decorateitem;
	@Element(name = "Content",required = false)
	private String description;//说明
	@Element(name = "PatrolContent",required = false)
	private String situation;//巡查内容
	/**
	 * Not mapped to XML, so it stays null unless set in code.
	 */
	private String time;//时间
	@Element(name = "PatrolStandard",required = false)
	private String PatrolStandard ;//标准
	/**
	 * iscompete is read from IsFinish and isillegal from IsIilegal, spelled as it stands. Both
	 * stay false when the element is absent.
	 */
	@Element(name = "IsFinish",required = false)
	private boolean iscompete;
	@Element(name = "IsIilegal",required = false)
	private boolean isillegal;
	/**
	 * These four flags are not mapped to XML. They start false and change only through their
	 * setters.
	 */
	private boolean isnoticed;
	private boolean isforbidden;
	private boolean isreported;
	private boolean isagreed;

	/**
	 * This ID and FitmentItemID below are ints and stay 0 when their elements are missing. Their
	 * place among the accessors has no effect on mapping.
	 */
	@Element(name = "FitmentPatrolDetailID",required = false)
	private int FitmentPatrolDetailID;

	public int getFitmentPatrolDetailID() {
		return FitmentPatrolDetailID;
	}

	public void setFitmentPatrolDetailID(int fitmentPatrolDetailID) {
		FitmentPatrolDetailID = fitmentPatrolDetailID;
	}

	@Element(name = "FitmentItemID",required = false)
	private int FitmentItemID;

	public int getFitmentItemID() {
		return FitmentItemID;
	}

	public void setFitmentItemID(int fitmentItemID) {
		FitmentItemID = fitmentItemID;
	}
	public String getDecoratetype() {
		return decoratetype;
	}

	public void setDecoratetype(String decoratetype) {
		this.decoratetype = decoratetype;
	}

	public String getDecorateitem() {
		return decorateitem;
	}

	public String getPatrolStandard() {
		return PatrolStandard;
	}

	public void setPatrolStandard(String patrolStandard) {
		PatrolStandard = patrolStandard;
	}

	public void setDecorateitem(String decorateitem) {
		this.decorateitem = decorateitem;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSituation() {
		return situation;
	}

	public void setSituation(String situation) {
		this.situation = situation;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isIscompete() {
		return iscompete;
	}

	public void setIscompete(boolean iscompete) {
		this.iscompete = iscompete;
	}

	public boolean isIsillegal() {
		return isillegal;
	}

	public void setIsillegal(boolean isillegal) {
		this.isillegal = isillegal;
	}

	public boolean isIsnoticed() {
		return isnoticed;
	}

	public void setIsnoticed(boolean isnoticed) {
		this.isnoticed = isnoticed;
	}

	public boolean isIsforbidden() {
		return isforbidden;
	}

	public void setIsforbidden(boolean isforbidden) {
		this.isforbidden = isforbidden;
	}

	public boolean isIsreported() {
		return isreported;
	}

	public void setIsreported(boolean isreported) {
		this.isreported = isreported;
	}

	public boolean isIsagreed() {
		return isagreed;
	}

	public void setIsagreed(boolean isagreed) {
		this.isagreed = isagreed;
	}
}
