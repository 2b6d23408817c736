/*
 * Subclasses BasicBitmapUtil without adding members, so it exposes only the inherited API under
 * this package.
 */
package com.dorvalia.weight.util;

import com.dorvalia.common.util.BasicBitmapUtil;

public class BitmapUtil extends BasicBitmapUtil {
}
