/*
 * Holds one post's updated value, title, content and thumbnail URL, each starting as an empty
 * string.
 */
package com.zenbedor.mymasterchefmm;

public class PostItem {

    public String updated = "";
    public String title = "";
    public String content = "";
    public String thumbnailUrl = "";
}
