// Stand-in for the Facebook SDK's com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4: only one query runnable body.
package com.facebook.appevents.iap;

import java.util.List;

public class InAppPurchaseBillingClientWrapperV2V4 {
    public static void c(InAppPurchaseBillingClientWrapperV2V4 wrapper, Runnable completion,
            InAppPurchaseUtils.IAPProductType type, List<?> productIds) {
    }
}
