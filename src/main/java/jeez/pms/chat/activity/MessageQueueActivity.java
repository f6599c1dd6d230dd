package jeez.pms.chat.activity;

import android.app.Activity;

/**
 * Screen of the chat, whose pages the first commit does not hold: the code names it only to start
 * it (the address book's create-group button, always hidden) or to tell it apart in NeedDataSync.
 */
public class MessageQueueActivity extends Activity {
}
