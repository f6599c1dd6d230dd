/*
 * Maps a "Result" element carrying an error message, a success flag and a tag, all optional; the
 * class defines no accessors for them.
 */
package jeez.pms.bean.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: CommonResponse
 * @Description:公共响应
 */
@Root(name = "Result")
public class CommonResponse {
	@Element(name = "ErrorMessage", required = false)
	private String errorMessage;
	@Element(name = "Success", required = false)
	private boolean success;
	@Element(name = "Tag", required = false)
	private String tag;
}
