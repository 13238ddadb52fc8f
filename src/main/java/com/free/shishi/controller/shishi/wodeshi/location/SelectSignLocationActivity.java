package com.free.shishi.controller.shishi.wodeshi.location;

import com.free.shishi.controller.LocationActivity;

/**
 * 签到选择位置: 与 LocationActivity 相同, 返回 filePath、address、title、mLongitude、mLatitude。
 */
public class SelectSignLocationActivity extends LocationActivity {
}
