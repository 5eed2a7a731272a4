/*
 * Holds one POST form field; IAPNetwork.makeParam fills these in name/value pairs.
 */
package com.melnevex.network;

public class HttpData
{
	public String name;
	public String value;
}
