/*
 * Gets a single location fix with the AMap client. On success it stores longitude, latitude and
 * city in Config, announces the first usable fix over EventBus and uploads the position to the
 * server. getLocation(Activity) is the permission-gated entry point and passes the shared
 * mLocationListener to getLocation(listener). That method builds a one-shot client that stops and
 * destroys itself after its first callback.
 */
package com.example.moliao.utils;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.moliao.Config;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.Logutil;

import org.greenrobot.eventbus.EventBus;

public class LocationUtils {
    public static void getLocation(Activity activity) {
        // A fix is started only when Permission_Z.checkPermissionOne returns true for fine
        // location; otherwise nothing happens.
        if (Permission_Z.checkPermissionOne(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getLocation(mLocationListener);
        }
    }

    /**
     * 成功或者失败的回调。
     */
    public static AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                // Read before the new values are stored: a 0.0 in either stored coordinate counts
                // as having no earlier fix.
                boolean isFirstLocation = Config.getLon() == 0.0f || Config.getLat() == 0.0f;
                if (location.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息

                    Config.setLon((float) location.getLongitude());
                    Config.setLat((float) location.getLatitude());
                    Config.setCity(location.getCity());

                    // Posts only on the change from no fix to a nonzero fix, e.g. stored (0, 0)
                    // followed by a new (120.5, 30.2); later fixes find isFirstLocation false. A
                    // fix with a coordinate of exactly 0.0 does not count.
                    if (isFirstLocation && Config.getLon() != 0.0f && Config.getLat() != 0.0f) {
                        //为第一次定位成功
                        EventBus.getDefault().post("REFRESH_FIRST_LOCATION");
                    }
                    Logutil.i("纬度 ----------------" + location.getLatitude());
                    Logutil.i("经度-----------------" + location.getLongitude());
                    Logutil.i("城市信息-------------" + location.getCity());

                    // Uploads only after a successful fix, using the values just stored; a nonzero
                    // error code is only logged and leaves Config unchanged.
                    apdateLocation();
                } else {
                    Logutil.e("AmapErrorlocation Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };

    /**
     * 获取位置。只获取一次
     * @param listener
     */
    public static void getLocation(final AMapLocationListener listener) {
        // Each call creates its own client on the application context.
        final AMapLocationClient mlocationClient = new AMapLocationClient(MainApplication.context);
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Forwards first, then stops and destroys the client, so each client serves one
                // callback. The listener also receives failed fixes and must check the error code
                // itself.
                listener.onLocationChanged(location);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        });

        AMapLocationClientOption mLocationOption = null;
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 更新位置信息
     */
    private static void apdateLocation() {
        // Sends the values read back through Config.getLons and getLats; both handlers are empty,
        // so the outcome is ignored.
        RetrofitFactory.request(RetrofitFactory.getInstance().updatelbs(Config.getLons(),Config.getLats(),Config.getCity()),
                new RetrofitFactory.Subscribea<ResultEntity>(true) {
            @Override
            protected void onHandleSuccess(ResultEntity data) {

            }

            @Override
            protected void onHandleError(String msg) {

            }
        });
    }
}
