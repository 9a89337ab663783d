/*
 * Hosts the main screen: inflates the drawer layout, makes its toolbar the action bar and, on a
 * fresh start only, puts a VODContainerFragment into the container view. The public helpers let
 * hosted fragments set the title, show the bottom tab, hide the dropdown, and show or mark the
 * filter icon, each looking its view up by id at call time.
 */
package com.lorrilix.news.activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import com.lorrilix.news.R;
import com.lorrilix.news.fragments.VODContainerFragment;

public class MainActivity extends AppCompatActivity {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A recreated activity gets its fragment back from the saved state, so adding one here
        // again would stack a second container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new VODContainerFragment()).commit();
        }
    }

    public Spinner getSpinnerInActionBar() {
        return findViewById(R.id.spinner);
    }

    public void setScreenTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void showBottomTab() {
        findViewById(R.id.bottom_tab).setVisibility(View.VISIBLE);
    }

    public void hideScreenDropdown() {
        findViewById(R.id.screen_dropdown).setVisibility(View.GONE);
    }

    public void filterIcon(boolean show) {
        findViewById(R.id.filter).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void isFilterApplied(boolean applied) {
        findViewById(R.id.filter).setSelected(applied);
    }
}
