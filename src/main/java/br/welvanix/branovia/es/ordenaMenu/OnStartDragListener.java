package br.welvanix.branovia.es.ordenaMenu;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a view start a drag directly, without the long press.
 */
public interface OnStartDragListener {

    /**
     * Chamado para iniciar manualmente o arrasto de um item.
     *
     * @param viewHolder ViewHolder do item a ser arrastado
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);


}
