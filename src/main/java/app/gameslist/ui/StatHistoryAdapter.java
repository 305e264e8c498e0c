/*
 * Shows a list of stat history graphs under one header row whose height is set in code.
 * getItemCount adds one row for the header, and getItemViewType marks only position 0 as type 0.
 * onBindViewHolder either sizes the header or fills a graph row from the model at its position
 * minus one.
 */
package app.gameslist.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.alrilin.android.models.StatHistoryModel;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.graph.AppGraphView;

import java.util.List;

import app.utils.AppConstants;

public class StatHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference rather than copied, so changes to the caller's list change the row count
     * and need an adapter notification.
     */
    private final List<StatHistoryModel> stats;
    private final boolean isPhone;
    private final int offset = 0;

    public StatHistoryAdapter(Context context, List<StatHistoryModel> data) {
        stats = data;
        // isPhone is the inverse of the not_tablet boolean resource and is read once, at
        // construction.
        isPhone = !context.getResources().getBoolean(R.bool.not_tablet);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return stats.size() + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        return pos == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {

        if (getItemViewType(pos) == 0) {
            StatHeaderHolder headerHolder = (StatHeaderHolder) holder;
            // Header height is a fraction of RESULTS_GRAPH_HEIGHT using integer division: a sixth
            // when isPhone, otherwise a seventh. A height of 700 would give 116 or 100.
            final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppConstants.RESULTS_GRAPH_HEIGHT / 7);
            ConstraintLayout.LayoutParams headerParams = isPhone ? new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppConstants.RESULTS_GRAPH_HEIGHT / 6) : params;

            headerHolder.headerContainer.setLayoutParams(headerParams);

            return;
        }

        // The bound position is used, and 1 is subtracted for the header row.
        StatGraphHolder holder2 = (StatGraphHolder) holder;
        // the first row is the header
        StatHistoryModel stat = stats.get(pos - 1);

        holder2.titleText.setText(stat.getStatTitle());
        // The series, line points, input count and start count come from the model; the third
        // argument is passed as null.
        holder2.graphView.setData(stat.getDrawDataList(), stat.getLinePoints(), null,
                stat.getInputCount(), stat.getInputStartCount());
        holder2.graphView.getChart().setGradientColor(stat.getGraphGradientColor());
        holder2.graphView.getChart().setLineColor(stat.getGraphLineColor());
        holder2.graphView.getChart().setCircleColor(stat.getGraphCircleColor());
        holder2.graphView.getChart().setCircleStrokeColor(stat.getGraphCircleStrokeColor());
        holder2.graphView.getChart().setPulseColor(stat.getGraphPulseColor());
        // The chart colours come from the model, but the month count is fixed at 3 for every row.
        holder2.graphView.getChart().setMonthCount(3);

        // The score is shown only when the model's input count is 0 or less. Its text is set
        // either way.
        holder2.scoreText.setVisibility(stat.getInputCount() > 0 ? View.GONE : View.VISIBLE);
        holder2.scoreText.setText(stat.getStatScore());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new StatHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_charts_list_header,
                    parent, false));
        }

        return new StatGraphHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_charts_list_item,
                parent, false));
    }

    private static class StatHeaderHolder extends RecyclerView.ViewHolder {

        private final ViewGroup headerContainer;

        StatHeaderHolder(View headerView) {
            super(headerView);
            headerContainer = (ViewGroup) headerView;
        }
    }

    private static class StatGraphHolder extends RecyclerView.ViewHolder {

        private final AppTextView titleText;
        private final AppGraphView graphView;
        private final AppTextView scoreText;

        StatGraphHolder(@NonNull View statView) {
            super(statView);

            titleText = statView.findViewById(R.id.statHistoryTitleText);
            graphView = statView.findViewById(R.id.statHistoryGraph);
            scoreText = statView.findViewById(R.id.statHistoryScoreText);
        }
    }
}
