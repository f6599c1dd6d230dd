/*
 * Shows the activity_transition layout when it is created and has no state, listeners or logic of
 * its own.
 */
package jeez.pms.ui.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jeez.pms.mobilesys.R;

public class TransitionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition);
    }

}
