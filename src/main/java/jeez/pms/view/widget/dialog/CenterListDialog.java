/*
 * Wraps a CommonDialog titled "请选择", whose only labeled button is "取消", around a ListView of
 * strings. Callers chain with(context), list(...), listener(...) and show(). list() fills the
 * view, caps its height for long lists and closes the dialog on a row pick. The dismiss listener
 * reports onDismiss on every close, so a pick yields onConfirm followed by onDismiss.
 */
package jeez.pms.view.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;

public class CenterListDialog {
        private CommonDialog dialog;
        private Context mContext;
        ListView lvList;
        private CenterListListener listener;

        private CenterListDialog(Context context) {
                this.mContext = context;
                dialog = new CommonDialog(mContext, "请选择", "", "", "取消") {
                        @Override
                        public void onBtnRightClick() {
                                // Inside the anonymous subclass, this dismisses the CommonDialog
                                // itself; the left button has no label and does nothing.
                                dismiss();
                        }

                        @Override
                        public void onBtnLeftClick() {
                        }
                };
                View content = View.inflate(mContext, R.layout.view_bluetooth_list, null);
                lvList = (ListView) content.findViewById(R.id.lv_bluetooth);
                dialog.addContentView(content);
                dialog.setCanceledOnTouchOutside(false);
                // The listener field is read when the dismiss happens, so listener(...) may be
                // called after list(...).
                dialog.setOnDismissListener(dialog -> {
                        if (listener != null) {
                                listener.onDismiss();
                        }
                });
        }

        public static CenterListDialog with(Context context){
                CenterListDialog centerListDialog = new CenterListDialog(context);

                return centerListDialog;
        }

        /**
         * list must be non-null because its size is read directly.
         */
        public CenterListDialog list(final List<String> list){
                CenterListAdapter centerListAdapter = new CenterListAdapter(mContext,list);
                lvList.setAdapter(centerListAdapter);
                ViewGroup.LayoutParams params = lvList.getLayoutParams();
                // More than five rows fixes the height at 250dp plus 5px and lets the list scroll;
                // five or fewer wrap their content.
                if (list.size() > 5) {
                        params.height = CommonUtils.dip2px(mContext, 250) + 5;//固定ListView高度
                } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                lvList.setLayoutParams(params);

                lvList.setOnItemClickListener((parent, view, position, id) -> {
                        if (listener != null) {
                                listener.onConfirm(position, list.get(position));
                        }
                        // Runs even without a listener, so any row pick closes the dialog.
                        dialog.dismiss();
                });
                return this;
        }

        public CenterListDialog listener(CenterListListener listener){
                this.listener = listener;
                return this;
        }

        public void show(){
                dialog.show();
        }

        public interface CenterListListener{
                void onConfirm(int position,String name);

                void onDismiss();
        }
}
