// Stand-in for com.dotools.switchmodel.SMADVTypeEnum from the vendor's ad switch SDK, which no
// public registry serves. The app only passes arrays of it around; the constants name the two ad
// networks the splash builder knows (Tencent GDT and Toutiao).
package com.dotools.switchmodel;

/**
 * An ad network, as listed in a remote ad order.
 */
public enum SMADVTypeEnum {
    GDT,
    TT
}
