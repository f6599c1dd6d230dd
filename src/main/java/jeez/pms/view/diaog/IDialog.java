/*
 * A minimal dialog contract (context and dismiss) with callbacks that each receive the dialog, so
 * handlers can dismiss it.
 */
package jeez.pms.view.diaog;

import android.content.Context;
import android.view.View;

public interface IDialog {

    Context getContext();

    void dismiss();

    public interface OnBuildListener {
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }

    public interface OnClickListener {
        void onClick(IDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(IDialog dialog);
    }

}
