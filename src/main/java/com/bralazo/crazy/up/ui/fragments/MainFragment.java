/*
 * Hosts a bottom-navigation screen that swaps three child tab fragments in one container and shows
 * a remotely switchable piggy-bank pendant. A tap on a navigation child highlights it and calls
 * setTab, which hides every other child fragment, caps it at STARTED, and shows or adds the chosen
 * one as RESUMED and primary. The selected tab id is saved in the instance state and restored in
 * onViewStateRestored. The static pendingTabId, which is set only while an instance exists,
 * overrides the restored tab once. The pendant observes piggy-bank live data to pick between a
 * claim label and a countdown to local midnight, and it can open the piggy-bank fragment
 * automatically.
 */
package com.bralazo.crazy.up.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.bytedance.applog.tracker.Tracker;
import com.eldevan.apis.data.fission.RichFissionManager;
import com.bralazo.crazy.up.MyApplication;
import com.bralazo.crazy.up.R;
import com.bralazo.crazy.up.base.BaseNavigationFragment;
import com.bralazo.crazy.up.databinding.FragmentMainBinding;
import com.bralazo.crazy.up.ui.fragments.dashboard.DashboardFragment;
import com.bralazo.crazy.up.ui.fragments.dashboard.PiggyBankFragment;
import com.bralazo.crazy.up.ui.fragments.game.GameFragment;
import com.bralazo.crazy.up.ui.fragments.message.MessageFragment;
import com.bralazo.crazy.up.utils.SystemUI;
import com.richox.strategy.normal.bean.PiggyBank;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


import me.jessyan.autosize.AutoSizeCompat;

import unnamed.DateUtil;
import unnamed.Logger;
import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.TokenProvider;
import unnamed.TimeFormatter;
import unnamed.RemoteConfig;
import unnamed.SdkInitializer;
import unnamed.LocalStore;
import unnamed.AdManager;

import we.studio.embed.EmbedSDK;

public final class MainFragment extends BaseNavigationFragment {

    /**
     * Holder for the static setter that records a pending tab, reached through setPendingTab.
     */
    public static final Companion companion = new Companion();

    /**
     * Tab to force on the next onViewStateRestored; -1 means none, and it is reset to -1 once
     * applied.
     */
    public static int pendingTabId = -1;
    /**
     * True from onCreate until onDestroy, so a pending tab is only recorded while an instance
     * exists.
     */
    public static boolean created;
    public FragmentMainBinding binding;

    /**
     * Id of the tab last passed to setTab; starts as the saved id or the message tab, and is
     * reported with pendant clicks.
     */
    public int checkedTabId;
    /**
     * Counts setTab calls for the game tab, restores included; it lives only as long as this
     * instance.
     */
    public int gameTabTaps;
    /**
     * At most one countdown runs: startCountdown cancels the previous timer before creating a new
     * one.
     */
    public CountDownTimer pigTimer;

    @Override
    public void configureSystemUi(SystemUI systemUI) {
        systemUI.setLightStatusBar(true);
        systemUI.setLightNavigationBar(true);
        systemUI.setTranslucentStatusBar(true);
        systemUI.setTranslucentNavigationBar(true);
    }

