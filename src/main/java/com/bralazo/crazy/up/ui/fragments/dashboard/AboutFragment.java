/*
 * Shows a fixed about screen. onCreateView inflates the layout binding and keeps it in a field.
 * onViewCreated then clears the toolbar's title and navigation icon, writes a fixed version
 * string, and makes the back image pop the navigation stack.
 */
package com.bralazo.crazy.up.ui.fragments.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.bralazo.crazy.up.base.BaseNavigationFragment;
import com.bralazo.crazy.up.databinding.FragmentAboutBinding;

public class AboutFragment extends BaseNavigationFragment {

  public FragmentAboutBinding binding;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentAboutBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.toolbar.setTitle("");
    // With the toolbar's own navigation icon removed, ivBack acts as the on-screen back button
    // instead.
    binding.toolbar.setNavigationIcon(null);
    binding.tvVersion.setText("Version 1.0.0 release");
    binding.ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Tracker.onClick records the click before the navigation runs.
        Tracker.onClick(view);
        getNavController().popBackStack();
      }
    });
  }
}
