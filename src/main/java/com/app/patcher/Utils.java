package com.app.patcher;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Utils {

    // intent extras for the preference detail screen
    public static final String app_apk = "app_apk";
    public static final String SHARED_PREFS = "shared_prefs";

    // dialog to edit the value of one shared preference key
    public static MaterialDialog.Builder showEditKeyValue(Context context, SharedPreference sharedPreference) {
        return new MaterialDialog.Builder(context)
                .title(sharedPreference.getKey())
                .customView(R.layout.edit_key_value, true)
                .positiveText(R.string.save)
                .negativeText(R.string.cancel);
    }

    /**
     * Runs the command with su -c, feeding it input if not null, and returns the lines it prints,
     * or null when su cannot be run.
     */
    public static List<String> runAsRoot(String command, String input) {
        try {
            Process process = new ProcessBuilder("su", "-c", command).start();
            if (input != null)
                process.getOutputStream().write(input.getBytes("UTF-8"));
            process.getOutputStream().close();
            Scanner output = new Scanner(process.getInputStream(), "UTF-8");
            List<String> lines = new ArrayList<>();
            while (output.hasNextLine())
                lines.add(output.nextLine());
            process.waitFor();
            return lines;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }
}
