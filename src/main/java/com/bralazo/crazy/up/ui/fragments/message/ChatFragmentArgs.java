/*
 * Parses the chat screen's navigation bundle into an immutable holder, failing early when a
 * required value is absent so the fragment never starts without a conversation.
 */
package com.bralazo.crazy.up.ui.fragments.message;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

/**
 * Arguments of chatFragment: conversationId (required), name (nullable), category (required int).
 */
public class ChatFragmentArgs implements NavArgs {
    private final String conversationId;
    private final String name;
    private final int category;

    public ChatFragmentArgs(@NonNull String conversationId, @Nullable String name, int category) {
        this.conversationId = conversationId;
        this.name = name;
        this.category = category;
    }

    @NonNull
    public static ChatFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(ChatFragmentArgs.class.getClassLoader());
        String conversationId = bundle.getString("conversationId");
        // getString returns null both for a missing key and for a stored null, and either case is
        // rejected.
        if (conversationId == null) {
            throw new IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue");
        }
        // category is checked by key because getInt would silently return 0 for a missing entry.
        if (!bundle.containsKey("category")) {
            throw new IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue");
        }
        // name is not checked: a missing key gives null, which the nullable getter passes on.
        return new ChatFragmentArgs(conversationId, bundle.getString("name"), bundle.getInt("category"));
    }

    @NonNull
    public String getConversationId() {
        return conversationId;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }
}
