// Stand-in for the Tencent ad SDK (com.qq.e), which cannot be had here:
// only the members the ad helper calls, plain, no network.
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_2IMAGE_2TEXT = 1;
    public static final int NATIVE_VIDEO = 2;
}
