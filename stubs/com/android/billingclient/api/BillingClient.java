// Stand-in for Play Billing's BillingClient (not served). The billing service is not rebuilt:
// every call answers BILLING_UNAVAILABLE, on the main thread as the real client answers, and
// nothing is ever bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class BillingClient {
  public static final class BillingResponseCode {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
  }

  public static final class ProductType {
    public static final String SUBS = "subs";
  }

  private static final BillingResult UNAVAILABLE =
      new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
  private final Handler main = new Handler(Looper.getMainLooper());

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public void startConnection(BillingClientStateListener listener) {
    main.post(() -> listener.onBillingSetupFinished(UNAVAILABLE));
  }

  public void queryProductDetailsAsync(QueryProductDetailsParams params,
      ProductDetailsResponseListener listener) {
    main.post(() -> listener.onProductDetailsResponse(UNAVAILABLE, new ArrayList<>()));
  }

  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    return UNAVAILABLE;
  }

  public void endConnection() {
  }

  public static final class Builder {
    /**
     * The listener is dropped, so onPurchasesUpdated is never called here, whereas Play Billing
     * sends purchase results to it.
     */
    public Builder setListener(PurchasesUpdatedListener listener) {
      return this;
    }

    public Builder enablePendingPurchases() {
      return this;
    }

    public BillingClient build() {
      return new BillingClient();
    }
  }
}
