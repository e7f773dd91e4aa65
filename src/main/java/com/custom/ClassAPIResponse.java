/*
 * Status and message pair; status starts as "0" and message starts empty.
 */
package com.custom;

public class ClassAPIResponse {

	public String status = "0";
	public String message = "";
	
	public ClassAPIResponse() {

	}
}
