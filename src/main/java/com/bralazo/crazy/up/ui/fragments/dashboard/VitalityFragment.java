/*
 * Shows the user's score for one named asset and a promote button that leads into a chat.
 * onViewCreated subscribes to two LiveData sources tied to the view lifecycle. The conversation
 * list goes to selectConversation, which stores a target in the conversation field, and the asset
 * stock goes to showScore, which writes the score view. The promote click reads that field, so
 * until a matching conversation has arrived it falls back to the message tab.
 */
package com.bralazo.crazy.up.ui.fragments.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bytedance.applog.tracker.Tracker;
import com.eldevan.apis.data.enity.im.Conversation;
import com.eldevan.apis.data.fission.RichFissionManager;
import com.bralazo.crazy.up.NavMainDirections;
import com.bralazo.crazy.up.R;
import com.bralazo.crazy.up.base.BaseNavigationFragment;
import com.bralazo.crazy.up.databinding.FragmentVitalityMineBinding;
import com.bralazo.crazy.up.ui.fragments.MainFragment;
import com.richox.strategy.normal.bean.NormalAssetStock;

import java.util.List;

import unnamed.Analytics;
import unnamed.Repository;

public class VitalityFragment extends BaseNavigationFragment {
    public FragmentVitalityMineBinding binding;
    /**
     * Stays null until a conversation list with a category-40 entry arrives; a later list without
     * one leaves the earlier pick in place.
     */
    public Conversation conversation = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in onCreate, so once per fragment instance rather than each time the view is
        // rebuilt.
        Analytics.INSTANCE.logEvent("energy_page_show");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVitalityMineBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                getNavController().popBackStack();
            }
        });

        // Observing with getViewLifecycleOwner stops the callbacks once the view is destroyed, so
        // they do not reach a stale binding.
        Repository.INSTANCE.loadConversations().observe(getViewLifecycleOwner(), new Observer<List<Conversation>>() {
            @Override
            public void onChanged(List<Conversation> conversations) {
                selectConversation(conversations);
            }
        });

        // The key string selects which asset's stock is observed; each update refreshes the score
        // text.
        RichFissionManager.INSTANCE.getNormalAssets("\u6d3b\u529b\u503c")//
                .observe(getViewLifecycleOwner(), new Observer<NormalAssetStock>() {
                    @Override
                    public void onChanged(NormalAssetStock stock) {
                        showScore(stock);
                    }
                });

        binding.btnPromote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Analytics.INSTANCE.logEvent("energy_page_promote_click");
                if (conversation != null) {
                    // Popping first and then navigating puts the chat in this page's place, so
                    // back from the chat skips this page.
                    getNavController().popBackStack();
                    getNavController().navigate(NavMainDirections.toStartChat(conversation.c_id, conversation.name, conversation.category));
                } else {
                    // no matching conversation: go to the message tab instead
                    MainFragment.setPendingTab(R.id.tab_message);
                    getNavController().popBackStack();
                }
            }
        });

    }

    private void selectConversation(List<Conversation> conversations) {
        if (conversations != null) {
            for (int i = 0; i < conversations.size(); i++) {
                Conversation candidate = conversations.get(i);
                // keeps the last conversation of category 40
                if (candidate.category == 40) {
                    this.conversation = candidate;
                }
            }
        }
    }

    private void showScore(NormalAssetStock normalAssetStock) {
        // A null stock leaves the previous score on screen and logs nothing.
        if (normalAssetStock != null) {
            // If the amount has a fraction, the (int) cast drops it, so 12.9 shows as 12; the same
            // text goes to both the analytics event and the view.
            String score = String.valueOf((int) normalAssetStock.getAssetAmount());
            Analytics.INSTANCE.logEventWithParam("energy_score_show", "score", score);
            binding.tvScore.setText(score);
        }

    }
}
