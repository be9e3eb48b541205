/*
 * Lets a list adapter react when a row is dragged to a new position or swiped away.
 */
package br.welvanix.branovia.es.ordenaMenu;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
