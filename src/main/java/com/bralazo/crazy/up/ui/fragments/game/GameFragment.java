/*
 * Shows the game hub, with entries to the answer quiz, the idiom game and a withdraw page, plus
 * the idiom level progress. A GameTimer created in onViewCreated runs while the page is visible.
 * onResume and onHiddenChanged(false) start it, while onStop, hiding and each entry click stop it
 * before leaving. Progress comes from IdiomGameStarter's LiveData and is shown as level/total.
 */
package com.bralazo.crazy.up.ui.fragments.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bytedance.applog.tracker.Tracker;
import com.bralazo.crazy.up.NavMainDirections;
import com.bralazo.crazy.up.base.BaseFragment;
import com.bralazo.crazy.up.databinding.FragmentGameBinding;
import com.bralazo.crazy.up.utils.SystemUI;

import unnamed.Analytics;
import unnamed.GameTimer;
import unnamed.IdiomGameStarter;

public class GameFragment extends BaseFragment {

  public FragmentGameBinding binding;
  public GameTimer timer;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = FragmentGameBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    SystemUI.applyStatusBarMargin(view);

    binding.tvOpenTime.setText("14:25:30");

    // Created here, before onResume first runs, so onResume can start it.
    timer = new GameTimer(getContext());

    binding.tvRule.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Tracker.onClick(v);
        timer.stop();
        getNavController().navigate(NavMainDirections.toStartWithdraw(1));
      }
    });

    binding.ivStartIdiom.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Tracker.onClick(view);
        timer.stop();
        IdiomGameStarter.INSTANCE.start(requireActivity(), false);
      }
    });
    binding.lGoGame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Tracker.onClick(view);
        timer.stop();
        getNavController().navigate(NavMainDirections.toStartAnswer(1));
      }
    });
    // Observing with the view lifecycle ties progress updates to the current view.
    IdiomGameStarter.INSTANCE.getProgress(getContext()).observe(getViewLifecycleOwner(), new Observer<Integer>() {
      @Override
      public void onChanged(Integer levelIndex) {
        showProgress(levelIndex);
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    timer.stop();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Starts with the timer's own duration and no callback each time the page resumes.
    timer.start(timer.getDuration(), null);
    Analytics.INSTANCE.logEvent("game_main_show");
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // When shown again, the timer is stopped first so start runs from a stopped state rather than
    // over a running one.
    if (!hidden) {
      if (timer != null) {
        timer.stop();
      }
      timer.start(timer.getDuration(), null);
    } else {
      if (timer != null) {
        timer.stop();
      }
    }

  }

  private void showProgress(Integer levelIndex) {
    // Example: level index 3 with 50 levels in total shows as 3/50.
    int totalLevels = IdiomGameStarter.INSTANCE.getTotalCount(getContext());
    String progress = levelIndex + "/" + totalLevels;
    binding.tvManual.setText(progress);
  }

}
