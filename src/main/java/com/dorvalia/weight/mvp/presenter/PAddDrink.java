/*
 * Declares an empty class with no fields or methods, so it carries only what Object provides.
 */
package com.dorvalia.weight.mvp.presenter;

public class PAddDrink {
}
