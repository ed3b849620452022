/*
 * Reads the quiz screen's single optional int argument out of a navigation bundle into an
 * immutable holder.
 */
package com.bralazo.crazy.up.ui.fragments.game;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Arguments of answerFragment: from (int, default 0), the screen that opened the quiz.
 */
public class AnswerFragmentArgs implements NavArgs {
    private final int from;

    public AnswerFragmentArgs(int from) {
        this.from = from;
    }

    @NonNull
    public static AnswerFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(AnswerFragmentArgs.class.getClassLoader());
        // A missing key falls back to 0 instead of throwing, so opening the quiz without arguments
        // gives getFrom() == 0.
        return new AnswerFragmentArgs(bundle.containsKey("from") ? bundle.getInt("from") : 0);
    }

    public int getFrom() {
        return from;
    }
}
