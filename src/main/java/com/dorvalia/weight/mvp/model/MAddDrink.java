/*
 * Placeholder model whose only method, saveDrink, does nothing.
 */
package com.dorvalia.weight.mvp.model;

public class MAddDrink {
    public void saveDrink() {
    }
}
