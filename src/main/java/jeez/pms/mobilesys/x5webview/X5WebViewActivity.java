/*
 * Activity subclass of AppCompatActivity that adds no members of its own.
 */
package jeez.pms.mobilesys.x5webview;

import androidx.appcompat.app.AppCompatActivity;

public class X5WebViewActivity extends AppCompatActivity implements IX5WebPageView {

}
