// Stand-in for the xUtils library's BitmapDisplayConfig, handed to the SDK's load callback.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
