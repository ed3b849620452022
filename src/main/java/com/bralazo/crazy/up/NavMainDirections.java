package com.bralazo.crazy.up;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class NavMainDirections {
    @NonNull
    public static StartWithdraw toStartWithdraw(int from) {
        return new StartWithdraw(from);
    }

    @NonNull
    public static StartAnswer toStartAnswer(int from) {
        return new StartAnswer(from);
    }

    @NonNull
    public static StartHongbaoResult toStartHongbaoResult(int first, @NonNull String icon,
            @NonNull String name, @NonNull String title, int currentCoin, int coinDelta) {
        return new StartHongbaoResult(first, icon, name, title, currentCoin, coinDelta);
    }

    @NonNull
    public static StartChat toStartChat(@NonNull String conversationId, @Nullable String name,
            int category) {
        return new StartChat(conversationId, name, category);
    }

    public static class StartAnswer implements NavDirections {
        /**
         * Final and filled in the constructor, as in StartWithdraw, so getFrom, getArguments,
         * equals, hashCode and toString always find the map.
         */
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public StartAnswer(int from) {
            this.arguments.put("from", from);
        }

        public int getFrom() {
            // The unboxing cast throws NullPointerException when "from" is absent.
            return (int) arguments.get("from");
        }

        @Override
        public int getActionId() {
            return R.id.startAnswer;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            // A key is copied only when present in the map, so an absent argument stays absent in
            // the Bundle instead of becoming a default.
            if (arguments.containsKey("from")) {
                int from = (int) arguments.get("from");
                __outArguments.putInt("from", from);
            }
            return __outArguments;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            StartAnswer that = (StartAnswer) object;
            // Key presence is compared before values so that a missing argument never equals a
            // present one. equals and hashCode use the same fields, which keeps them consistent.
            if (arguments.containsKey("from") != that.arguments.containsKey("from")) {
                return false;
            }
            if (getFrom() != that.getFrom()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Worked example with the 31 multiplier: from = 2 gives (31 * 1 + 2) * 31 + actionId =
            // 1023 + actionId.
            result = 31 * result + getFrom();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "StartAnswer(actionId=" + getActionId() + "){"
                + "from=" + getFrom()
                + "}";
        }
    }

    public static class StartWithdraw implements NavDirections {
        /**
         * Final and filled in the constructor, so "from" is always present and getFrom cannot hit
         * a missing key.
         */
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
		public StartWithdraw(int from) {
            this.arguments.put("from", from);
        }

        public int getFrom() {
            return (int) arguments.get("from");
        }

        @Override
        public int getActionId() {
            return R.id.startWithdraw;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            if (arguments.containsKey("from")) {
                int from = (int) arguments.get("from");
                __outArguments.putInt("from", from);
            }
            return __outArguments;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            StartWithdraw that = (StartWithdraw) object;
            if (arguments.containsKey("from") != that.arguments.containsKey("from")) {
                return false;
            }
            if (getFrom() != that.getFrom()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getFrom();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "StartWithdraw(actionId=" + getActionId() + "){"
                + "from=" + getFrom()
                + "}";
        }
    }

    /**
     * Six arguments. The three strings are required and the three ints are stored boxed.
     */
    public static class StartHongbaoResult implements NavDirections {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
		public StartHongbaoResult(int first, @NonNull String icon, @NonNull String name,
                @NonNull String title, int currentCoin, int coinDelta) {
            // The @NonNull annotations are not enforced at runtime, so each string is checked
            // explicitly. The checks throw before anything is put in the map.
            if (icon == null) {
                throw new IllegalArgumentException("Argument \"icon\" is marked as non-null but was passed a null value.");
            }
            if (name == null) {
                throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
            }
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            // Every key is put, so getArguments always emits all six entries.
            this.arguments.put("first", first);
            this.arguments.put("icon", icon);
            this.arguments.put("name", name);
            this.arguments.put("title", title);
            this.arguments.put("currentCoin", currentCoin);
            this.arguments.put("coinDelta", coinDelta);
        }

        public int getFirst() {
            return (int) arguments.get("first");
        }

        @NonNull
        public String getIcon() {
            return (String) arguments.get("icon");
        }

        @NonNull
        public String getName() {
            return (String) arguments.get("name");
        }

        @NonNull
        public String getTitle() {
            return (String) arguments.get("title");
        }

        public int getCurrentCoin() {
            return (int) arguments.get("currentCoin");
        }

        public int getCoinDelta() {
            return (int) arguments.get("coinDelta");
        }

        @Override
        public int getActionId() {
            return R.id.startHongbaoResult;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Ints go in with putInt and strings with putString. The destination must read each
            // key with the matching type.
            Bundle __outArguments = new Bundle();
            if (arguments.containsKey("first")) {
                int first = (int) arguments.get("first");
                __outArguments.putInt("first", first);
            }
            if (arguments.containsKey("icon")) {
                String icon = (String) arguments.get("icon");
                __outArguments.putString("icon", icon);
            }
            if (arguments.containsKey("name")) {
                String name = (String) arguments.get("name");
                __outArguments.putString("name", name);
            }
            if (arguments.containsKey("title")) {
                String title = (String) arguments.get("title");
                __outArguments.putString("title", title);
            }
            if (arguments.containsKey("currentCoin")) {
                int currentCoin = (int) arguments.get("currentCoin");
                __outArguments.putInt("currentCoin", currentCoin);
            }
            if (arguments.containsKey("coinDelta")) {
                int coinDelta = (int) arguments.get("coinDelta");
                __outArguments.putInt("coinDelta", coinDelta);
            }
            return __outArguments;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            StartHongbaoResult that = (StartHongbaoResult) object;
            if (arguments.containsKey("first") != that.arguments.containsKey("first")) {
                return false;
            }
            if (getFirst() != that.getFirst()) {
                return false;
            }
            if (arguments.containsKey("icon") != that.arguments.containsKey("icon")) {
                return false;
            }
            // Strings are compared by value with equals, and a null on either side is handled.
            if (getIcon() != null ? !getIcon().equals(that.getIcon()) : that.getIcon() != null) {
                return false;
            }
            if (arguments.containsKey("name") != that.arguments.containsKey("name")) {
                return false;
            }
            if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
                return false;
            }
            if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
                return false;
            }
            if (arguments.containsKey("currentCoin") != that.arguments.containsKey("currentCoin")) {
                return false;
            }
            if (getCurrentCoin() != that.getCurrentCoin()) {
                return false;
            }
            if (arguments.containsKey("coinDelta") != that.arguments.containsKey("coinDelta")) {
                return false;
            }
            if (getCoinDelta() != that.getCoinDelta()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getFirst();
            // A null string contributes 0, matching the null handling in equals.
            result = 31 * result + (getIcon() != null ? getIcon().hashCode() : 0);
            result = 31 * result + (getName() != null ? getName().hashCode() : 0);
            result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
            result = 31 * result + getCurrentCoin();
            result = 31 * result + getCoinDelta();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "StartHongbaoResult(actionId=" + getActionId() + "){"
                + "first=" + getFirst()
                + ", icon=" + getIcon()
                + ", name=" + getName()
                + ", title=" + getTitle()
                + ", currentCoin=" + getCurrentCoin()
                + ", coinDelta=" + getCoinDelta()
                + "}";
        }
    }

    /**
     * conversationId is required, name may be null, and category is an int.
     */
    public static class StartChat implements NavDirections {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
		public StartChat(@NonNull String conversationId, @Nullable String name, int category) {
            if (conversationId == null) {
                throw new IllegalArgumentException("Argument \"conversationId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("conversationId", conversationId);
            // A null name is still stored under its key, so containsKey("name") is true and
            // getArguments puts a null string. This is different from an absent key.
            this.arguments.put("name", name);
            this.arguments.put("category", category);
        }


        @NonNull
        public String getConversationId() {
            return (String) arguments.get("conversationId");
        }


        @Nullable
        public String getName() {
            return (String) arguments.get("name");
        }


        public int getCategory() {
            return (int) arguments.get("category");
        }

        @Override
        public int getActionId() {
            return R.id.startChat;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            if (arguments.containsKey("conversationId")) {
                String conversationId = (String) arguments.get("conversationId");
                // Always present, because the constructor rejects a null id and always puts the
                // key.
                __outArguments.putString("conversationId", conversationId);
            }
            if (arguments.containsKey("name")) {
                String name = (String) arguments.get("name");
                __outArguments.putString("name", name);
            }
            if (arguments.containsKey("category")) {
                int category = (int) arguments.get("category");
                __outArguments.putInt("category", category);
            }
            return __outArguments;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            StartChat that = (StartChat) object;
            if (arguments.containsKey("conversationId") != that.arguments.containsKey("conversationId")) {
                return false;
            }
            // A null-safe comparison, used the same way for conversationId and name.
            if (getConversationId() != null ? !getConversationId().equals(that.getConversationId()) : that.getConversationId() != null) {
                return false;
            }
            if (arguments.containsKey("name") != that.arguments.containsKey("name")) {
                return false;
            }
            if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
                return false;
            }
            if (arguments.containsKey("category") != that.arguments.containsKey("category")) {
                return false;
            }
            if (getCategory() != that.getCategory()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Fields are hashed in the order conversationId, name, category, then actionId. A null
            // string counts as 0.
            result = 31 * result + (getConversationId() != null ? getConversationId().hashCode() : 0);
            result = 31 * result + (getName() != null ? getName().hashCode() : 0);
            result = 31 * result + getCategory();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "StartChat(actionId=" + getActionId() + "){"
                + "conversationId=" + getConversationId()
                + ", name=" + getName()
                + ", category=" + getCategory()
                + "}";
        }
    }
}
