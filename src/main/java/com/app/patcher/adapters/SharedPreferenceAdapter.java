package com.app.patcher.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.patcher.R;
import com.app.patcher.Utils;
import com.app.patcher.activities.SharedPreferenceDetailActivity;

import java.util.List;

/**
 * Lists one app's preference file names. Tapping a row opens the detail screen for that file.
 */
public class SharedPreferenceAdapter extends RecyclerView.Adapter<SharedPreferenceAdapter.SharedPreferenceViewHolder> {

    private List<String> sharedPreferenceList;
    private Context context;
    private String apk;

    public SharedPreferenceAdapter(List<String> sharedPreferenceList, Context context, String apk) {
        this.sharedPreferenceList = sharedPreferenceList;
        this.context = context;
        this.apk = apk;
    }

    @Override
    public int getItemCount() {
        return sharedPreferenceList.size();
    }

    public void clear() {
        sharedPreferenceList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final SharedPreferenceViewHolder holder, int i) {

        final String sharedPreference = sharedPreferenceList.get(i);
        holder.name.setText(sharedPreference);

        // The listener is reset on every bind because holders are recycled. It captures this row's
        // current name, so a reused holder never opens a stale file.
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the app's apk under Utils.app_apk and the chosen file
                // name under Utils.SHARED_PREFS.
                Intent sharedPreferenceDetail = new Intent(context, SharedPreferenceDetailActivity.class);
                sharedPreferenceDetail.putExtra(Utils.app_apk, apk);
                sharedPreferenceDetail.putExtra(Utils.SHARED_PREFS, sharedPreference);
                context.startActivity(sharedPreferenceDetail);
            }
        });
    }

    @Override
    public SharedPreferenceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.string_list_item, viewGroup, false);
        return new SharedPreferenceViewHolder(itemView);
    }


    public static class SharedPreferenceViewHolder extends RecyclerView.ViewHolder {

        protected TextView name;
        protected LinearLayout llView;

        public SharedPreferenceViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            llView = v.findViewById(R.id.llView);
        }
    }

}
