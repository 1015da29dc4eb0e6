/*
 * Orders Article objects by their long date field, earliest first; anything that is not an Article
 * fails with a ClassCastException at the cast.
 */
package com.tellato.akshayalagnapaddati;

import java.util.Comparator;

//sort articles by date in ascending order
public final class ArticleOrderComparator implements Comparator
{
   @Override
   public int compare(Object a1, Object a2)
   {
      ArticlesList.Article article1 = (ArticlesList.Article)a1;
      ArticlesList.Article article2 = (ArticlesList.Article)a2;
      return Long.valueOf(article1.date).compareTo(Long.valueOf(article2.date));
   }
}
