package com.alrilin.android.views.activities.game;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.TutorialView;

import app.databinding.ContainerBinding;
import app.utils.EventBus;

/**
 * The tutorial pages of a game (gameType extra). Its TutorialView has no player host, so the last
 * page starts the game itself and posts FINISH_TUTORIALS_ACTIVITY, which closes this screen.
 */
public class GameTutorialsActivity extends BaseActivity {

    ContainerBinding binding;

    private final EventBus.Listener<Object> finishListener = (event, data) -> finish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_tutorials);
        EventBus.getInstance().register(EventBus.BusEvent.FINISH_TUTORIALS_ACTIVITY, finishListener);
        binding.container.addView(new TutorialView(this, getIntent().getIntExtra("gameType", 0), null));
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventBus.BusEvent.FINISH_TUTORIALS_ACTIVITY, finishListener);
        super.onDestroy();
    }
}
