/*
 * Empty subclass; all of its behavior is inherited from BasicShareUtil.
 */
package com.dorvalia.weight.util;

import com.dorvalia.common.util.BasicShareUtil;

public class ShareUtil extends BasicShareUtil {}
