/*
 * Declares a class with no members; nothing here processes pixels.
 */
package com.melnevex.filter;

public class SaturationFilter {

}
