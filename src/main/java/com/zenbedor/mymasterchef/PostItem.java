/*
 * Mutable holder of four public text fields that start empty, not null.
 */
package com.zenbedor.mymasterchef;

public class PostItem
{
	public String updated = "";
	public String title = "";
	public String content = "";
	public String thumbnailUrl = "";	
}
