package jeez.pms.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one or more phone numbers (separated by , ; or space); tapping a number opens the
 * dialer with it.
 */
public class PhoneView extends LinearLayout {

    public PhoneView(Context context) {
        this(context, null);
    }

    public PhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bind(String phones) {
        removeAllViews();
        if (TextUtils.isEmpty(phones)) {
            return;
        }
        for (String phone : phones.split("[,;，；\\s]+")) {
            final String number = phone.trim();
            if (number.length() == 0) {
                continue;
            }
            TextView tv = new TextView(getContext());
            tv.setText(number);
            tv.setTextColor(Color.rgb(0x1e, 0x6e, 0xd8));
            tv.setPadding(0, 8, 0, 8);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
            addView(tv);
        }
    }
}
