package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The envelope of every server answer: Success, ErrorMessage, and Tag, which carries the answer's
 * data (an XML document as text). toString() gives that data, as the readers expect.
 */
@Root(name = "Result", strict = false)
public class ResponseResult {
	@Element(name = "Success", required = false)
	private boolean Success;

	@Element(name = "ErrorMessage", required = false)
	private String ErrorMessage;

	@Element(name = "Tag", required = false)
	private String Tag;

	public boolean isSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	@Override
	public String toString() {
		return Tag;
	}
}
