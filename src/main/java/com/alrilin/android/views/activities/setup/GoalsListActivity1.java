package com.alrilin.android.views.activities.setup;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;

import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.base.SetupActivity;
import com.alrilin.android.views.activities.setup.adhd.ADHDActivity;
import com.lordenex.mindpal.R;

import app.databinding.GoalsBinding;

/**
 * Opened when the onboarding goals intro is done (OnBoardingFragment closes itself behind it):
 * the goals list. Continue stores the checked goals as the goal questions store their answers
 * (a checked goal is a yes, an unchecked one a no) and continues the setup with the ADHD question.
 */
public class GoalsListActivity1 extends SetupActivity {

    private GoalsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_goals_list);
        binding.submitButton.setOnClickListener(v -> {
            // The goal ids of the questions: memory 1, attention 2, speed 4, problem solving 7.
            storeGoal(binding.firstCheckBox, 1);
            storeGoal(binding.secondCheckBox, 2);
            storeGoal(binding.thirdCheckBox, 4);
            storeGoal(binding.fourthCheckBox, 7);
            UserManager.getInstance().setChoseNewGoals(true);
            AnalyticsTracker.getInstance().logMappedEvent("OpenADHDFromGoals");
            ADHDActivity.launch(this);
            finish();
        });
    }

    private void storeGoal(CheckBox checkBox, int goal) {
        if (checkBox.isChecked()) {
            PlayerManager.getInstance().addGoal(goal);
        } else {
            PlayerManager.getInstance().removeGoal(goal);
        }
    }
}
