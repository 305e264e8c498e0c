package com.alrilin.android.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.views.activities.game.GameIntroActivity;

import app.databinding.GamesListFragmentBinding;
import app.gameslist.ui.GamesListAdapter;
import popup.PopupFragment;
import ui.fragments.InsetFragment;

/**
 * The games list: every game by brain area, after a row for today's workout. A game row starts
 * the game's intro when the player may play it, or shows the locked-game popup. In a tab the
 * toolbar has no back button; elsewhere it closes the screen.
 */
public class GamesListFragment extends InsetFragment implements GamesListAdapter.OnItemActionListener {

    private static final String ARG_IN_TAB = "inTab";

    private GamesListFragmentBinding binding;
    private GamesListAdapter adapter;

    public static GamesListFragment newInstance(boolean inTab) {
        GamesListFragment fragment = new GamesListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IN_TAB, inTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = GamesListFragmentBinding.inflate(inflater, container, false);
        binding.headerTitle.setText(R.string.menu_title_games);
        if (getArguments() == null || !getArguments().getBoolean(ARG_IN_TAB, true)) {
            binding.toolbar.setNavigationIcon(R.drawable.app_content_back);
            binding.toolbar.setNavigationOnClickListener(v -> requireActivity().finish());
        }

        adapter = new GamesListAdapter(requireContext());
        adapter.setListener(this);
        binding.gamesRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.gamesRecycler.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pro status and the week's free games may have changed while away.
        if (adapter != null) adapter.reloadItems();
    }

    @Override
    public void onItemAction(int pos, int action) {
        Object item = SoundManager2.getInstance().getGameItems().get(pos);
        if (!(item instanceof Integer)) return;
        int gameType = (Integer) item;

        Intent intent = new Intent(getActivity(), GameIntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (gameType == SoundManager2.TODAY_GAMES_ITEM) {
            // The today row continues the daily workout with its next game. With none left the
            // workout is done, and its finish leads to this list, so the row opens nothing.
            if (PlayerManager.getInstance().getTodayGameId() == -1) return;
            intent.putExtra("gameType", PlayerManager.getInstance().getTodayGameId());
            startActivity(intent);
            return;
        }
        if (PlayerManager.getInstance().isGameAvailable(gameType, false)) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenGameFromList");
            intent.putExtra("gameType", gameType);
            intent.putExtra("startedFromGamesList", true);
            startActivity(intent);
        } else {
            try {
                PopupFragment.newInstance(13).show(getChildFragmentManager(), "dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onSystemInsets(int topHeight) {
        super.onSystemInsets(topHeight);
        binding.getRoot().setPaddingRelative(0, topHeight, 0, 0);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        if (hasFocus && binding != null) binding.gamesRecycler.scrollToPosition(0);
    }
}
