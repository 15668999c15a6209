package com.app.patcher.activities;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.patcher.R;
import com.app.patcher.Utils;
import com.app.patcher.adapters.DexClassAdapter;
import com.app.patcher.adapters.SharedPreferenceAdapter;
import com.app.patcher.listeners.ShowNoRootDialog;

import org.jf.dexlib2.DexFileFactory;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.iface.ClassDef;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: choose an installed app to see its preference files and dex classes.
 */
public class MainActivity extends AppCompatActivity implements ShowNoRootDialog {

    private static TextView tvNoResults;

    private List<ApplicationInfo> apps;
    private List<String> sharedPreferenceList = new ArrayList<>();
    private List<String> dexClassList = new ArrayList<>();
    private SharedPreferenceAdapter sharedPreferenceAdapter;
    private DexClassAdapter dexClassAdapter;
    private RecyclerView rvSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvNoResults = findViewById(R.id.tvNoResults);
        rvSharedPreferences = findViewById(R.id.rvSharedPreferences);
        dexClassAdapter = new DexClassAdapter(dexClassList, this);
        ((RecyclerView) findViewById(R.id.rvDexClasses)).setAdapter(dexClassAdapter);

        apps = getPackageManager().getInstalledApplications(0);
        List<String> packageNames = new ArrayList<>();
        for (ApplicationInfo app : apps)
            packageNames.add(app.packageName);
        Spinner spApps = findViewById(R.id.spApps);
        spApps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, packageNames));
        spApps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showApp(apps.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // refill both lists for the chosen app
    private void showApp(ApplicationInfo app) {
        if (sharedPreferenceAdapter != null)
            sharedPreferenceAdapter.clear();
        // an app without a shared_prefs folder gives no lines, only a missing su gives null
        List<String> files = Utils.runAsRoot("ls '" + app.dataDir + "/shared_prefs'", null);
        if (files == null)
            showNoRootDialog();
        else
            sharedPreferenceList.addAll(files);
        sharedPreferenceAdapter = new SharedPreferenceAdapter(sharedPreferenceList, this, app.packageName);
        rvSharedPreferences.setAdapter(sharedPreferenceAdapter);

        dexClassAdapter.clear();
        try {
            for (ClassDef classDef : DexFileFactory.loadDexFile(app.sourceDir, Opcodes.getDefault()).getClasses()) {
                // Lcom/a/B; is shown as com.a.B
                String type = classDef.getType();
                dexClassList.add(type.substring(1, type.length() - 1).replace('/', '.'));
            }
        } catch (Exception e) {
            // an apk that cannot be read leaves the list empty
        }
        dexClassAdapter.notifyDataSetChanged();
    }

    public static void setResultsMessage(boolean show) {
        if (tvNoResults != null)
            tvNoResults.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoRootDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.no_root)
                .positiveText(android.R.string.ok)
                .show();
    }
}
