package com.jaldavex.play800data;

import com.jalralio.sdk.utils.Play800MD5;

/** 十六进制 MD5，与 Play800MD5 相同 */
public class PDMD5 extends Play800MD5 {
}
