/*
 * Activity whose onCreate only sets the tab home layout as its content view, with no other setup.
 */
package jeez.pms.mobilesys;

import android.os.Bundle;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class TabHomeActivity extends AppCompatActivity {


    private RadioButton rbCockpit, rbTodo, rbFunctionDesk, rbAddressBook, rbMy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_home);

    }

}
