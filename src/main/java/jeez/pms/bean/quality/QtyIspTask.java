/*
 * Maps a QtyIspTask XML element holding a claim count, a wait count and a URL, read through Simple
 * XML; each element is optional.
 */
package jeez.pms.bean.quality;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "QtyIspTask")
public class QtyIspTask
{

	/**
	 * A count keeps its default of 0 when its element is missing.
	 */
	@Element(name = "ClaimCount", required = false)
	private int mClaimCount;

	@Element(name = "Url", required = false)
	private String mURL;

	@Element(name = "WaitCount", required = false)
	private int mWaitCount;

	public QtyIspTask()
	{
	}

	public int getWaitCount()
	{
		return mWaitCount;
	}

	public void setWaitCount(int mWaitCount)
	{
		this.mWaitCount = mWaitCount;
	}

	public int getClaimCount()
	{
		return mClaimCount;
	}

	public void setClaimCount(int mClaimCount)
	{
		this.mClaimCount = mClaimCount;
	}

	public String getURL()
	{
		return mURL;
	}

	public void setURL(String mURL)
	{
		this.mURL = mURL;
	}
}
