/*
 * Shows a list of conversations in a RecyclerView, binding each row from the list that an
 * AsyncListDiffer holds; submitList feeds that differ. Binding fills the icon, the name (shortened
 * for long category 60 names), a category badge, the unread count and the time of the first entry
 * in last_messages. Category 60 rows also show an animated indicator until that conversation is
 * opened on the current date, which is kept as a yyyy-MM-dd string in the app preferences. They
 * also show a countdown to the next full hour, and each TextView keeps its timer as its tag so
 * that rebinding and recycling can cancel it. Tapping a row logs an analytics event and opens the
 * chat screen, or the system message screen for category 10000.
 */
package com.bralazo.crazy.up.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.applog.tracker.Tracker;
import com.eldevan.apis.data.enity.im.Conversation;
import com.eldevan.apis.data.enity.im.Message;
import com.bralazo.crazy.up.MyApplication;
import com.bralazo.crazy.up.NavMainDirections;
import com.bralazo.crazy.up.R;
import com.bralazo.crazy.up.databinding.ListItemDialogBinding;
import com.bralazo.crazy.up.utils.ConversationDiff;

import io.objectbox.relation.ToMany;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.Analytics;
import unnamed.AvatarLoader;
import unnamed.TimeFormatter;

public class MessageAdapter extends RecyclerView.Adapter<BindHolder> {

    /**
     * getItemCount and onBindViewHolder read the differ's current list, which changes only once a
     * submitted list's diff has been applied, so both stay consistent with the updates the differ
     * has dispatched.
     */
    public AsyncListDiffer<Conversation> conversationDiffer = new AsyncListDiffer<>(this, new ConversationDiff());

    /**
     * Counts down to the next full hour, ticking each second, and starts itself again when it
     * finishes, so the label cycles once an hour. The TextView's tag holds its one timer: a new
     * call cancels the earlier one.
     */
    public final void startCountdown(final TextView textView) {
        // Cancelling first means a rebound row never has two timers writing to the same TextView.
        stopCountdown(textView);
        CountDownTimer countDownTimer = new CountDownTimer(millisUntilNextHour(), 1000) {
            public void onTick(long millisUntilFinished) {
                textView.setText(formatCountdown(millisUntilFinished)); // 更新显示的时间
            }

            // The timer ends at the hour mark, and the restart measures a fresh interval to the
            // following hour.
            public void onFinish() {
                // 当倒计时结束时，重启倒计时
                startCountdown(textView);
            }
        };

        // 启动倒计时器
        countDownTimer.start();
        textView.setTag(countDownTimer);
    }

