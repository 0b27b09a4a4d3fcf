/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ralvalor.swalekh;

public abstract class BaseHelper {
}
