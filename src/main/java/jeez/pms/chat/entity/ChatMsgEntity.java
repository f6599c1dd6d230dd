package jeez.pms.chat.entity;

public class ChatMsgEntity {
	private int MessageID;

	private String Messagetype;

	private String FilePathString;

	public int getMessageID() {
		return MessageID;
	}

	public String getMessagetype() {
		return Messagetype;
	}

	public String getFilePathString() {
		return FilePathString;
	}

	public void setFilePathString(String filePathString) {
		this.FilePathString = filePathString;
	}
}
