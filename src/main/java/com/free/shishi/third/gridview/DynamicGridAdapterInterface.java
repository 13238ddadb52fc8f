/*
 * Grid adapter contract for moving items, checking movability, and column count.
 */
package com.free.shishi.third.gridview;

public interface DynamicGridAdapterInterface {

  void reorderItems(int originalPosition, int newPostion);

  boolean canReorder(int position);
  
  int getColumnCount();
}
