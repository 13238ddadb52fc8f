package com.free.shishi.third.qrcode;

/*
 * enum indicating from where the user came when using the barcode scanner
 */
public enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  /**
   * Used when the scan came from none of the sources above.
   */
  NONE
}
