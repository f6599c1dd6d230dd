/*
 * Lets the user pick one or more materials from a paged, server-backed list, or look one up by
 * barcode and return it straight to the hosting activity. getServerData builds a request from the
 * arguments and the current search state. Its async callbacks post codes to handler, which updates
 * the list or the tips view. The flags isRefresh, isLoad and isScan decide what a response means
 * (replace, append or return scanned results), and reset clears all three after each response.
 * Ticked rows are collected in the adapter's map and read out by getSelectedData.
 */
package jeez.pms.mobilesys.material.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.adapter.MaterialDataAdapter;
import jeez.pms.asynctask.SuperGetDataAsync;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.Materials;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.utils.ToastUtil;

/**
 * 物料列表界面（用于用户选中，可以选择多个）
 * Use the {@link MaterialListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MaterialListFragment extends Fragment implements XListView.IXListViewListener {

    private TextView tvTips;
    private XListView xlvContent;

    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_HOUSE_NUMBER = "EXTRA_HOUSE_NUMBER";
    private static final String EXTRA_WAREHOUSE_ID = "EXTRA_WAREHOUSE_ID";

    // 加载分页数据
    private int maxId = 0;
    // 是否刷新
    private boolean isRefresh = true;
    //　是否加载更多
    private boolean isLoad = false;
    // 是否扫描
    private boolean isScan = false;

    /**
     * Backing list for the view, kept across pages and cleared only by a refresh response or a
     * failed refresh.
     */
    private List<Material> data;
    private List<Material> scanTempData; // 临时扫描数据

    /**
     * Sent as isHaveStock in every request.
     */
    private int type;
    private String houseNumber;
    private int warehouseId; // 可能带过来的仓库id

    private Context context;

    private MaterialDataAdapter adapter;
    private String keyword; // 搜索条件
    /**
     * Barcode for a scan lookup; filter sets it to empty so a text search does not also send a
     * barcode.
     */
    private String codeNumber;

    /**
     * Arguments are read back in onCreate, where warehouseId falls back to 0 if absent.
     */
    public static MaterialListFragment newInstance(int type, String houseNumber, int warehouseId) {
        MaterialListFragment fragment = new MaterialListFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_HOUSE_NUMBER, houseNumber);
        args.putInt(EXTRA_WAREHOUSE_ID, warehouseId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list exists from construction, so callbacks can clear or append before any view is
     * built.
     */
    public MaterialListFragment() {
        data = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(EXTRA_TYPE);
            houseNumber = getArguments().getString(EXTRA_HOUSE_NUMBER);
            warehouseId = getArguments().getInt(EXTRA_WAREHOUSE_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_material_list, container, false);
        xlvContent = (XListView) view.findViewById(R.id.xlv_content);
        // Load-more starts off and is switched on by reset once the first response arrives.
        xlvContent.setPullLoadEnable(false);
        xlvContent.setXListViewListener(this);
        xlvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on each row view's tag being its CheckBox.
                CheckBox chk = (CheckBox) view.getTag();
                chk.toggle(); // 切换
                boolean isChecked = chk.isChecked();
                // The list position is one ahead of the adapter index, so position 1 reads adapter
                // item 0.
                Material material = (Material) adapter.getItem(position - 1);
                if (isChecked) {
                    // Selection is keyed by hashCode, so two materials with equal hash codes share
                    // one entry.
                    adapter.map.put(material.hashCode(), material);
                } else {
                    adapter.map.remove(material.hashCode());
                }
            }
        });
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        // 第一次进来的时候，显示正在加载
        showText("正在加载数据...");
        getServerData();
        return view;
    }

    /**
     * Value carries maxId as the paging cursor: 0 asks for the first page, and later pages pass
     * the last loaded MaterialID. houseNumber, filter and barcode are added only when set; a
     * non-null empty keyword is still sent as an empty filter.
     */
    private void getServerData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        map.put("Value", maxId);
        map.put("employeeId", 0);
        map.put("WareHouseID", warehouseId);
        map.put("isHaveStock", type);
        if (houseNumber != null) {
            map.put("houseNumber", houseNumber);
        }
        if (keyword != null) {
            map.put("filter", keyword.trim());
        }
        if (!TextUtils.isEmpty(codeNumber)) {
            map.put("barcode", codeNumber);
        }

        // 请求服务器
        SuperGetDataAsync<Materials> async = new SuperGetDataAsync<>(
                context, Config.GETMATERIALBYPAGE, map, Materials.class);
        async.oklistenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object event, Object eventResult) {
                toggleLoadingText(false);
                Materials materials = (Materials) eventResult;
                if (materials != null) {
                    // A scan result never touches data; it is handed to the handler, which returns
                    // it to the activity.
                    if (isScan) {
                        scanTempData = materials.getMaterials();
                        handler.sendEmptyMessage(HANDLER_CODE_REQUEST_SCAN);
                        return;
                    }
                    // isRefresh is checked before isLoad. A refresh replaces the list, while an
                    // empty load-more page ends paging without changing data.
                    if (isRefresh) {
                        data.clear();
                    } else if (isLoad && materials.getMaterials().size() == 0) {
                        // 没有数据加载了,提示页面
                        handler.sendEmptyMessage(HANDLER_CODE_REQUEST_LOAD_NOT_DATA);
                        return;
                    }
                    data.addAll(materials.getMaterials());
                }
                // Also reached when the response is null, which leaves data as it was but still
                // redraws and resets.
                handler.sendEmptyMessage(HANDLER_CODE_REQUEST_SUCCESS);
            }
        });
        async.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object event, Object eventResult) {
                handler.sendEmptyMessage(HANDLER_CODE_REQUEST_FAIL);
            }
        });
        async.execute();
    }

    /**
     * Starts a fresh first-page search; codeNumber is emptied so no barcode is sent.
     */
    public void filter(String keyword) {
        isRefresh = true;
        this.keyword = keyword;
        codeNumber = "";
        maxId = 0;
        showText("搜索中...");
        getServerData();
    }

    /**
     * 按条码查找物料
     * setIsExact  是否精确查找
     */
    public void filterByCodeWithIsExact(String codeNumber, boolean setIsExact) {
        keyword = "";
        this.codeNumber = codeNumber;
        // With isScan set, the next response is returned to the activity instead of being shown in
        // the list.
        isScan = true;
        getServerData();
    }

    /**
     * No looper is passed, so messages run on the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CODE_REQUEST_SUCCESS:
                    // Reached after both first loads and appends; an empty list shows the tip
                    // instead.
                    if (data.size() <= 0) {
                        showText("没有数据");
                    } else {
                        setMaterialData(data);
                    }
                    reset();
                    break;
                case HANDLER_CODE_REQUEST_FAIL:
                    // 加载更多，取消显示提示
                    if (isRefresh) {
                        data.clear();
                        showText("数据加载失败");
                    } else if (isLoad) {
                        ToastUtil.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
                    }
                    reset();
                    break;
                case HANDLER_CODE_REQUEST_REFRESH:
                    // Ignored while a load-more is pending; maxId returns to 0 so the first page
                    // is fetched.
                    if (!isLoad) {
                        maxId = 0;
                        getServerData();
                    }
                    break;
                case HANDLER_CODE_REQUEST_LOAD:
                    if (!isRefresh) {
                        if (data.size() > 0) {
                            // The next page starts after the last loaded item, e.g. a last
                            // MaterialID of 57 sends Value 57.
                            maxId = data.get(data.size() - 1).getMaterialID();
                        }
                        getServerData();
                    }
                    break;
                case HANDLER_CODE_REQUEST_SCAN:
                    if (scanTempData != null && scanTempData.size() > 0) {
                        for (Material material : scanTempData) {
                            // Counts are hidden on every scanned material before it is passed
                            // back.
                            material.setShowCount(false);
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("material", (Serializable) scanTempData);
                        intent.putExtras(bundle);
                        if (getActivity() != null) {
                            // Result code 0 carries the list under "material"; this only runs
                            // while attached, since getActivity is null otherwise.
                            getActivity().setResult(0, intent);
                            getActivity().finish();
                        }
                    } else {
                        // An empty scan keeps the list as it was and clears isScan through reset.
                        ToastUtil.showToast(context, "未找到与条码对应的物料", Toast.LENGTH_SHORT);
                        reset();
                    }
                    break;
                case HANDLER_CODE_REQUEST_LOAD_NOT_DATA:
                    // 提示没有数据了，并且将翻页数据重置
                    ToastUtil.showToast(context, "已加载完数据", Toast.LENGTH_SHORT);
                    reset();
                    break;
            }
        }
    };

    private static final int HANDLER_CODE_REQUEST_SUCCESS = 101;
    private static final int HANDLER_CODE_REQUEST_FAIL = 102;
    private static final int HANDLER_CODE_REQUEST_REFRESH = 103;
    private static final int HANDLER_CODE_REQUEST_LOAD = 104;
    private static final int HANDLER_CODE_REQUEST_SCAN = 105;
    private static final int HANDLER_CODE_REQUEST_LOAD_NOT_DATA = 106;

    private void setMaterialData(List<Material> data) {
        if (data != null && data.size() > 0) {
            toggleLoadingText(false);
            // The adapter is created on the first non-empty result and reused afterwards; later
            // results go through setData.
            if (adapter == null) {
                adapter = new MaterialDataAdapter(context, data);
                adapter.setHasWarehouseId(true);
                xlvContent.setAdapter(adapter);
            }
            adapter.setData(data);
        } else {
            showText("没有数据");
        }
    }

    /**
     * 外部获取到选择的数据
     */
    public List<Material> getSelectedData() {
        // Returns null rather than an empty list when nothing is ticked or no adapter exists yet,
        // so callers must check for null.
        Map<Integer, Material> map = adapter != null ? adapter.map : null;
        return map == null || map.size() == 0 ? null : new ArrayList<>(map.values());
    }

    /**
     * 切换loading 和没有数据加载成功的显示
     */
    private void toggleLoadingText(boolean isTip) {
        xlvContent.setVisibility(isTip ? View.GONE : View.VISIBLE);
        tvTips.setVisibility(isTip ? View.VISIBLE : View.GONE);
    }

    private void showText(String text) {
        toggleLoadingText(true);
        tvTips.setText(text);
    }

    /**
     * Runs after every response except a successful scan, which finishes the activity. It clears
     * all three mode flags and re-enables both pull gestures, so the next pull is read correctly.
     */
    private void reset() {
        isScan = false;
        isRefresh = false;
        isLoad = false;
        xlvContent.stopRefresh();
        xlvContent.stopLoadMore();
        xlvContent.setPullLoadEnable(true);
        xlvContent.setPullRefreshEnable(true);
    }

    @Override
    public void onRefresh() {
        // The flag is set before posting, since both the handler and the response callback read
        // it.
        isRefresh = true;
        handler.sendEmptyMessage(HANDLER_CODE_REQUEST_REFRESH);
    }

    @Override
    public void onLoadMore() {
        // The LOAD case only fetches when isRefresh is false.
        isLoad = true;
        handler.sendEmptyMessage(HANDLER_CODE_REQUEST_LOAD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none is handled after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
