/*
 * Reports game events (app start, register, stay, level, role creation, purchase, checkout) to the
 * GDT action SDK through one shared instance. init stores the context and credentials. On Android
 * M and above it first checks READ_PHONE_STATE and initializes the SDK only if that permission is
 * already granted; below M it initializes straight away. initSdk runs its body once, sets
 * sdkInitialized, and may send register and stay events at once, depending on SdkCore flags. Every
 * report method returns silently until sdkInitialized is true, so events sent earlier are dropped,
 * not queued.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cyvatix.mergeSdk.CyvaTixApplication;
import com.cyvatix.mergeSdk.merge.SDKTools;
import com.cyvatix.mergeSdk.merge.SdkCore;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtUtil {

    /**
     * Created lazily on the first getInstance call and then reused for every later call.
     */
    private static GdtUtil instance;

    /**
     * Set by init and read by the permission check, the Activity cast in requestPermissions and
     * every device-identifier lookup.
     */
    private Context context;
    private String actionSetId;
    private String secretKey;

    /**
     * Guards both the one-time GDTAction.init call and the early return at the top of every report
     * method.
     */
    private boolean sdkInitialized = false;

    public static GdtUtil getInstance() {
        if (instance == null) {
            instance = new GdtUtil();
        }
        return instance;
    }

    /**
     * The fields are assigned before validation, so a call with an empty id or key still
     * overwrites earlier values. It then returns with sdkInitialized unchanged. When the
     * permission is missing, only a request is raised and initSdk is not reached. Calling init
     * again after the grant takes the granted branch and completes setup.
     */
    public void init(Context context, String actionSetId, String secretKey) {
        Log.d("GDTUtil", "init");

        this.context = context;
        this.actionSetId = actionSetId;
        this.secretKey = secretKey;

        if (TextUtils.isEmpty(this.actionSetId)) {
            Log.d("GDTUtil", "GDTActionSetId is null");
            return;
        }
        if (TextUtils.isEmpty(this.secretKey)) {
            Log.d("GDTUtil", "GDTSecretKey is null");
            return;
        }
        // Runtime permission checks exist only from Android M, so older versions skip straight to
        // SDK init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            initSdk();
        }

    }


    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
        final int REQUEST_PERMISSION_CODE = 1024;
        List<String> permissions = new ArrayList<String>();
        if (context.checkSelfPermission(PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissions.size() == 0) {
            initSdk();
        } else {
            Log.d("GDTUtil", "缺少权限");
            String[] reqNeedGrantPermissions = new String[permissions.size()];
            permissions.toArray(reqNeedGrantPermissions);
            ActivityCompat.requestPermissions((Activity) context, reqNeedGrantPermissions,
                    REQUEST_PERMISSION_CODE);

        }
    }

    /**
     * The flag is set only after GDTAction.init returns, so an exception thrown there leaves it
     * false and a later call retries. The automatic register and stay reports fire only when the
     * matching SdkCore flag is exactly 1.
     */
    private void initSdk() {
        if (!sdkInitialized) {
            Log.d("GDTUtil", "initActionSDK->" + actionSetId);
            GDTAction.init(context, actionSetId,
                    secretKey);
            // Must be set before reportRegister and reportAppStay below, because both return early
            // while the flag is false.
            sdkInitialized = true;

            if (SdkCore.getInstance().getGdtRegisterFlag() == 1) {
                LogUtil.d("GDTAction:" + SdkCore.getInstance().getGdtRegisterFlag());
                reportRegister();
            }
            if (SdkCore.getInstance().getGdtStayFlag() == 1) {
                LogUtil.d("GDTAction111:" + SdkCore.getInstance().getGdtStayFlag());
                reportAppStay();
            }
        }

    }

    /**
     * 开始游戏
     */
    public void reportStartApp() {
        if (!sdkInitialized) {
            return;
        }
        // Identifier choice: above Android P (API 29 and up) use the application's OAID when
        // non-empty, else the Android ID; on P and below use the device ID. The chosen value is
        // MD5-hashed and lowercased to form outer_action_id.
        String androidId;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!TextUtils.isEmpty(CyvaTixApplication.getOaid())) {
                androidId = CyvaTixApplication.getOaid();
            } else {
                androidId = SDKTools.getAndroidID(context);
            }
        } else {
            androidId = SDKTools.getDeviceID(context);
        }
        JSONObject clickData = new JSONObject();
        // A JSONException here is only printed, and the event is still logged with whatever fields
        // were added before it.
        try {
            String androidIdMd5 = Md5Util.md5(androidId);
            clickData.put("outer_action_id", androidIdMd5.toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("START_APP:" + androidId);

        GDTAction.logAction("START_APP", clickData);
    }

    public void updateLevel(int level) {
        if (!sdkInitialized) {
            return;
        }
        // Forwards straight to ActionUtils; like every report here, it is a no-op until initSdk
        // has run.
        ActionUtils.onUpdateLevel(level);
    }


    public void createRole(String roleId) {
        if (!sdkInitialized) {
            return;
        }
        ActionUtils.onCreateRole(roleId);
    }

    public void reportPurchase(String realMoney, String orderNo) {
        // 上报用户在游戏中支付的事件。
        if (!sdkInitialized) {
            return;
        }
        JSONObject purchaseData = new JSONObject();
        try {
            // The amount is sent as the caller's string, not converted to a number.
            purchaseData.put("value", realMoney);
            purchaseData.put("outer_action_id", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("payAction:" + realMoney);

        GDTAction.logAction("PURCHASE", purchaseData);
    }

    public void reportCheckout(String orderId, String productType,
                               String productID,
                               int totalFee, String currencyCode, boolean iap) {
        //上报用户结账事件

        if (!sdkInitialized) {
            return;
        }

        // The fifth argument is always true and the seventh is always "CNY", while the caller's
        // currencyCode is passed sixth.
        ActionUtils.onCheckout(orderId, productType, productID,
                totalFee,
                true, currencyCode, "CNY", iap);
    }

    /**
     * Uses the same identifier selection and hashing as reportStartApp, adds length_of_stay set to
     * 1, and sends the event under the name START_APP. initSdk calls it automatically when the
     * stay flag is 1.
     */
    public void reportAppStay() {
        if (!sdkInitialized) {
            return;
        }
        String androidId;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!TextUtils.isEmpty(CyvaTixApplication.getOaid())) {
                androidId = CyvaTixApplication.getOaid();
            } else {
                androidId = SDKTools.getAndroidID(context);
            }
        } else {
            androidId = SDKTools.getDeviceID(context);
        }
        JSONObject clickData = new JSONObject();
        try {
            clickData.put("length_of_stay", 1);
            String androidIdMd5 = Md5Util.md5(androidId);
            clickData.put("outer_action_id", androidIdMd5.toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("START_APP:" + androidId);

        GDTAction.logAction("START_APP", clickData);
    }

    /**
     * Same identifier hashing, sent as a REGISTER event; initSdk calls it automatically when the
     * register flag is 1.
     */
    public void reportRegister() {
        if (!sdkInitialized) {
            return;
        }
        String androidId;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!TextUtils.isEmpty(CyvaTixApplication.getOaid())) {
                androidId = CyvaTixApplication.getOaid();
            } else {
                androidId = SDKTools.getAndroidID(context);
            }
        } else {
            androidId = SDKTools.getDeviceID(context);
        }
        JSONObject clickData = new JSONObject();
        try {
            String androidIdMd5 = Md5Util.md5(androidId);
            clickData.put("outer_action_id", androidIdMd5.toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("REGISTER:" + androidId);
        GDTAction.logAction("REGISTER", clickData);
    }
}
