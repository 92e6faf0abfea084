/*
 * Shows a list of places near the device so the user can pick one, and returns the picked place to
 * the calling screen. Startup first checks location permission and the system location switch,
 * then gets one location fix and saves its coordinates, city and city code in Config. It then runs
 * an AMap POI search with an empty keyword around that point. Each edit to the search box clears
 * the list and runs the same search with the typed keyword. A sequence counter drops replies from
 * searches that a newer one has replaced, and tapping a row finishes the activity with that place
 * as the result.
 */
package com.example.moliao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.bean.AddressBean;
import com.example.moliao.utils.LocationUtils;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.permissionutils.Permission_location;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseAppCompatActivity {

    /**
     * Passed to setResult as the result code when a place is tapped, not as a request code.
     * Callers choose their own request code through openActivity, so they must check for a result
     * code of 5.
     */
    public final static int REQUEST_CODE = 5;
    private static final String TAG = "Logutil_i";
    private RecyclerView recyclerView;
    private EditText etSearch;
    /**
     * The one list the adapter is built on. Search replies clear and refill this same instance,
     * then refreshRecyclerView calls notifyDataSetChanged.
     */
    private List<AddressBean> addressList = new ArrayList<>();

    private BaseRecyclerAdapter1<AddressBean> adapter1;
    private PublicSureDialog locationDialog;
    /**
     * Raised by each POI search; a reply is applied only if its captured number still equals this
     * field. Example: typing "a" then "ab" starts searches 1 and 2, and a late reply to search 1
     * sees 1 != 2 and is dropped.
     */
    private int searchSeq;

    /**
     * The caller receives the picked AddressBean in onActivityResult under the given requestCode.
     */
    public static void openActivity(Activity activity, int requestCode) {
        Intent i = new Intent();
        i.setClass(activity, MyAddressActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("所在位置");
        setTopBarColor(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerView);
        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke starts a new asynchronous search. Only
                // the reply to the latest search clears and refills the shared list.
                search();
            }
        });
        // Loads the nearby list once at start; it does nothing further if permission or the
        // location switch is missing.
        firstGet();
    }

    @Override
    protected void onEventBus(String action) {
    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }

    /**
     * Gets one location through LocationUtils, saves it to Config, then lists nearby places.
     * getPermission must pass first, because the POI search reads its centre and city code from
     * the Config values written here.
     */
    private void firstGet() {
        if (!getPermission()) {
            return;
        }
        Logutil.i("firstGet:");
        LocationUtils.getLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Only error code 0 is used; a null location or any other code leaves Config
                    // and the list untouched.
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        Log.i(TAG, "当前定位结果来源-----" + aMapLocation.getLocationType());//获取当前定位结果来源
                        Log.i(TAG, "纬度 ----------------" + aMapLocation.getLatitude());//获取纬度
                        Log.i(TAG, "经度-----------------" + aMapLocation.getLongitude());//获取经度
                        Log.i(TAG, "精度信息-------------" + aMapLocation.getAccuracy());//获取精度信息
                        Log.i(TAG, "地址-----------------" + aMapLocation.getAddress());//地址
                        Log.i(TAG, "国家信息-------------" + aMapLocation.getCountry());//国家信息
                        Log.i(TAG, "省信息---------------" + aMapLocation.getProvince());//省信息
                        Log.i(TAG, "城市信息-------------" + aMapLocation.getCity());//城市信息
                        Log.i(TAG, "城区信息-------------" + aMapLocation.getDistrict());//城区信息
                        Log.i(TAG, "街道信息-------------" + aMapLocation.getStreet());//街道信息
                        Log.i(TAG, "街道门牌号信息-------" + aMapLocation.getStreetNum());//街道门牌号信息
                        Log.i(TAG, "城市编码-------------" + aMapLocation.getCityCode());//城市编码
                        Log.i(TAG, "地区编码-------------" + aMapLocation.getAdCode());//地区编码
                        Log.i(TAG, "当前定位点的信息-----" + aMapLocation.getAoiName());//获取当前定位点的AOI信息
                        // Stored as floats because searchNear1 and the AddressBean entries read
                        // these Config values back when they build the search bound and each
                        // result.
                        Config.setLon((float) aMapLocation.getLongitude());
                        Config.setLat((float) aMapLocation.getLatitude());
                        Config.setCity(aMapLocation.getCity());
                        Config.setCityCode(aMapLocation.getCityCode());
                        // An empty keyword asks for any POI inside the bound, which gives the
                        // default nearby list.
                        searchNear1("");
                    }
                }
            }
        });
    }

    /**
     * Re-runs the POI search with the current box text. It also goes through getPermission, so
     * while location is unavailable, typing shows the toast or dialog again instead of searching.
     */
    private void search() {
        if (!getPermission()) {
            return;
        }
        // Whitespace-only input counts as empty and lists the nearby places again.
        String strSearch = etSearch.getText().toString().trim();
        // Clearing and redrawing before the request removes old results at once. The empty-list
        // footer then shows until the reply arrives.
        addressList.clear();
        refreshRecyclerView();
        searchNear1(strSearch);
    }

    private void searchNear(String keyWords) {
        String city = Config.getCity();
        InputtipsQuery inputquery = new InputtipsQuery(keyWords, city);
        inputquery.setCityLimit(true);
        Inputtips inputtips = new Inputtips(getActivity(), inputquery);
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {

            @Override
            public void onGetInputtips(List<Tip> list, int index) {
                if (index == 1000) {
                    addressList.clear();
                    if (list != null && !list.isEmpty()) {
                        Log.i(TAG, "onPoiSearched: list.size:" + list.size());
                        for (Tip item : list) {
                            addressList.add(new AddressBean(city, item.getName(), item.getAddress(), (float) item.getPoint().getLongitude(), (float) item.getPoint().getLatitude()));
                        }
                    }
                    refreshRecyclerView();
                }
                Log.i(TAG, "onPoiSearched: i:" + index);
            }
        });
        inputtips.requestInputtipsAsyn();
    }

    /**
     * Requests the first page of up to 10 POIs matching keyWords, limited to the Config city code
     * and to a 1000 m circle around the saved Config point. The reply replaces the contents of
     * addressList.
     */
    private void searchNear1(String keyWords) {
        Logutil.i("searchNear.keyWord:",keyWords);
        // Captured by the listener below; it is a final local so each request keeps its own
        // number.
        final int seq = ++searchSeq;
        PoiSearch.Query query = new PoiSearch.Query(keyWords, "", Config.getCityCode());
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        // The centre comes from Config, so a search before firstGet has saved a location uses
        // whatever Config held before.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Config.getLat(), Config.getLon()), 1000));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // A newer search has started since this one, so this reply is stale and must not
                // overwrite its results.
                if (seq != searchSeq) {
                    return;
                }
                // The list is cleared before the code check, so a failed search leaves the list
                // empty and the no-data footer shows.
                addressList.clear();
                // Only result code 1000 is treated as success; any other code leaves the list
                // empty.
                if (i == 1000) {
                    if (poiResult != null && poiResult.getPois() != null && !poiResult.getPois().isEmpty()) {
                        Log.i(TAG, "onPoiSearched: pois.size:" + poiResult.getPois().size());
                        for (PoiItem item : poiResult.getPois()) {
                            String name10 = item.getTitle();
                            String describe = item.getSnippet();
                            LatLonPoint point = item.getLatLonPoint();
                            // POIs without a title or a coordinate are skipped, so the list can
                            // hold fewer than 10 entries even on a full page.
                            if (!TextUtils.isEmpty(name10) && point != null) {
                                float lon = (float) point.getLongitude();
                                float lat = (float) point.getLatitude();
                                addressList.add(new AddressBean(Config.getCity(), name10, describe, lon, lat));
                            }
                        }
                    }
                }
                refreshRecyclerView();
                Log.i(TAG, "onPoiSearched: i:" + i);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                Log.i(TAG, "onPoiItemSearched: i:" + i);
            }

        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Builds the adapter on the first call and only notifies it after that. It then adds the
     * no-data footer when the list is empty, or removes it otherwise.
     */
    private void refreshRecyclerView() {
        if (adapter1 == null) {
            // Created on the first refresh rather than in initView. The layout manager and adapter
            // are attached here only once.
            adapter1 = new BaseRecyclerAdapter1<AddressBean>(getActivity(), R.layout.item_address_list, addressList) {
                @Override
                protected void setView(View holder1, final AddressBean addressBean) {
                    TextView tvName = holder1.findViewById(R.id.tvName);
                    TextView tvDescribe = holder1.findViewById(R.id.tvDescribe);
                    // Each row shows the city saved in the bean together with the place name.
                    tvName.setText(addressBean.getCity() + " " + addressBean.getName());
                    tvDescribe.setText(addressBean.getDescribe());
                    holder1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // AddressBean is put as an Intent extra, so it must be Parcelable or
                            // Serializable for this overload to compile.
                            intent.putExtra("addressBean", addressBean);
                            setResult(REQUEST_CODE, intent);
                            finish();
                        }
                    });
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter1);
        } else {
            adapter1.notifyDataSetChanged();
        }
        if (addressList.isEmpty()) {
            adapter1.addFoot(R.layout.item_foot_nodata_view, new BaseRecyclerAdapter1.OnSetFootView() {
                @Override
                public void setView(View holder1, int footindex) {
                    TextView tvHead = holder1.findViewById(R.id.tvHead);
                    tvHead.setText("没有搜到附近地点哦，试试近点的公共地点？");
                }
            });
        } else {
            adapter1.clearFoot();
        }
    }

    /**
     * Returns true only when the check on both location permissions passes and the system location
     * switch is on. If the switch is off, it shows a dialog offering to open the settings; if
     * permission fails, it shows a toast. Both of those cases return false.
     */
    private boolean getPermission() {
        if (Permission_Z.getPermissions(getActivity(), ps)) {
            if (Permission_location.isLocationEnabled(getActivity())) {
                return true;
            } else {
                // The dialog is built once and reused, so repeated checks show the same instance.
                if (locationDialog == null) {
                    locationDialog = new PublicSureDialog(getActivity())
                            .setTitle("你的定位开关未开启")
                            .setMsg("开启了才能获取定位哦！")
                            .setSureButton("立即开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Permission_location.openEnableLocation(getActivity());
                                }
                            })
                            .setCancelButton("不了", null);
                }
                locationDialog.show();
            }
        } else {
            Global.showToast("请开启定位权限！");
            Logutil.i("permission.location = false");
        }
        return false;
    }

    /**
     * Instance initializers run at construction, so this array is set before getPermission can
     * read it, even though it is declared below it.
     */
    private final String[] ps = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * When the permission result check passes, the screen retries the location fix and the nearby
     * search that startup skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean havePermission = Permission_Z.checkPermissionResult(getActivity(), permissions, grantResults, false);
        if (havePermission) {
            firstGet();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // returning from the system location settings
        if (requestCode == 1315) {
            // firstGet checks again, so if the switch is still off the dialog appears again.
            firstGet();
        }
    }
}
