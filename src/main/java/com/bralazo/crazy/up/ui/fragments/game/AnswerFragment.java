/*
 * Runs a five-question quiz round read from a bundled JSON asset. loadQuestions parses the asset
 * into answers, restores the saved position, resets the counters and has showQuestion render one
 * entry. Each option click goes to checkAnswer, which scores the pick, advances and saves the
 * position, and then shows either the next question or, after five answers, the result dialog. The
 * dialog reports back through onResult, which either starts a new round or leaves the screen. The
 * saved position carries across rounds and visits, so each round continues where the last one
 * stopped.
 */
package com.bralazo.crazy.up.ui.fragments.game;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.eldevan.apis.data.enity.Answer;
import com.google.gson.reflect.TypeToken;
import com.bralazo.crazy.up.MyApplication;
import com.bralazo.crazy.up.R;
import com.bralazo.crazy.up.base.BaseNavigationFragment;
import com.bralazo.crazy.up.databinding.FragmentAnswerBinding;
import com.bralazo.crazy.up.utils.SystemUI;
import com.melrilin.punch.idiom.ui.AnswerSuccessDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class AnswerFragment extends BaseNavigationFragment implements AnswerSuccessDialog.OnResultListener {

    public FragmentAnswerBinding binding;

    public List<Answer> answers;
    public Answer currentAnswer;

    /**
     * Correct picks in the current round; reset by loadQuestions.
     */
    public int correctCount = 0;

    /**
     * Index into answers of the question to show next, mirrored to the open_answer_pos preference
     * after every answer.
     */
    public int openAnswerPos = 0;

    // questions answered in the current round
    public int answeredCount = 0;

    @Override
    public void configureSystemUi(@NonNull SystemUI systemUI) {
        super.configureSystemUi(systemUI);
        systemUI.setLightStatusBar(true);
        systemUI.setLightNavigationBar(true);
        systemUI.setImmersive(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAnswerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireArguments throws IllegalStateException if the fragment was opened without
        // arguments.
        AnswerFragmentArgs.fromBundle(requireArguments());

        SystemUI.applyStatusBarPadding(view);

        loadQuestions();

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                getNavController().popBackStack();
            }
        });

        // All four options share the same handler: the displayed option text itself is what
        // checkAnswer compares.
        binding.tvOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                TextView textView = (TextView) view;
                checkAnswer(textView.getText().toString());
            }
        });

        binding.tvOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                TextView textView = (TextView) view;
                checkAnswer(textView.getText().toString());
            }
        });

        binding.tvOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                TextView textView = (TextView) view;
                checkAnswer(textView.getText().toString());
            }
        });

        binding.tvOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                TextView textView = (TextView) view;
                checkAnswer(textView.getText().toString());
            }
        });
    }

    /**
     * Re-reads and re-parses the asset on every call, including each restart from onResult.
     */
    public final void loadQuestions() {
        String text = readAsset("answer.json");
        answers = JsonUtils.fromJson(text, new TypeToken<ArrayList<Answer>>() {}.getType());
        // A missing preference starts at index 0.
        openAnswerPos = MyApplication.getInstance().getPreferences().getInt("open_answer_pos", 0);
        answeredCount = 0;
        correctCount = 0;
        // The first question is shown as position 0; checkAnswer passes the answered count, so
        // later questions show 1 to 4.
        showQuestion(openAnswerPos, 0);
    }

    public final void showQuestion(int index, int position) {
        // An index past the end, or a list that was never parsed, returns early and leaves the
        // previous question on screen.
        if (answers == null || answers.size() <= index) {
            return;
        }
        currentAnswer = answers.get(index);
        if (currentAnswer == null) return;
        binding.tvPosition.setText(getString(R.string.answer_pos, position));
        binding.tvCorrect.setText(getString(R.string.answer_success_problem, correctCount));
        binding.tvTopic.setText(currentAnswer.topic);
        // An empty option hides its view; a filled one shows it again, as an earlier question may
        // have hidden it.
        if(!TextUtils.isEmpty(currentAnswer.option_A)){
            binding.tvOptionA.setText(currentAnswer.option_A);
            binding.tvOptionA.setVisibility(View.VISIBLE);
        }else{
            binding.tvOptionA.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(currentAnswer.option_B)){
            binding.tvOptionB.setText(currentAnswer.option_B);
            binding.tvOptionB.setVisibility(View.VISIBLE);
        }else{
            binding.tvOptionB.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(currentAnswer.option_C)){
            binding.tvOptionC.setText(currentAnswer.option_C);
            binding.tvOptionC.setVisibility(View.VISIBLE);
        }else{
            binding.tvOptionC.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(currentAnswer.option_D)){
            binding.tvOptionD.setText(currentAnswer.option_D);
            binding.tvOptionD.setVisibility(View.VISIBLE);
        }else{
            binding.tvOptionD.setVisibility(View.GONE);
        }
    }

    public final void checkAnswer(String answer) {
        // Matching compares the clicked option's text with the answer field, ignoring case, so the
        // answer field must hold an option's full text rather than a letter.
        if(currentAnswer != null && answer.equalsIgnoreCase(currentAnswer.answer)){
            correctCount++;
        }
        // After the last question the quiz starts over from the first.
        openAnswerPos = (openAnswerPos + 1) % answers.size();
        answeredCount++;
        // Saved after each answer, not only at round end, so leaving mid-round resumes at the next
        // unanswered question; apply writes asynchronously.
        MyApplication.getInstance().getPreferences().edit().putInt("open_answer_pos", openAnswerPos).apply();
        // Example: with 10 questions and a saved index of 3, a round shows indexes 3 to 7 and
        // leaves 8 saved for the next round.
        if(answeredCount == 5){
            // The final counts are written here because no further showQuestion call runs in this
            // round.
            binding.tvPosition.setText(getString(R.string.answer_pos, answeredCount));
            binding.tvCorrect.setText(getString(R.string.answer_success_problem, correctCount));
            AnswerSuccessDialog.Companion.newInstance(correctCount).show(getChildFragmentManager(), "success");
        }else{
            showQuestion(openAnswerPos, answeredCount);
        }
    }

    @Override
    public void onResult(boolean fromStartNextGame) {
        if(fromStartNextGame){
            loadQuestions();
        }else{
            getNavController().popBackStack();
        }
    }

    /**
     * Returns the asset's lines concatenated after trimming each, with no newlines between them;
     * on an IOException it returns whatever was read before the failure.
     */
    public static String readAsset(String path) {
        StringBuilder str = new StringBuilder();
        AssetManager am = MyApplication.getInstance().getAssets();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(am.open(path), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                str.append(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    // Closing in finally releases the stream on both the normal and the failing
                    // path.
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str.toString();
    }
}
