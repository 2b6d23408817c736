/*
 * Declares a presenter bound to VFragment4 that adds no members, so all its behavior is inherited.
 */
package com.dorvalia.weight.mvp.presenter;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.weight.mvp.VFragment4;

public class PFragment4 extends BasePresenter<VFragment4> {
}
