// Stand-in for the Play Store's billing service (bound with action
// "com.android.vending.billing.InAppBillingService.BIND", package com.android.vending); billing is not rebuilt.
// It answers unpaid: no purchasable item and no buy intent. Only tests may set `paid`.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

import org.json.JSONObject;

public class StoreStandInService extends Service {
    /** Tests only: when true the store lists the asked items and hands out a buy intent. */
    public static boolean paid = false;

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                ArrayList<String> details = new ArrayList<String>();
                if (paid) {
                    for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                        details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type)
                                + ",\"price\":\"1.00\"}");
                    }
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", 0);
                result.putStringArrayList("DETAILS_LIST", details);
                return result;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                Bundle result = new Bundle();
                if (!paid) {
                    result.putInt("RESPONSE_CODE", 4); // BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE
                    return result;
                }
                Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("ITEM_ID", sku);
                result.putInt("RESPONSE_CODE", 0);
                result.putParcelable("BUY_INTENT", PendingIntent.getActivity(StoreStandInService.this, 0, buy,
                        PendingIntent.FLAG_IMMUTABLE));
                return result;
            }
        };
    }
}
