// Stand-in for the Facebook SDK's com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7: only one query runnable body.
package com.facebook.appevents.iap;

import java.util.List;

public class InAppPurchaseBillingClientWrapperV5V7 {
    public static void b(InAppPurchaseBillingClientWrapperV5V7 wrapper, Runnable completion,
            InAppPurchaseUtils.IAPProductType type, List<?> productIds) {
    }
}
