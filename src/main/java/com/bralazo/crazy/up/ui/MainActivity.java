/*
 * Sets the main layout, which holds the navigation host, and gives callers that host's
 * NavController.
 */
package com.bralazo.crazy.up.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bralazo.crazy.up.R;
import com.bralazo.crazy.up.base.BaseActivity;

/**
 * The launcher activity: hosts the nav graph, whose start destination is the splash screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Looks the host up by id on each call; before setContentView has run the lookup returns null
     * and the cast host fails on use.
     */
    public NavController getNavController() {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getNavController();
    }
}
