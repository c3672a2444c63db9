/*
 * Holds two public constants naming an app id and a test app id.
 */
package com.cyvano.qhdu.tecent;

public class TencentContent {
    public  static final String APP_ID = "YOUR_TENCENT_APP_ID";

    public  static final String TEST_APP_ID = "222222";

}
