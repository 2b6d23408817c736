/*
 * Empty add-drink view type; unlike its sibling views it does not extend BaseView.
 */
package com.dorvalia.weight.mvp;

public interface VAddDrink {
}
