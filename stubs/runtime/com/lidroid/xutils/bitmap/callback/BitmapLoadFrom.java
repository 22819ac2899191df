// Stand-in for the xUtils library's BitmapLoadFrom: this stand-in always loads from the URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
