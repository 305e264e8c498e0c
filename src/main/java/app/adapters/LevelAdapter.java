/*
 * Shows one row per level of the shared EventManager's current event. Each row's view type is that
 * level's state from getLevelState, so onCreateViewHolder picks the layout by state and
 * onBindViewHolder fills and wires it by the same state. Count and types are read from
 * EventManager live on every call, with no copy kept, so the adapter must be notified after the
 * event changes. A row's text is the level string followed by its one-based number.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;

import java.util.Locale;

import app.databinding.BloxLevelActiveBinding;
import app.databinding.ChallengeCardBinding2;
import app.databinding.ItemBloxEventCompletedBinding;
import app.databinding.ItemBloxLevelBinding;
import app.theme.EventManager;

/**
 * The Blox tab's strip of the current event's levels. Each row takes the level's state from the
 * event: 0 locked, 1 the next level to play, 2 completed, 3 the row past the last level (event
 * completed). Only the next level is tappable.
 */
public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called with the adapter position of the tapped row; only rows in state 1 ever call it.
     */
    public interface OnLevelClickListener {
        void onLevelClicked(int index);
    }

    private final OnLevelClickListener listener;

    public LevelAdapter(OnLevelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Also counts the trailing state-3 row, if the event reports one.
        return EventManager.getSharedInstance().getTotalLevelCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The level state doubles as the view type; any value other than 1, 2 or 3 falls to the
        // locked layout in both switches.
        return EventManager.getSharedInstance().getLevelState(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case 1:
                view = BloxLevelActiveBinding.inflate(inflater, parent, false).getRoot();
                break;
            case 2:
                view = ChallengeCardBinding2.inflate(inflater, parent, false).getRoot();
                break;
            case 3:
                view = ItemBloxEventCompletedBinding.inflate(inflater, parent, false).getRoot();
                break;
            default:
                view = ItemBloxLevelBinding.inflate(inflater, parent, false).getRoot();
                break;
        }
        // An anonymous holder carries no binding, so bind recovers it from the root view with
        // DataBindingUtil.getBinding.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Example: position 0 with a level string of "Level" gives "Level 1"; the number is
        // formatted in the default locale.
        String level = String.format(Locale.getDefault(), "%s %d", view.getContext().getString(R.string.level), position + 1);
        switch (getItemViewType(position)) {
            case 1: {
                // When the view has no binding, the title stays unset but the row still becomes
                // tappable.
                BloxLevelActiveBinding binding = androidx.databinding.DataBindingUtil.getBinding(view);
                if (binding != null) binding.levelTitle.setText(level);
                view.setOnClickListener(v -> {
                    // The position is read at tap time rather than captured at bind, so a row that
                    // has moved since binding reports where it is now.
                    if (listener != null) listener.onLevelClicked(holder.getBindingAdapterPosition());
                });
                break;
            }
            case 2: {
                ChallengeCardBinding2 binding = androidx.databinding.DataBindingUtil.getBinding(view);
                if (binding != null) binding.levelText.setText(level);
                // Every state other than 1 clears the listener, so only the next level responds to
                // taps.
                view.setOnClickListener(null);
                break;
            }
            case 3:
                view.setOnClickListener(null);
                break;
            default: {
                ItemBloxLevelBinding binding = androidx.databinding.DataBindingUtil.getBinding(view);
                if (binding != null) binding.levelText.setText(level);
                view.setOnClickListener(null);
                break;
            }
        }
    }
}
