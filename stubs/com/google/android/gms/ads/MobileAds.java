// Stand-in for the mobile ads SDK's MobileAds (not served): the ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
  public static void initialize(Context context) {
  }
}
