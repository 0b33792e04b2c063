/*
 * Start screen that adapts one check box to the app's edition and stores its state.
 * customizeLayout hides the box in the free edition, or else restores its checked state from the
 * shared preference "toggleevent6". onShowSummer reads the checked state of the view it is given,
 * writes that same key and passes the value to a new config's setSummerOverride. Each
 * createSettings call builds a new AutumnLakeConfig.
 */
package de.norlerix.livewallpaper.autumnlake.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.Logger;

import de.norlerix.livewallpaper.autumnlake.AutumnLakeConfig;
import de.norlerix.livewallpaper.autumnlake.Id;
import de.norlerix.livewallpaper.autumnlake.Layout;
import de.norlerix.livewallpaper.autumnlake.StringIds;

public class StartSettingsActivity extends com.bridevan.wallpaper.mainlib.activity.StartSettingsActivity {

    @Override
    public AppConfig createConfig() {
        return createSettings();
    }

    @Override
    protected void customizeLayout(LinearLayout layout) {
        View autoStartOption = layout.findViewById(Id.checkBoxShowSummer);
        // The box may be missing from the layout, and then nothing changes.
        if (null != autoStartOption) {
            if (createSettings().isFreeVersion()) {
                autoStartOption.setVisibility(View.GONE);
            } else {
                if (autoStartOption instanceof CheckBox) {
                    // Defaults to unchecked when the key has never been written.
                    boolean toggleevent6 = Logger.getPreferences(this).getBoolean("toggleevent6",false);
                    ((CheckBox)autoStartOption).setChecked(toggleevent6);
                }
            }
        }
    }

    @Override
    public Class getPreferencesClass() {
        return DroidTecLiveWallpaperSettings.class;
    }

    @Override
    protected int getContentLayoutId() {
        return Layout.centered_image;
    }

    public AutumnLakeConfig createSettings() {
        return new AutumnLakeConfig();
    }


    public void onShowSummer(View view) {
        if (!createSettings().isFreeVersion()) {
            // Stays false if the view is not a CheckBox, so false is stored.
            boolean checked = false;
            if (view instanceof CheckBox) {
                checked = ((CheckBox) view).isChecked();
            }
            SharedPreferences.Editor editor = Logger.getPreferences(this).edit();
            editor.putBoolean("toggleevent6",checked);
            // commit writes synchronously, so the value is stored before the override is set.
            editor.commit();
            createSettings().setSummerOverride(checked);
        } else {
            Toast.makeText(this, StringIds.summer_fall_pro_only, Toast.LENGTH_LONG).show();
            // Disabling the view keeps it from being toggled again in the free edition.
            view.setEnabled(false);
        }
    }


}
