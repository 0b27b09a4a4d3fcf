/*
 * Declares an abstract class with no members, so it holds no state.
 */
package com.ralvalor.swalekh;

public abstract class UnusedBaseP {}
