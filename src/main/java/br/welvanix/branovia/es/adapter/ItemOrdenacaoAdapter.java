/*
 * Shows ModalidadeMovel entries that the user can reorder by dragging and show or hide with a
 * switch. Touching an item's handle asks the OnStartDragListener to start a drag. The touch helper
 * then calls onItemMove, which swaps the two entries in the list and writes both new positions
 * through DAOModalidade. Clicks on the switch likewise write the item's visibility straight to
 * DAOModalidade, so the displayed list and the stored order change together.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.ordenaMenu.ItemTouchHelperAdapter;
import br.welvanix.branovia.es.ordenaMenu.ItemTouchHelperViewHolder;
import br.welvanix.branovia.es.ordenaMenu.OnStartDragListener;
import br.welvanix.branovia.es.persistence.DAOModalidade;
import br.branovia.db.ModalidadeMovel;

import java.util.Collections;
import java.util.List;

public class ItemOrdenacaoAdapter extends RecyclerView.Adapter<ItemOrdenacaoAdapter.ViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * This is the caller's list itself, not a copy; moves and dismissals change it in place.
     */
    private List<ModalidadeMovel> mItems;
    private Context mContext;
    private final OnStartDragListener mDragStartListener;
    private boolean isDarkAtivado;

    public ItemOrdenacaoAdapter(Context context, List<ModalidadeMovel> objects, OnStartDragListener dragListener, boolean isDarkAtivado) {
        mItems = objects;
        mContext = context;
        mDragStartListener = dragListener;
        this.isDarkAtivado = isDarkAtivado;
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_ordenacao, parent, false);

        final ViewHolder holder = new ViewHolder(view);

        // Dark colors are applied once, when the holder is created. The flag is fixed for the
        // adapter, so recycled holders keep the right colors.
        if(isDarkAtivado){
            holder.imgOrdem.getDrawable().setColorFilter(mContext.getResources().getColor(R.color.greyLight), PorterDuff.Mode.SRC_IN);
            holder.txtModalidade.setTextColor(mContext.getResources().getColor(R.color.greyLight));
            holder.swVisivel.setThumbTintList(ContextCompat.getColorStateList(mContext,R.color.greyLight));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ModalidadeMovel item = mItems.get(position);
        // Codigo is stored on the holder so the click listener, set again on each bind, uses the
        // code of the item this recycled row currently shows.
        holder.Codigo = item.getCodigo();
        holder.txtModalidade.setText(item.getNome());
        holder.imgIcon.setImageResource(item.getIcon());
        holder.swVisivel.setChecked(item.getVisivel());
        holder.swVisivel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is read after the click has toggled it, so the new state is what gets
                // stored.
                DAOModalidade.getInstace(mContext).AlterarVisibilidade(holder.Codigo, holder.swVisivel.isChecked());
            }
        });

        holder.imgOrdem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag begins as soon as a finger goes down on the handle; returning false
                // leaves the touch unconsumed.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // Only the in-memory list and the view are updated here.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both items are read before the swap so each can be stored with the other's old index.
        // For example, moving from 2 to 3 stores the item from 2 at order 3 and the item from 3 at
        // order 2.
        ModalidadeMovel prev= mItems.get(fromPosition);
        ModalidadeMovel next = mItems.get(toPosition);

        Collections.swap(mItems, fromPosition, toPosition);
        DAOModalidade.getInstace(mContext).AlterarOrdem(prev.getCodigo(), toPosition);
        DAOModalidade.getInstace(mContext).AlterarOrdem(next.getCodigo(), fromPosition);

        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {
        public int Codigo;
        TextView txtModalidade;
        ImageView imgIcon;
        SwitchCompat swVisivel;
        ImageView imgOrdem;

        public ViewHolder(View itemView) {
            super(itemView);
            txtModalidade = itemView.findViewById(R.id.txtModalidade);
            imgIcon = itemView.findViewById(R.id.imgIcone);
            swVisivel = itemView.findViewById(R.id.swVisivel);
            imgOrdem = itemView.findViewById(R.id.imgOrdem);

        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
}
