/*
 * Binds the withdraw-history list-item layout to typed fields. inflate inflates the layout and
 * hands the root to bind, which looks up the amount, date and status text views by ID and wraps
 * them together with the root. The instance only holds these references; callers fill the text
 * views themselves, and getRoot returns the ConstraintLayout root for use as the item view.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.R;

public final class ListItemWithdrawHistoryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvAmount;

    @NonNull
    public final AppCompatTextView tvDate;

    @NonNull
    public final AppCompatTextView tvRedPacketStatus;

    public ListItemWithdrawHistoryBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull AppCompatTextView tvAmount,
                                          @NonNull AppCompatTextView tvDate,
                                          @NonNull AppCompatTextView tvRedPacketStatus) {
        this.rootView = rootView;
        this.tvAmount = tvAmount;
        this.tvDate = tvDate;
        this.tvRedPacketStatus = tvRedPacketStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemWithdrawHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than parent, so
        // bind receives the ConstraintLayout; attaching happens afterwards through addView.
        View root = inflater.inflate(R.layout.list_item_withdraw_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemWithdrawHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves id holding the first ID that was not found;
        // the return inside the block is reached only when all three views exist.
        missingId: {
            id = R.id.tv_amount;
            AppCompatTextView tvAmount = rootView.findViewById(id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tv_date;
            AppCompatTextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_red_packet_status;
            AppCompatTextView tvRedPacketStatus = rootView.findViewById(id);
            if (tvRedPacketStatus == null) {
                break missingId;
            }

            // The root is cast without a check, so bind expects a view that is a ConstraintLayout
            // or a subclass of it.
            return new ListItemWithdrawHistoryBinding((ConstraintLayout) rootView, tvAmount, tvDate,
                    tvRedPacketStatus);
        }
        // getResourceName turns the numeric ID into its full resource name, so the exception says
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
