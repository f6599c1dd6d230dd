/*
 * A dialog button callback bound to one activity, entity id and message. Confirming passes the
 * message number and content, with the fixed value 1, to handleDialogMessage; cancelling does
 * nothing.
 */
package jeez.pms.mobilesys;

import jeez.pms.bean.dialog.MessageItem;

/**
 * 对话框确认时，把消息交给Activity处理
 */

/* package */class MessageConfirmListener implements BaseActivity.DialogButtonListener {

	final BaseActivity activity;

	final int entityId;

	final MessageItem messageItem;

	MessageConfirmListener(BaseActivity activity, int entityId, MessageItem messageItem) {
		this.activity = activity;
		this.entityId = entityId;
		this.messageItem = messageItem;
	}

	@Override
	public void onConfirm() {
		activity.handleDialogMessage(this.entityId, 1,
				this.messageItem.getNumber(), this.messageItem.getContent());
	}

	@Override
	public void onCancel() {

	}

}
