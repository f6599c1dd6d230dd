/*
 * Not an Android activity but a plain helper that builds a grid of leave and attendance request
 * entries (overtime, leave, shift swap, field work, travel) for a host screen. getView loads the
 * user's module IDs from UserRightDb, maps each known ID to an icon and title through addModules,
 * and inflates a grid whose touches go to the host's GestureDetector. GridViewAdapter tags each
 * cell with a code chosen by its icon, and the click listener turns that code into the Intent to
 * start. icos and titles are shared between getView, the adapter and addModules.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.UserRightDb;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;

public class HumanActivity {
    private ArrayList<Integer> icos;
    private ArrayList<Integer> titles;
    private List<Integer> mHumanModel;
    private Context cxt;
    /**
     * Read from config only in the two-argument constructor; the no-argument one leaves it 0.
     */
    private int UserID;
    private GestureDetector mGestureDetector;

    public HumanActivity() {
    }

    public HumanActivity(Context cxt, GestureDetector mGestureDetector) {
        this.cxt = cxt;
        this.mGestureDetector = mGestureDetector;
        this.UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
    }

    public View getView(ViewGroup parent, Bundle savedInstanceState) {
        // Rebuilt on each call so repeated getView calls do not duplicate cells; the two lists
        // stay index-aligned because addModules adds to both or to neither.
        icos = new ArrayList<Integer>();
        titles = new ArrayList<Integer>();

        UserRightDb userRightDb = new UserRightDb(UserID + "");
        // The module list is cached after a non-empty load; an empty result is loaded again on the
        // next call.
        if (mHumanModel == null || mHumanModel.size() == 0) {
            mHumanModel = userRightDb.getHumanModel();
        }
        // Closes the shared database once the module list has been read.
        DatabaseManager.getInstance().closeDatabase();

        for (Integer i : mHumanModel) {
            addModules(i);
        }
        GridViewAdapter gridViewAdapter = new GridViewAdapter(cxt);
        View view = LayoutInflater.from(cxt).inflate(R.layout.activity_human, parent, false);

        GridView gv_human = (GridView) view.findViewById(R.id.gv_human);
        gv_human.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result means a true result stops the grid's own
                // handling of that touch event.
                return HumanActivity.this.mGestureDetector.onTouchEvent(event);
            }
        });
        gv_human.setAdapter(gridViewAdapter);
        gv_human.setOnItemClickListener(itemClick);
        return view;
    }

    /**
     * IDs without a case are ignored, so the grid can hold fewer cells than the module list.
     */
    private void addModules(int PGUID) {
        switch (PGUID) {
            case 2270783:
                // 加班申请
                icos.add(R.drawable.jb);
                titles.add(R.string.overtimeapply);
                break;
            case 2270774:
                // 请假申请
                icos.add(R.drawable.xj);
                titles.add(R.string.vacationapply);
                break;
            case 2270785:
                // 调休申请
                icos.add(R.drawable.diaox);
                titles.add(R.string.tiaoxiu);
                break;
            case 2271154:
                // 外勤申请
                icos.add(R.drawable.wq);
                titles.add(R.string.outwork);
                break;
            case 2271138:
                // 差旅申请
                icos.add(R.drawable.cc);
                titles.add(R.string.travel);
                break;
            default:
                break;

        }
    }

    private class GridViewAdapter extends BaseAdapter {
        private Context cxt;

        public GridViewAdapter(Context cxt) {
            this.cxt = cxt;
        }

        @Override
        public int getCount() {
            // Counts icons, which getView fills before it sets this adapter.
            return icos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused; the tag is reset from the icon below, so a recycled cell
            // gets the code for its new position.
            if (convertView == null) {
                // 得到moduleitem的视图
                convertView = LayoutInflater.from(cxt).inflate(R.layout.gv_item, null);
            }

            // The icon decides the tag: jb 17, diaox 18, wq 19, xj 20, cc 21. E.g. module 2270774
            // adds xj, so its cell is tagged 20 and opens VacationApplyActivity.
            int ico = icos.get(position);
            if (ico == R.drawable.jb) {
                convertView.setTag(17); // 加班申请
            } else if (ico == R.drawable.diaox) {
                convertView.setTag(18); // 调休申请
            } else if (ico == R.drawable.wq) {
                convertView.setTag(19); // 外勤申请
            } else if (ico == R.drawable.xj) {
                convertView.setTag(20); // 请假申请
            } else if (ico == R.drawable.cc) {
                convertView.setTag(21); // 差旅申请
            }
            ImageView iv_ico = (ImageView) convertView.findViewById(R.id.ivico);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_boardtitle);
            tv_title.getPaint().setFakeBoldText(true);

            iv_ico.setImageResource(ico);
            iv_ico.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // setWidth takes pixels, so the title is 80 px wide whatever the screen density.
            tv_title.setWidth(80);
            tv_title.setText(titles.get(position));

            return convertView;
        }
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = null;
            // Every icon added by addModules matches a branch above, so each cell carries a tag
            // for parseInt to read.
            switch (Integer.parseInt(view.getTag().toString())) {
                case 17:
                    // 加班申请
                    intent = new Intent(cxt, OvertimeApplyActivity.class);
                    break;
                case 20:
                    // 请假申请
                    intent = new Intent(cxt, VacationApplyActivity.class);
                    break;
                case 18:
                    // 调休申请
                    intent = new Intent(cxt, NewTiaoxiuActivity.class);
                    break;
                case 21:
                    // 差旅申请
                    intent = new Intent(cxt, NewTravelApplyActivity.class);
                    break;
                default:
                    break;
            }
            // A code with no case above, 19 among them, leaves intent null and the tap starts
            // nothing.
            if (intent != null) {
                cxt.startActivity(intent);
            }
        }
    };
}
