/*
 * Empty view type; it adds nothing to BaseView.
 */
package com.dorvalia.weight.mvp;

import com.dorvalia.common.view.base.mvp.BaseView;

public interface VFragment4 extends BaseView {
}
