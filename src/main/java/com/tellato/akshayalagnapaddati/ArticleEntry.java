package com.tellato.akshayalagnapaddati;

//An item in the posts page
public final class ArticleEntry {


	/**The title of the entry*/
	public String title;
	/**The string content of the entry*/
	public String content;
	/**Additional data associated with the item*/
	public String extra;


}
