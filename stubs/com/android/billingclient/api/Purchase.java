// Stand-in for Play Billing's Purchase (not served): the products bought and the state.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
  public static final class PurchaseState {
    public static final int PURCHASED = 1;
  }

  private final List<String> products;
  private final int purchaseState;

  /**
   * Unlike Play Billing, takes no purchase JSON or signature.
   */
  public Purchase(List<String> products, int purchaseState) {
    this.products = products;
    this.purchaseState = purchaseState;
  }

  public List<String> getProducts() {
    return products;
  }

  public int getPurchaseState() {
    return purchaseState;
  }
}
