package jeez.pms.bean;

/**
 * What a communication about a workflow message sends ("StartCommunication", as JSON): the message,
 * the text and the users it goes to.
 */
public class CommunicateUpBean {

	private int MsgID;

	private String Content;

	/** User ids of the receivers, separated by ",". */
	private String UserIDs;

	public int getMsgID() {
		return MsgID;
	}

	public void setMsgID(int msgID) {
		MsgID = msgID;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getUserIDs() {
		return UserIDs;
	}

	public void setUserIDs(String userIDs) {
		UserIDs = userIDs;
	}
}
