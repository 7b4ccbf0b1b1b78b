// Stand-in for the Facebook SDK's com.facebook.appevents.iap.InAppPurchaseUtils: only its product-type enum.
package com.facebook.appevents.iap;

public class InAppPurchaseUtils {
    public enum IAPProductType {
        INAPP,
        SUBS
    }
}
