package com.app.patcher.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.patcher.R;
import com.app.patcher.SharedPreference;
import com.app.patcher.Utils;
import com.app.patcher.activities.MainActivity;
import com.app.patcher.listeners.SharedPreferenceSave;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the key/value rows of one preference file and lets each value be edited in a dialog.
 * Filtering narrows the rows by key.
 */
public class SharedPreferenceDetailAdapter extends RecyclerView.Adapter<SharedPreferenceDetailAdapter.AppViewHolder> implements Filterable {

    private List<SharedPreference> entries;
    /**
     * Filled on the first filter call with the full list. After that, entries holds only what is
     * currently shown.
     */
    private List<SharedPreference> allEntries;
    private Context context;
    private SharedPreferenceSave sharedPreferenceSavelistener;

    public SharedPreferenceDetailAdapter(SharedPreferenceSave sharedPreferenceSavelistener, List<SharedPreference> entries, Context context) {
        this.entries = entries;
        this.context = context;
        this.sharedPreferenceSavelistener = sharedPreferenceSavelistener;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Once a filter has run, entries is the filtered result list, so this clears only the shown
     * rows.
     */
    public void clear() {
        entries.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int i) {

        final SharedPreference sharedPreference = entries.get(i);
        holder.tvKey.setText(sharedPreference.getKey());
        holder.tvValue.setText(sharedPreference.getValue());
        setButtonEvents(holder, sharedPreference);
    }

    // on clicking the shared preference key value render a dialog to change values
    private void setButtonEvents(AppViewHolder holder, final SharedPreference sharedPreference) {
        holder.llSharedPreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder materialDialogBuilder = Utils.showEditKeyValue(context, sharedPreference);
                materialDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        EditText etValue = (EditText) dialog.findViewById(R.id.etValue);
                        // The typed text is written into the same object the row displays, then
                        // handed to the listener.
                        sharedPreference.setValue(etValue.getText().toString());
                        sharedPreferenceSavelistener.saveSharedPreference(sharedPreference);
                    }
                });

                final MaterialDialog materialDialog = materialDialogBuilder.build();
                // The custom view is only reachable after build(). The positive callback later
                // reads this same EditText when the user confirms.
                final EditText etValue = (EditText) materialDialog.findViewById(R.id.etValue);
                etValue.setText(sharedPreference.getValue());
                // Any type other than int, long, float or boolean keeps the default text input.
                if (sharedPreference.getType().contains("int") || sharedPreference.getType().contains("long")) {
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                } else if (sharedPreference.getType().contains("float")) {
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }
                final Switch scBoolean = (Switch) materialDialog.findViewById(R.id.scBoolean);
                // For booleans the text field is hidden but still holds the value. The switch
                // writes "true" or "false" into it, and that is what gets saved. parseBoolean
                // gives false for anything but "true", ignoring case.
                if (sharedPreference.getType().contains("boolean")) {
                    etValue.setVisibility(View.GONE);
                    scBoolean.setVisibility(View.VISIBLE);
                    scBoolean.setChecked(Boolean.parseBoolean(sharedPreference.getValue()));
                    scBoolean.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            etValue.setText(isChecked ? "true" : "false");
                        }
                    });
                }
                materialDialog.show();
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                List<SharedPreference> results = new ArrayList<>();

                // The first call snapshots the unfiltered list, so later searches start from all
                // entries and not from the current subset.
                if (allEntries == null)
                    allEntries = entries;
                // A null constraint leaves values null and count 0.
                if (constraint != null) {
                    if (allEntries != null && allEntries.size() > 0) {
                        for (final SharedPreference entry : allEntries) {
                            // The key and the constraint are both lowercased, so the search
                            // ignores case.
                            if (entry.getKey().toLowerCase()
                                    .contains(constraint.toString().toLowerCase()))
                                results.add(entry);
                        }
                    }
                    filterResults.values = results;
                    filterResults.count = results.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // on search update the result
                if (results.count > 0) {
                    // Any match hides the no-results message. Zero matches shows it.
                    MainActivity.setResultsMessage(false);
                } else {
                    MainActivity.setResultsMessage(true);
                }
                // Replaces only the shown list. The source list stays in allEntries.
                entries = (ArrayList<SharedPreference>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // render custom view for each shared preference key value
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.shared_preference_item, viewGroup, false);
        return new AppViewHolder(itemView);
    }


    public static class AppViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvKey;
        protected TextView tvValue;
        protected LinearLayout llSharedPreference;

        public AppViewHolder(View v) {
            super(v);
            tvKey = v.findViewById(R.id.tvKey);
            tvValue = v.findViewById(R.id.tvValue);
            llSharedPreference = v.findViewById(R.id.llSharedPreference);
        }
    }

}
