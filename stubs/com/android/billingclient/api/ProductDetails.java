// Stand-in for Play Billing's ProductDetails (not served): the service never returns any.
package com.android.billingclient.api;

import java.util.List;

public abstract class ProductDetails {
  public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

  public abstract static class SubscriptionOfferDetails {
    public abstract String getOfferToken();
  }
}