    /** Cancels the timer that startCountdown left on this TextView, if any. */
    public static void stopCountdown(TextView textView) {
        // The instanceof check also passes over a null tag or a tag of another type, so only a
        // timer is ever cancelled.
        if (textView.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) textView.getTag()).cancel();
            // Clearing the tag keeps a later stop from cancelling the same timer again.
            textView.setTag(null);
        }
    }

    /**
     * Formats the remaining time as minutes and seconds within the hour, each padded to two
     * digits, after a fixed label. For example, 754000 ms gives 754000 % 3600000 / 60000 = 12
     * minutes and 754000 % 60000 / 1000 = 34 seconds, so the result ends in "12:34". Whole hours
     * are dropped, so 3600000 shows 00:00.
     */
    public static String formatCountdown(long millisUntilFinished) {
        String minute = String.valueOf(millisUntilFinished % (1000 * 60 * 60) / (1000 * 60));
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        String second = String.valueOf(millisUntilFinished % (1000 * 60) / 1000);
        if (second.length() < 2) {
            second = "0" + second;
        }
        return "千元红包:" + minute + ":" + second;
    }

    /**
     * Adds one hour, then zeroes minutes, seconds and milliseconds. At 10:42:15.300 the target is
     * 11:00:00.000 and the result is 1064700 ms (17 min 44.7 s).
     */
    public final long millisUntilNextHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 1); // 获取下一个整点时间
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0); // 将分钟、秒和毫秒清零

        // 返回距离下一个整点的毫秒数
        return calendar.getTime().getTime() - System.currentTimeMillis();
    }

    /**
     * Maps the category to a type string for the "msg_group_click" event. A category that is not
     * listed logs an empty type. Category 10000 opens the system message screen and returns before
     * anything is logged.
     */
    private void onItemClick(Conversation item, View view) {
        Tracker.onClick(view);
        Log.d("MessageAdapter", "ItemClickHandler " + item.toString());

        String type = "";
        switch (item.category) {
            case 10:
                type = "1";
                break;
            case 40:
                type = "2";
                break;
            case 30:
                type = "3";
                break;
            case 60:
                type = "4";
                break;
            case 70:
                type = "5";
                break;
            case 80:
                type = "6";
                break;
            case 10000:
                Navigation.findNavController(view).navigate(R.id.navigate_sys_msg);
                return;
            default:
                break;
        }
        Analytics.defaultTracker.logEvent("msg_group_click", "type", type);

        // Storing today's date before navigating means the next bind of this row finds
        // isNewsWatchedToday true and hides the indicator.
        if (item.category == 60) {
            // 标记今天已查看
            markNewsWatchedToday();
        }
        Navigation.findNavController(view).navigate(
                NavMainDirections.toStartChat(item.c_id, item.name, item.category));
    }

    /**
     * Only the date is stored, so the flag lapses by itself when the formatted local date changes.
     */
    public void markNewsWatchedToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        MyApplication.getInstance().getPreferences().edit().putString("watch_news_time", sdf.format(new Date())).apply();
    }

    /**
     * The default "" never equals a formatted date, so this returns false until
     * markNewsWatchedToday has run at least once.
     */
    public boolean isNewsWatchedToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        String watchTime = MyApplication.getInstance().getPreferences().getString("watch_news_time", "");
        return TextUtils.equals(watchTime, today);
    }

    public final void bindConversation(ListItemDialogBinding binding, final Conversation item) {
        AvatarLoader.loadIcon(binding.iconView, item.icon);
        // 获取新的消息数量
        final int newMessageCount = item.unread_msg;
        // The listener is set again on every bind, so a recycled row always opens the conversation
        // it currently shows.
        binding.getRoot().setOnClickListener(v -> onItemClick(item, v));

        // 名称过长时截断
        if (item.category == 60 &&
                item.name.length() > 12) {
            // Names longer than 12 characters keep their first 6 and last 2 characters. A
            // 15-character name becomes 6 + 3 + 2 = 11 characters.
            final String name = item.name.substring(0, 6)
                    + "..." + item.name.substring(item.name.length() - 2);
            binding.nameText.setText(name);
        } else {
            binding.nameText.setText(item.name);
        }

        AvatarLoader.bindLabel(binding.labelView, item);

        // The default branch sets GONE, so a recycled row never keeps the badge of the item it
        // showed before.
        switch (item.category) {
            case 70:
                binding.categoryIcon.setImageResource(R.drawable.ic_teacher);
                binding.categoryIcon.setVisibility(View.VISIBLE);
                break;
            case 80:
                binding.categoryIcon.setImageResource(R.drawable.ic_teachers_teacher);
                binding.categoryIcon.setVisibility(View.VISIBLE);
                break;
            case 30:
            case 40:
                binding.categoryIcon.setImageResource(R.drawable.ic_hongbao);
                binding.categoryIcon.setVisibility(View.VISIBLE);
                break;
            default:
                binding.categoryIcon.setVisibility(View.GONE);
                break;
        }

        // Only category 60 shows the countdown. Other rows hide both the indicator and the
        // countdown, and stop the countdown a recycled row may still run.
        if (item.category == 60) {
            // 千元红包 倒计时
            if (!isNewsWatchedToday()) {
                // 今天未查看时才显示
                binding.newsIndicator.setVisibility(View.VISIBLE);
                ((AnimationDrawable) binding.newsIndicator.getDrawable()).start();
            } else {
                binding.newsIndicator.setVisibility(View.GONE);
            }
            binding.countdownText.setVisibility(View.VISIBLE);
            // startCountdown cancels any timer already on this view, so rebinding replaces the
            // countdown instead of stacking a second one.
            startCountdown(binding.countdownText);
        } else {
            binding.newsIndicator.setVisibility(View.GONE);
            binding.countdownText.setVisibility(View.GONE);
            stopCountdown(binding.countdownText);
        }

        // 使用 ViewBinding 对象来设置 UI
        binding.unreadText.setText(String.valueOf(newMessageCount));
        // The text is set even when it is hidden. A count of zero or less hides the badge.
        binding.unreadText.setVisibility(newMessageCount > 0 ? View.VISIBLE : View.GONE);

        ToMany<Message> lastMessages = item.last_messages;
        // A null or empty relation clears the time so a recycled row does not show the time of its
        // previous item.
        if (lastMessages != null && !lastMessages.isEmpty()) {
            binding.timeText.setText(TimeFormatter.formatTime(lastMessages.get(0).create_time));
        } else {
            binding.timeText.setText("");
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, and onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        return conversationDiffer.getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull BindHolder holder, int position) {
        ViewBinding binding = holder.getBinding();

        Conversation messageItem = conversationDiffer.getCurrentList().get(position);
        // A null entry is skipped, and the row keeps whatever it was last bound to.
        if (messageItem == null) {
            return;
        }
        Log.d("MessageAdapter",
                "onBindViewHolder " + position
                        + " " + binding.getClass().getSimpleName());

        // The holder always comes from onCreateViewHolder, which inflates ListItemDialogBinding.
        if (binding instanceof ListItemDialogBinding) {
            bindConversation((ListItemDialogBinding) binding, messageItem);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BindHolder holder, int position, @NonNull List< Object > payloads) {
        // The super call forwards to the two-argument bind, so payloads do not give partial
        // updates; only their count is logged.
        super.onBindViewHolder(holder, position, payloads);
        Log.d("MessageAdapter", "onBindViewHolder  " + payloads.size());
    }

    /**
     * A recycled row, or every row once the list's view is destroyed and drops this adapter, stops
     * its countdown; binding starts it again.
     */
    @Override
    public void onViewRecycled(@NonNull BindHolder holder) {
        if (holder.getBinding() instanceof ListItemDialogBinding) {
            stopCountdown(((ListItemDialogBinding) holder.getBinding()).countdownText);
        }
    }

    @NonNull
    @Override
    public BindHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing false for attach leaves adding the view to RecyclerView, which attaches the row
        // itself.
        ViewBinding binding = ListItemDialogBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);

        return new BindHolder(binding);
    }

    public void submitList(List< Conversation > list) {
        // The diff runs in the background; rows change when the differ applies the result, not
        // when this returns.
        conversationDiffer.submitList(list);
    }
}
