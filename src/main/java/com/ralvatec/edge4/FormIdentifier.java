/*
 * Pairs a form type code with a completion flag that starts false.
 */
package com.ralvatec.edge4;

public class FormIdentifier {
	public int type;

	public boolean complete = false;


	public FormIdentifier(int _type) {
		type = _type;
	}
}
