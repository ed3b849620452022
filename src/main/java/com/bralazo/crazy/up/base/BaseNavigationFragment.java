/*
 * Base for navigation-destination fragments. It keeps a SystemUI configuration in instance state
 * across recreation, sets light status and navigation bars with edge-to-edge in onCreate, and
 * applies it to the window when the view is created. It also wires a view with id toolbar to the
 * NavController. Back presses pop the back stack or, at the root destination, send the user to the
 * home screen while the activity stays alive.
 */
package com.bralazo.crazy.up.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.bralazo.crazy.up.R;
import com.bralazo.crazy.up.utils.SystemUI;

public class BaseNavigationFragment extends BaseFragment {

    public SystemUI systemUi;

    /**
     * Enabled from the start and registered against the view lifecycle, so it is removed when the
     * view is destroyed and added again in each onViewCreated.
     */
    public final OnBackPressedCallback backPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    navigateBack();
                }
            };

    /**
     * Launches the launcher's home screen. The current activity stays in the background and is not
     * finished.
     */
    public static void returnToHome(Context context) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(startMain);
    }

    public void setupToolbar(Toolbar toolbar) {
        NavController navController = getNavController();
        // The AppBarConfiguration built from the graph treats only the start destination as top
        // level, so every other destination shows an up arrow.
        NavigationUI.setupWithNavController(toolbar, navController
                , new AppBarConfiguration.Builder(navController.getGraph()).build());
    }

    public void applyImmersive(View v) {
        SystemUI.applyImmersive(v);
    }

    public void navigateBack() {
        NavController navController = getNavController();
        // A null previous entry means the current destination is the only one on the back stack.
        if (navController.getPreviousBackStackEntry() != null) {
            navController.popBackStack();
        } else {
            returnToHome(requireActivity());
        }
    }

    /**
     * Runs in every onCreate, after any restore, so these three settings override the restored
     * values. Subclasses override this method to choose others.
     */
    public void configureSystemUi(SystemUI systemUi) {
        systemUi.setStatusBarLight(true);
        systemUi.setNavigationBarLight(true);
        systemUi.setEdgeToEdge(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The configuration saved in onSaveInstanceState comes back here after recreation.
            systemUi = savedInstanceState.getParcelable("system_ui_config");
        }

        // Covers a first creation or a bundle without the key.
        if (systemUi == null) {
            systemUi = new SystemUI();
        }
        configureSystemUi(systemUi);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("system_ui_config", systemUi);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The window is updated each time the view is created, so returning to this destination
        // reapplies its settings.
        systemUi.apply(requireActivity().getWindow());

        applyImmersive(view);

        // An exception from the lookup or the setup is ignored, and the toolbar is left without
        // navigation wiring.
        try {
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            if (toolbar != null) {
                setupToolbar(toolbar);
            }
        } catch (Exception e) {
        }

        // The dispatcher calls the most recently added enabled callback first, so this fragment's
        // handler runs ahead of callbacks added earlier.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backPressedCallback);
    }

}
