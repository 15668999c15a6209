package com.app.patcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.patcher.activities.MainActivity;
import com.app.patcher.activities.SharedPreferenceDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    private static final String PACKAGE = "com.example.target";

    @Rule
    public TemporaryFolder dataDir = new TemporaryFolder();

    // installs the package with its dex and these files, if any, in shared_prefs
    private File install(String... files) throws Exception {
        PackageInfo packageInfo = new PackageInfo();
        ApplicationInfo app = packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.packageName = app.packageName = PACKAGE;
        app.dataDir = dataDir.getRoot().getPath();
        app.sourceDir = "src/test/resources/two.dex";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        File folder = new File(dataDir.getRoot(), "shared_prefs");
        for (String name : files) {
            folder.mkdir();
            new File(folder, name).createNewFile();
        }
        return new File(folder, files.length > 0 ? files[0] : "");
    }

    private static MainActivity startAndChoosePackage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Spinner spApps = activity.findViewById(R.id.spApps);
        spApps.setSelection(((ArrayAdapter<String>) spApps.getAdapter()).getPosition(PACKAGE));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    // the text of one view in each row of a list
    private static String texts(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts.toString();
    }

    @Test
    public void listsPreferenceFilesAndClassesAndOpensAFile() throws Exception {
        install("a.xml", "b.xml");
        MainActivity activity = startAndChoosePackage();
        assertEquals("[a.xml, b.xml]", texts(activity, R.id.rvSharedPreferences, R.id.name));
        assertEquals("[com.example.A, com.example.B]", texts(activity, R.id.rvDexClasses, R.id.name));

        ((RecyclerView) activity.findViewById(R.id.rvSharedPreferences)).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharedPreferenceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PACKAGE, intent.getStringExtra(Utils.app_apk));
        assertEquals("b.xml", intent.getStringExtra(Utils.SHARED_PREFS));
    }

    @Test
    public void appWithoutSharedPrefsListsNoFilesAndShowsNoDialog() throws Exception {
        install();
        assertEquals("[]", texts(startAndChoosePackage(), R.id.rvSharedPreferences, R.id.name));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private File file;

    private SharedPreferenceDetailActivity startDetail() throws Exception {
        file = install("settings.xml");
        Files.write(file.toPath(), ("<map><string name=\"userName\">ann</string><int name=\"count\" value=\"1\" />"
                + "<boolean name=\"premium\" value=\"false\" /><set name=\"tags\"><string>x</string></set></map>").getBytes());
        Intent intent = new Intent().putExtra(Utils.app_apk, PACKAGE).putExtra(Utils.SHARED_PREFS, "settings.xml");
        return Robolectric.buildActivity(SharedPreferenceDetailActivity.class, intent).setup().get();
    }

    // edits a row's value (null toggles the switch) and returns the saved file
    private String save(SharedPreferenceDetailActivity activity, int row, String value) throws Exception {
        ((RecyclerView) activity.findViewById(R.id.rvSharedPreference)).getChildAt(row).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (value == null)
            ((Switch) dialog.findViewById(R.id.scBoolean)).toggle();
        else {
            EditText etValue = (EditText) dialog.findViewById(R.id.etValue);
            // only what the keyboard lets in
            etValue.setFilters(new InputFilter[] {(InputFilter) etValue.getKeyListener()});
            etValue.setText(value);
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void showsEntriesAndSavesEditedValues() throws Exception {
        SharedPreferenceDetailActivity activity = startDetail();
        assertEquals("[userName, count, premium]", texts(activity, R.id.rvSharedPreference, R.id.tvKey));
        assertEquals("[ann, 1, false]", texts(activity, R.id.rvSharedPreference, R.id.tvValue));

        String xml = save(activity, 1, "-42");
        assertTrue(xml, xml.contains("<string name=\"userName\">ann</string><int name=\"count\" value=\"-42\"/>"));
        assertTrue(xml, xml.contains("<set name=\"tags\"><string>x</string></set>"));
        assertEquals("[ann, -42, false]", texts(activity, R.id.rvSharedPreference, R.id.tvValue));
        assertTrue(save(activity, 2, null).contains("<boolean name=\"premium\" value=\"true\"/>"));
    }

    @Test
    public void filtersRowsByKeyIgnoringCase() throws Exception {
        View message = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.tvNoResults);
        SharedPreferenceDetailActivity activity = startDetail();
        SearchView svSearch = activity.findViewById(R.id.svSearch);
        svSearch.setQuery("NAME", false);
        assertEquals("[userName]", texts(activity, R.id.rvSharedPreference, R.id.tvKey));
        assertEquals(View.GONE, message.getVisibility());

        svSearch.setQuery("nothing", false);
        assertEquals("[]", texts(activity, R.id.rvSharedPreference, R.id.tvKey));
        assertEquals(View.VISIBLE, message.getVisibility());
    }
}
