package jeez.pms.chat.activity;

import android.app.Activity;

/**
 * An empty chat screen, as the app has no chat pages: the code names it only to start it (the
 * address book's create-group button, always hidden) or to tell it apart in NeedDataSync.
 */
public class ChatActivity extends Activity {
}
