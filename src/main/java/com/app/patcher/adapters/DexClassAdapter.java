package com.app.patcher.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.patcher.R;

import java.util.List;

/**
 * Shows one text row per class name. The list is held by reference, so clear() also empties the
 * caller's list.
 */
public class DexClassAdapter extends RecyclerView.Adapter<DexClassAdapter.DexViewHolder> {

    private List<String> dexClassList;
    private Context context;

    public DexClassAdapter(List<String> dexClassList, Context context) {
        this.dexClassList = dexClassList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dexClassList.size();
    }

    /**
     * Empties the shared list in place and redraws every row.
     */
    public void clear() {
        dexClassList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final DexViewHolder holder, int i) {

        holder.name.setText(dexClassList.get(i));

    }

    @Override
    public DexViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        // Passing the parent with attachToRoot false gives the row correct layout params while
        // RecyclerView attaches it itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.string_list_item, viewGroup, false);
        return new DexViewHolder(itemView);
    }


    public static class DexViewHolder extends RecyclerView.ViewHolder {

        protected TextView name;

        public DexViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
        }
    }

}
