package com.ralvatec.edge4;

//these types convey kind of form
public class FormTypes {

	//this is a solo form
	public static final int solo = 0;
}
