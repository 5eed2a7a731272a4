/*
 * Holds one sub-category's text fields; parseSubItemList fills all but localpath.
 */
package com.melnevex.contents;

public class SubCategoryData 
{
	public String pid = new String();
	public String category_num = new String();
	public String src = new String();
	public String title = new String();
	public String localpath = new String();
	public String kind = new String();
}
