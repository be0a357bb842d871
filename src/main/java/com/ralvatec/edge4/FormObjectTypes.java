/*
 * Integer codes for the field kinds that FormObject switches on.
 */
package com.ralvatec.edge4;

public class FormObjectTypes {
	public static final int input = 1;
	public static final int spinner = 10;
	public static final int valueSelector = 11;
	public static final int choice = 20;
	public static final int image = 100;
	public static final int shelves = 200;
}
