/*
 * Callbacks that let a row view change its look while it is picked up and after it is released.
 */
package br.welvanix.branovia.es.ordenaMenu;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();


    void onItemClear();
}