    @Override
    public void navigateBack() {
        // Goes to the message tab unless it is already current; performClick runs the tab click
        // listener, so highlighting and setTab both happen.
        if (checkedTabId != R.id.tab_message) {
            binding.tabMessage.performClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitializer.getInstance().initialize(getContext());
        // Without saved state the message tab is the default. With saved state the getInt default
        // of 0 applies when no tab was selected at save time.
        checkedTabId = savedInstanceState != null ? savedInstanceState.getInt("CHECKED_TAB_ID") : R.id.tab_message;
        // Runs on every creation of this fragment, including recreation after a configuration
        // change; the stored flag keeps the report to one.
        recordFirstOpenAndReport();
        created = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentMainBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        created = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown writes to this view's pendant; the next view's observer starts a new one.
        if (pigTimer != null) pigTimer.cancel();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // set tab state when save instance.
            int childCount = this.binding.bottomNavigation.getChildCount();
            // Exactly one child is expected to be selected, because highlightTab deselects all the
            // others; if none is, the key is not written.
            for (int i = 0; i < childCount; ++i) {
                View childAt = this.binding.bottomNavigation.getChildAt(i);
                if (childAt.isSelected()) {
                    outState.putInt("CHECKED_TAB_ID", childAt.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //when user has opened the first game navigation button,close it
        if (MyApplication.getInstance().getPreferences().getBoolean("first_show_game_page", true)) {
            this.binding.ivCoin.setVisibility(View.VISIBLE);
        } else {
            this.binding.ivCoin.setVisibility(View.GONE);
        }
        int childCount = this.binding.bottomNavigation.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            this.binding.bottomNavigation.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    Tracker.onClick(view);
                    highlightTab(view.getId());
                    setTab(view.getId());
                    if (view.getId() == R.id.tab_game) {
                        // The preference is written only once, so later game-tab taps skip the
                        // write and leave the badge hidden.
                        if (MyApplication.getInstance().getPreferences().getBoolean("first_show_game_page", true)) {
                            MyApplication.getInstance().getPreferences().edit().putBoolean("first_show_game_page", false).apply();
                            MainFragment.this.binding.ivCoin.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // Each tab view added to the container asks for insets again, so a newly added tab
        // fragment gets the current insets without waiting for the next window change.
        this.binding.fragmentContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                MainFragment.this.binding.fragmentContainer.requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Passes the same insets to each child rather than consuming them, so a hidden child also
        // receives them and every tab can pad itself on its own.
        ViewCompat.setOnApplyWindowInsetsListener(this.binding.fragmentContainer, new OnApplyWindowInsetsListener() {
            @Override
            public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                int childCount = MainFragment.this.binding.fragmentContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ViewCompat.dispatchApplyWindowInsets(MainFragment.this.binding.fragmentContainer.getChildAt(i), insets);
                }
                return insets;
            }
        });
        setupPiggyBankPendant();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            checkedTabId = savedInstanceState.getInt("CHECKED_TAB_ID");
        }
        // Only sets a tab when the child manager has no primary navigation fragment, so a restored
        // manager that already has one keeps it.
        if (getChildFragmentManager().getPrimaryNavigationFragment() == null) {
            setTab(checkedTabId);
        }
        // A checkedTabId of 0 comes from a saved state that had no selected child, and
        // highlighting is skipped for it.
        if (checkedTabId != 0) {
            highlightTab(checkedTabId);
        }
        // Runs after the restore above, so a tab requested through setPendingTab wins over the
        // saved tab.
        if (pendingTabId > 0) {
            // 先设置现在要展示的 tab 再取消掉
            setTab(pendingTabId);
            highlightTab(pendingTabId);
            pendingTabId = -1;
        }
    }

    public final void showPiggyBank() {
        Fragment piggy = getChildFragmentManager().findFragmentByTag("piggy");
        if (piggy == null) {
            PiggyBankFragment fragment = PiggyBankFragment.Companion.newInstance();
            // commitNow rather than commit, so the fragment can be found by the "piggy" tag
            // straight away, as the auto-open path does right after this call.
            getChildFragmentManager().beginTransaction().add(R.id.piggyContainer, fragment, "piggy").commitNow();
        } else if (piggy.isHidden()) {
            // setTab hides every other child fragment, the open piggy bank included: show it again.
            getChildFragmentManager().beginTransaction().show(piggy).setMaxLifecycle(piggy, Lifecycle.State.RESUMED).commitNow();
        }
    }

    public final void highlightTab(int tabId) {
        // Looks the id up under the whole root; if no view has it, the selection is left
        // untouched.
        View viewById = this.binding.getRoot().findViewById(tabId);
        if (viewById != null) {
            int childCount = this.binding.bottomNavigation.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childAt = this.binding.bottomNavigation.getChildAt(i);
                // Selects the matching child and clears every other, which keeps
                // onSaveInstanceState finding a single selected tab.
                childAt.setSelected(childAt == viewById);
            }
        }
    }

    public final void startCountdown(TextView timeView) {
        if (pigTimer != null) pigTimer.cancel();
        // Ticks once a second until midnight, with text from TimeFormatter; onFinish starts a
        // fresh countdown for the next day. For example, at 23:00:00 the first run lasts 3,600,000
        // ms.
        pigTimer = new CountDownTimer(msUntilMidnight(), 1000L) {
            @Override
            public void onTick(long ms) {
                timeView.setText(TimeFormatter.formatCountdown(ms));
            }

            @Override
            public void onFinish() {
                startCountdown(timeView);
            }
        }.start();
    }

    public final long msUntilMidnight() {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day. At
        // 22:30:15.500 the result is 5,384,500 ms, about 1 h 29 min 44.5 s.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() - System.currentTimeMillis();
    }


    public final String yesterdayDateString() {
        Date currentTime = new Date();
        Calendar preCalendar = Calendar.getInstance();
        preCalendar.setTime(currentTime);
        // Subtracting one DATE crosses month and year bounds, so on the 1st of March the result is
        // the last day of February.
        preCalendar.add(Calendar.DATE, -1);
        return DateUtil.date2String(preCalendar.getTime(), DateUtil.YYYYMMDD_FORMAT);
    }

    public final boolean isAutoOpenedToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis()));
        SharedPreferences preferences = MyApplication.getInstance().getPreferences();
        // A missing key defaults to today's date, so this returns true until some date other than
        // today is stored.
        String pigAutoTime = preferences.getString("pig_auto_open_time", today);
        return TextUtils.equals(pigAutoTime, today);
    }

    public final void setupPiggyBankPendant() {
        // Remote flag that defaults to on; when it is off the pendant stays hidden and no observer
        // is registered.
        Boolean isOpenPiggyBank = RemoteConfig.getValue("piggy_bank_open", boolean.class, Boolean.TRUE);
        if (isOpenPiggyBank) {
            Analytics.INSTANCE.logEvent("pig_pendant_show");
            this.binding.lPiggy.setVisibility(View.VISIBLE);
            this.binding.lPiggy.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    Tracker.onClick(view);
                    Analytics.INSTANCE.logEventWithParam("pig_pendant_click", "from", String.valueOf(checkedTabId));
                    showPiggyBank();
                }
            });
            // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
            // A null piggy bank hides the pendant, and a later bank shows it again.
            RichFissionManager.INSTANCE.getPiggyBankLiveData().observe(getViewLifecycleOwner(), new Observer<PiggyBank>() {
                @Override
                public final void onChanged(PiggyBank piggyBank) {
                    if (piggyBank == null) {
                        MainFragment.this.binding.lPiggy.setVisibility(View.GONE);
                        return;
                    }
                    MainFragment.this.binding.lPiggy.setVisibility(View.VISIBLE);
                    // The update time and yesterday's date are both formatted with the same
                    // DateUtil pattern, so the contains check below compares equal-length date
                    // strings.
                    String piggyBankDate = DateUtil.date2String(DateUtil.toDate(piggyBank.getUpdateTimeMS()), DateUtil.YYYYMMDD_FORMAT);
                    // A bank last updated yesterday is claimable: the countdown stops and a fixed
                    // label replaces it. Any other update date shows the time left until midnight.
                    if (yesterdayDateString().contains(piggyBankDate)) {
                        if (pigTimer != null) pigTimer.cancel();
                        MainFragment.this.binding.tvPigTime.setText("可领取");
                    } else {
                        startCountdown(MainFragment.this.binding.tvPigTime);
                    }
                    // Auto-opens at most once per stored date. The fragment exists by the next
                    // line, because showPiggyBank adds it with commitNow or finds it already
                    // there.
                    if (!isAutoOpenedToday() ){
                        Analytics.INSTANCE.logEvent("pig_pendant_auto_show");
                        showPiggyBank();
                        ((PiggyBankFragment) getChildFragmentManager().findFragmentByTag("piggy")).recordAutoOpenTime();
                    }
                }
            });
        } else {
            this.binding.lPiggy.setVisibility(View.GONE);
        }
    }

    public final void recordFirstOpenAndReport() {
        String KEY_FIRST_OPEN = "first_open_timestamp";
        String KEY_RETENTION_REPORTED = "has_reported_retention";
        // 8 × 60 × 60 × 1000 = 28,800,000 ms.
        long EIGHT_HOURS_MS = 8 * 60 * 60 * 1000L; // 8小时毫秒数
        // A value of -1 marks a first launch, because no timestamp has been stored yet.
        long firstOpenTimestamp = LocalStore.INSTANCE.getLong(KEY_FIRST_OPEN, -1L);
        // 第一次，直接记录第一次打开软件的时间即可
        if (firstOpenTimestamp < 0) {
            LocalStore.INSTANCE.putLong(KEY_FIRST_OPEN, System.currentTimeMillis());
            return;
        }
        // 是否最近 8 小时 以外
        boolean isAfterEightHours = (System.currentTimeMillis() - firstOpenTimestamp) >= EIGHT_HOURS_MS;
        // 检查是否已经上报过留存事件
        boolean hasReported = LocalStore.INSTANCE.getBoolean(KEY_RETENTION_REPORTED, false);
        // The stored flag makes the retention event fire at most once per install, on the first
        // launch at least eight hours after the first open.
        if (!hasReported && isAfterEightHours) {
            // 上报事件
            EmbedSDK.reportCustomEvent(AppContext.get(), "retention_report", null);
            // 记录已上报
            LocalStore.INSTANCE.putBoolean(KEY_RETENTION_REPORTED, true);
        }
    }

    public final void setTab(int id) {
        checkedTabId = id;
        // getResourceName needs a valid resource id and is used only for the log lines.
        String resourceName = getResources().getResourceName(id);
        Logger.info("mainTag", "setTab " + resourceName);

        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction ft = fManager.beginTransaction();

        // Each tab fragment is tagged with its view id as a string, which lets the lookup find the
        // existing instance instead of creating a new one.
        String tag = String.valueOf(id);
        Fragment selectFragment = fManager.findFragmentByTag(tag);
        Logger.info("mainTag", "findFragmentByTag " + resourceName + " " + selectFragment);
        if (selectFragment == null) {
            if (id == R.id.tab_message) {
                selectFragment = new MessageFragment();
            } else if (id == R.id.tab_game) {
                selectFragment = new GameFragment();
            } else if (id == R.id.tab_dashboard) {
                selectFragment = new DashboardFragment();
            } else {
                // An id that is not one of the three tabs returns before anything is committed,
                // but checkedTabId has already been changed.
                return;
            }
        }
        List<Fragment> fragments = fManager.getFragments();
        boolean hasSelectFragmentInFragmentStack = false;
        for (Fragment f : fragments) {
            if (f == selectFragment) {
                hasSelectFragmentInFragmentStack = true;
            } else {
                // Every other child is hidden and capped at STARTED, the piggy bank included, so
                // only the chosen tab is resumed.
                ft.hide(f).setMaxLifecycle(f, Lifecycle.State.STARTED);
            }
        }
        if (hasSelectFragmentInFragmentStack) {
            ft.show(selectFragment).setMaxLifecycle(selectFragment, Lifecycle.State.RESUMED);
        } else if (fManager.findFragmentByTag(tag) == null) {
            ft.add(R.id.fragmentContainer, selectFragment, tag).setMaxLifecycle(selectFragment, Lifecycle.State.RESUMED);
        }
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        ft.setPrimaryNavigationFragment(selectFragment);
        // commit is asynchronous, so the fragment changes apply after this method returns.
        ft.commit();
        if (id == R.id.tab_game) {
            gameTabTaps += 1;
            // Every fifth game-tab selection shows an ad, and the counter then restarts from zero.
            if (gameTabTaps == 5) {
                AdManager.show(requireActivity(), TokenProvider.getToken());
                gameTabTaps = 0;
            }
        }
    }

    public static final void setPendingTab(int tabId) {
        // Ignored when no instance exists; otherwise the tab is applied on that instance's next
        // onViewStateRestored.
        MainFragment.companion.setPendingTabIfCreated(tabId);
    }

    public void initView(View view) {
        // Nothing to set up here; the views are wired in onViewCreated.
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Writes the shared static field that onViewStateRestored reads.
         */
        public final void setPendingTabIfCreated(int id) {
            if (MainFragment.created) {
                MainFragment.pendingTabId = id;
            }
        }
    }
}
