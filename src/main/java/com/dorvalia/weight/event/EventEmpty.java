/*
 * Has no fields, so an instance conveys meaning only through its type.
 */
package com.dorvalia.weight.event;

public class EventEmpty {
}
