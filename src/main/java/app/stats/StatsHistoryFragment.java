/*
 * Loads the user's point history in the background and shows one graph card per ability area in a
 * RecyclerView, or an error, lock or progress view in its place. reload() starts HistoryLoadTask,
 * and its listener stores the returned points and calls showHistory(). For each stat id,
 * showHistory() takes one score per day with loadDailyScores(), pads that to a 90-day,
 * oldest-first series with fillLast90Days(), and turns the series into screen coordinates with
 * buildDrawPoints(). These helpers pass results through the fields linePoints, inputCount,
 * inputStartCount and firstDataPending, so showHistory() must set the counters before each call
 * and read linePoints after it. The tab host drives the fragment through inherited callbacks, and
 * onBackPressed() serves as the hook that runs when the tab is shown.
 */
package app.stats;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.Point;
import com.alrilin.android.models.StatHistoryModel;
import com.alrilin.android.views.custom.AppTextView;

import app.font.DeviceFlags;
import app.gameslist.ui.StatHistoryAdapter;
import app.net.PointListLoader;
import app.utils.AppConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import graph.DailyScore;
import graph.DataPoint;

import ui.fragments.OptionsFragment;

public class StatsHistoryFragment extends OptionsFragment
{
    private RecyclerView recyclerView;
    private View rootView;
    private HistoryLoadTask loadTask;
    private ProgressBar progressBar;
    /**
     * Holds the last non-empty history from the loader. It stays null until the first successful
     * load, and onBackPressed() treats null or empty as a reason to reload.
     */
    private ArrayList<Point> points;
    /**
     * Holds segment coordinates from the latest buildDrawPoints() call. Each call allocates a new
     * array, so every model keeps its own.
     */
    private float[] linePoints;
    /**
     * Counts the days with a score for the stat being built, taken before padding to 90 days;
     * buildDrawPoints() compares it with 90 and 88.
     */
    private int inputCount;
    /**
     * Set by fillLast90Days() to one less than the number of days back to the latest scored day;
     * it stays 0 when today has a score.
     */
    private int inputStartCount;

    /**
     * statIds, statTitleIds and statColorIds are parallel arrays: showHistory() reads all three at
     * the same index, so they must keep equal length and order, and reload() replaces all three
     * together.
     */
    private int[] statIds = new int[] { 8, 4, 1, 2, 3, 7, 6, 5 };
    private int[] statTitleIds = new int[] { R.string.iq, R.string.speed, R.string.memory, R.string.attention,
                                              R.string.flexibility, R.string.language, R.string.math, R.string.problem_solving };
    private int[] statColorIds = new int[] { R.color.stats_area_overall, R.color.stats_area_speed, R.color.stats_area_memory,
                                              R.color.stats_area_attention, R.color.stats_area_flexibility, R.color.stats_area_language,
                                              R.color.stats_area_math, R.color.stats_area_problem_solving };
    /**
     * True while fillLast90Days() is still looking for the most recent scored day; showHistory()
     * sets it before each series.
     */
    private boolean firstDataPending = false;
    /**
     * Cleared by showHistory() and set again by onToggleOptions(). While it is true,
     * onBackPressed() reloads even if points are already held.
     */
    private boolean needsRefresh = true;

    /**
     * Turns the 90-entry series into DataPoints and fills linePoints with x1,y1,x2,y2 groups, one
     * group per drawn segment. Each iteration advances lineIndex by at most 4, so 89 segments
     * reach index 356, and the closing writes at 356..359 still fit the 360-float array; the input
     * must therefore be no longer than 90 entries.
     */
    @NonNull
    private List<DataPoint> buildDrawPoints(@NonNull List<DailyScore> missingDates) {
        // x/y pairs of the line segments drawn by the graph
        linePoints = new float[360];
        List<DataPoint> drawPoints = new ArrayList<DataPoint>();
        // A moveSpeed of 1 allows one flattened segment later on. It is 0 when getIsOldUser() is
        // nonzero, and it is forced to 0 below when all 90 days have a score.
        int moveSpeed = ConfigManager.getInstance().getConfig().getIsOldUser() != 0? 0:1;

        if (inputCount == 90) {
            moveSpeed = 0;
        }

        // draw line
        DataPoint p;
        float xIncrement;
        float startX, startY, endX = 0, endY = 0;
        startX = 0;
        boolean showGoesUp = true;
        int lineIndex = 0;

        // If the fragment is detached, widthPixels stays 0 and the computed plot width comes out
        // negative.
        DisplayMetrics dm = new DisplayMetrics();
        if ( getActivity() != null )
        {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int screenWidth = dm.widthPixels;

        float width = screenWidth - getResources().getDimensionPixelOffset(R.dimen.on_stat_card_start_end_margin) * 2 - getResources().getDimensionPixelOffset(R.dimen.frame_padding);
        // On tablets a further tenth of baseScale is taken off each side, which matches the
        // RecyclerView padding set in onCreateView().
        if ( !getResources().getBoolean(R.bool.not_tablet) )
            width -= AppConstants.baseScale * 10 / 100 * 2;
        float left = getResources().getDimensionPixelOffset(R.dimen.frame_padding) + getResources().getDimensionPixelOffset(R.dimen.frame_line_width);
        width = (width - left) ;
        // Dividing by 89 spreads 90 days over 89 gaps, so day 0 sits at left and day 89 sits at
        // left plus width.
        xIncrement = ((float) width) / (float)89;

        float height = getResources().getDimensionPixelOffset(R.dimen.on_stat_graph_view_height) - getResources().getDimensionPixelOffset(R.dimen.frame_padding) - ((float)getResources().getDimensionPixelOffset(R.dimen.frame_text_size)*0.8f) - getResources().getDimensionPixelOffset(R.dimen.frame_padding);
        // top reserves room above the plot for marker text and circle radius, and it is added to
        // every y after clamping.
        float top = (float) getResources().getDimensionPixelOffset(R.dimen.marker_text_size) * (float) 1.5 + (float) getResources().getDimensionPixelOffset(R.dimen.radius) * 2 + (float) getResources().getDimensionPixelOffset(R.dimen.radius) * (float) 0.5;
        height = height - top;

        int i = 0;
        for (DailyScore obj : missingDates) {
            p = new DataPoint();
            startX = (i) * xIncrement + left;
            // map point in y axes to coords
            startY = ((float) obj.getScore() / (float) 2000) * (float) height;
            startY = height - startY;   // remove from bottom
            if (startY < 0) {
                startY = 0;
            } else if (startY > height) {
                startY = height;
            }
            startY += top;

            // After a missing day showGoesUp is false, so the start written at lineIndex by the
            // last scored day is kept and the next segment bridges the gap to the next scored day.
            if (showGoesUp) {
                linePoints[lineIndex] = startX;
                linePoints[lineIndex + 1] = startY;
                p.setStartX(startX);
                p.setStartY(startY);
            }
            i++;
            if (i < missingDates.size()) {
                endX = (i) * xIncrement + left;
                endY = ((float) missingDates.get(i).getScore() / (float) 2000) * (float) height;
                endY = height - endY;   // remove from bottom
                if (endY < 0) {
                    endY = 0;
                } else if (endY > height) {
                    endY = height;
                }
                endY += top;

                float val = (float)missingDates.get(i).getScore() / (float) 2000;
                // A missing next day writes nothing and leaves lineIndex where it is.
                if ( val < 0 ) { // no score on the next day
                    showGoesUp = false;
                }
                else if ( inputCount < 88 && moveSpeed != 0 ) {
                    // flat segment to the next point
                    linePoints[lineIndex + 2] = endX;
                    linePoints[lineIndex + 3] = linePoints[lineIndex + 1];

                    // This also presets the next segment's start to the same spot. moveSpeed is
                    // cleared below, so this happens at most once per call, and this DataPoint
                    // gets no end coordinates.
                    linePoints[lineIndex + 4] = endX;
                    linePoints[lineIndex + 5] = linePoints[lineIndex + 3];
                    lineIndex += 4;

                    moveSpeed = 0;
                }
                else {
                    // In the normal case the segment ends at the next day's real height, and
                    // drawing resumes with the next start.
                    linePoints[lineIndex + 2] = endX;
                    linePoints[lineIndex + 3] = endY;
                    p.setEndX(endX);
                    p.setEndY(endY);
                    lineIndex += 4;
                    showGoesUp = true;
                }

            }
            // Only the final-iteration block below uses these copies; otherwise the next pass
            // recomputes startX and startY.
            startX = endX;
            startY = endY;

            // After the last day, a zero-length segment is written at the last x with the y of the
            // pending start, and lineIndex is not advanced.
            if ( i == missingDates.size() )
            {
                linePoints[lineIndex + 2] = startX;
                linePoints[lineIndex + 3] = startY;
                linePoints[lineIndex + 3] = linePoints[lineIndex + 1];
            }

            p.setScore(obj.getScore());
            drawPoints.add(p);
        }
        // Copies the first segment's end height onto its start, so the opening segment is always
        // flat. When the oldest days are placeholders, that segment starts from the clamped bottom
        // of day 0 and is drawn level with the first real score.
        linePoints[1] = linePoints[3];
        return drawPoints;
    }

    /**
     * Extracts one stat's positive scores from points, keyed by their yyyy-MM-dd date, so a later
     * duplicate date replaces an earlier one. Days whose midnight is not before now are dropped.
     * The result comes out in Hashtable order rather than date order, and fillLast90Days()
     * restores date order.
     */
    private List<DailyScore> loadDailyScores(int statId) {
        List<DailyScore> retVal = new ArrayList<DailyScore>();
        Hashtable<String, DailyScore> dailyScores = new Hashtable<String, DailyScore>();
        int score = 0;
        String dateStr;
        Date d;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        DailyScore item;
        for (int i = 0; i < points.size(); ++i) {
            score = 0;

            // An id missing from the switch leaves score at 0, so that stat yields no days.
            switch (statId) {
                case 1: // Memory
                    score = points.get(i).getMemory();
                    break;
                case 2: // Attention
                    score = points.get(i).getAttention();
                    break;
                case 3: // flexibility
                    score = points.get(i).getFlexibility();
                    break;
                case 4: // speed
                    score = points.get(i).getSpeed();
                    break;
                case 5: //ps
                    score = points.get(i).getProblemsolving();
                    break;
                case 6: //math
                    score = points.get(i).getMath();
                    break;
                case 7: //language
                    score = points.get(i).getLanguage();
                    break;
                case 8: //iq
                    score = points.get(i).getIq();
                    break;
            }
            // Zero or negative scores are skipped. Dates that fail to parse are reported to
            // Crashlytics and skipped.
            if (score > 0) {
                try {
                    d = df.parse(points.get(i).getDate());
                    if (d != null &&
                        d.getTime() < System.currentTimeMillis()) {
                        dailyScores.put(points.get(i).getDate(), new DailyScore(score, points.get(i).getDate()));
                    }
                } catch (ParseException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        Enumeration<String> iter = dailyScores.keys();
        while (iter.hasMoreElements()) {
            dateStr = iter.nextElement();
            item = dailyScores.get(dateStr);
            retVal.add(item);
        }

        // A single scored day gets a zero-score entry for the day before, so the graph has two
        // points: a lone score dated D becomes [0 on D-1, score on D], and inputCount becomes 2.
        // If the date cannot be parsed, today is used instead.
        if (retVal.size() == 1) {
            Calendar calendar = Calendar.getInstance();

            if (retVal.get(0) != null && retVal.get(0) != null) {
                dateStr = retVal.get(0).getDate();
            } else {
                dateStr = df.format(new Date());
            }
            if (!dateStr.isEmpty()) {
                try {
                    d = df.parse(dateStr);
                    if (d != null) {
                        calendar.setTime(d);
                    } else {
                        calendar.setTime(new Date());
                    }
                } catch (ParseException e) {
                    calendar.setTime(new Date());
                }
            } else {
                calendar.setTime(new Date());
            }

            calendar.add(Calendar.DAY_OF_YEAR, -1);
            dateStr = df.format(calendar.getTime());
            retVal.add(0, new DailyScore(0, dateStr));
        }

        return retVal;
    }

    /**
     * Pads to 90 days first, which also sets inputStartCount, then converts the series to
     * coordinates. Callers must reset firstDataPending and inputStartCount beforehand.
     */
    private List<DataPoint> toDrawPoints(List<DailyScore> scores) {
        return buildDrawPoints(fillLast90Days(scores));
    }

    /**
     * Must run before any show or reload method, since those dereference recyclerView and
     * progressBar directly. The spinner is tinted by multiplying with the gray border color.
     */
    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.statsHistoryRecyclerView);
        progressBar = rootView.findViewById(R.id.progressBar2);
        progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(
                                               ContextCompat.getColor(getBaseActivity(), R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        AppCompatImageView iconView = rootView.findViewById(R.id.not_subscribed_image);
        iconView.setImageResource(R.drawable.compare_history);
    }

    public static StatsHistoryFragment newInstance() {
        StatsHistoryFragment fragment = new StatsHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds one StatHistoryModel per stat id and hands the list to a new adapter, then shows the
     * RecyclerView in place of the error, lock and progress views.
     */
    private void showHistory() {
        needsRefresh = false;
        List<StatHistoryModel> modelList = new ArrayList<StatHistoryModel>();

        for (int i = 0; i < statIds.length; i++) {
            StatHistoryModel model = new StatHistoryModel();
            model.setGraphGradientColor(ContextCompat.getColor(rootView.getContext(), statColorIds[i]));
            model.setGraphLineColor(ContextCompat.getColor(rootView.getContext(), statColorIds[i]));
            model.setGraphCircleColor(ContextCompat.getColor(rootView.getContext(), statColorIds[i]));
            model.setGraphCircleStrokeColor(ContextCompat.getColor(rootView.getContext(), statColorIds[i]));
            model.setGraphPulseColor(Color.BLACK);
            model.setStatTitle(getString(statTitleIds[i]));
            // The first entry, the IQ card, gets its own text. The other entries fill the area
            // name into a format string, using an empty name in right-to-left layouts.
            model.setStatScore(i == 0 ? getString(R.string.cannot_calculate_iq) : String.format(getString(R.string.cannot_calculate_area), (DeviceFlags.isRtl ? "" : getResources().getString(statTitleIds[i]))));
            List<DailyScore> dailyScores = loadDailyScores(statIds[i]);
            // The order here matters: the counters are reset before toDrawPoints() changes them,
            // and linePoints is read only after it has been rebuilt for this stat.
            inputCount = dailyScores.size();
            this.firstDataPending = true;
            inputStartCount = 0;
            model.setDrawDataList(toDrawPoints(dailyScores));
            model.setLinePoints(linePoints);
            model.setInputCount(inputCount);
            model.setInputStartCount(inputStartCount);
            modelList.add(model);
        }
        // update recycler views
        if ( getActivity() != null ) {
            // Without an activity the adapter is not replaced, but the views below are still
            // switched.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new StatHistoryAdapter(getBaseActivity(), modelList));
        }
        // hide unneeded headers
        rootView.findViewById(R.id.error_message_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shown when the load returns null or an empty list; the retry button runs reload() again.
     */
    private void showError() {
        AnalyticsTracker.getInstance().logMappedEvent("OfflineHistoryTab");
        rootView.findViewById(R.id.error_message_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // set button
        rootView.findViewById(R.id.retry).setOnClickListener(v -> StatsHistoryFragment.this.reload());
    }

    /**
     * Returns exactly 90 entries, oldest first and ending with today. Days without a score get a
     * -1 placeholder, and scores older than 90 days are dropped. Walking back from today, the
     * first scored day found sets inputStartCount to i - 1, so a latest score 3 days old gives 2.
     * A score today clears firstDataPending at i = 0 and leaves inputStartCount at 0.
     */
    private List<DailyScore> fillLast90Days(@NonNull List<DailyScore> dailyScores) {
        Calendar calendar = Calendar.getInstance();
        
        calendar.setTime(new Date());
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // create quick find for items
        Hashtable<String, DailyScore> items = new Hashtable<>();
        for (DailyScore item : dailyScores) {
            items.put(item.getDate(), item);
        }

        List<DailyScore> ret = new ArrayList<DailyScore>(90);
        for (int i = 0; i < 90; i++) {
            String currDate = formatter.format(calendar.getTime());
            DailyScore item = items.get(currDate);

            if (item != null) {
                // Inserting at index 0 while walking backward puts the oldest day first.
                ret.add(0, item);
                if ( 0 == i ) {
                    firstDataPending = false;
                }
                if ( firstDataPending )
                {
                    inputStartCount = i - 1;
                    firstDataPending = false;
                }
            } else {
                ret.add(0, new DailyScore(-1, currDate));
            }

            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }

        return ret;
    }

    private void reload() {
        // Does nothing until onCreateView() has set rootView.
        if (rootView != null) {
            // UI
            rootView.findViewById(R.id.error_message_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // data
            if ( 1 == ConfigManager.getInstance().getConfig().getHideNewAreas() ) {
                // When the config hides the newer areas, the language and math entries are dropped
                // from all three parallel arrays at once.
                statIds = new int[] { 8, 4, 1, 2, 3, 5 };
                statTitleIds = new int[] { R.string.iq, R.string.speed, R.string.memory, R.string.attention,
                        R.string.flexibility, R.string.problem_solving };
                statColorIds = new int[] { R.color.stats_area_overall, R.color.stats_area_speed, R.color.stats_area_memory,
                        R.color.stats_area_attention, R.color.stats_area_flexibility, R.color.stats_area_problem_solving };
            }
            // For user id "0" no request is made, and the progress bar stays visible.
            if ( !UserManager.getInstance().getUserId().equals("0") ) {
                loadTask = new HistoryLoadTask();
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://games.example/brain0_00/get_history.php?");
                // Setting the listener after the task has started still works. onPostExecute()
                // runs on the main thread, which is busy in this method, so no result can be
                // delivered before the listener is in place.
                loadTask.setListener(loadedPoints -> {
                    if (loadedPoints != null && !loadedPoints.isEmpty() ) {
                        StatsHistoryFragment.this.points = loadedPoints;
                        ConfigManager.getInstance().setHistoryPoints(StatsHistoryFragment.this.points);
                        showHistory();
                    } else {
                        showError();
                    }
                });
            }
        }
    }

    /**
     * Runs for CLEAR_STATS from the tab host. It empties the list and detaches the listener so
     * that a load still in flight cannot refill it; the task keeps running, and points and
     * needsRefresh are unchanged.
     */
    @Override
    public void onMusicToggled(boolean isEnabled) {
        super.onMusicToggled(isEnabled);
        recyclerView.setAdapter(new StatHistoryAdapter(getContext(), new ArrayList<>()));
        if (loadTask != null) {
            loadTask.setListener(null);
        }
    }

    /**
     * Runs when the host's focus changes, and scrolls back to the first card whenever the list is
     * not gone.
     */
    @Override
    public void onSoundToggled(boolean isEnabled) {
        super.onSoundToggled(isEnabled);
        if ( null != recyclerView && recyclerView.getVisibility() != View.GONE ) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * The tab host calls this when the page is shown. Unsubscribed users see the lock message and
     * a button that opens the subscription screen. Subscribed users trigger reload() only if
     * nothing has been loaded yet or needsRefresh is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (rootView != null) {
            if (!PlayerManager.getInstance().isSubscribed()) {
                // Show not allowed
                rootView.findViewById(R.id.error_message_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.VISIBLE);
                AppTextView lblMessage = rootView.findViewById(R.id.not_subscribed_popup_label);
                lblMessage.setText(getBaseActivity().getText(R.string.history_not_allowed));
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                rootView.findViewById(R.id.not_subscribed_popup_btn).setOnClickListener(v ->
                        getBaseActivity().getSubscriptionHelper().showSubscription("HistoryLocked"));
            } else if (points == null || points.isEmpty() || needsRefresh) {
                reload();
            }
        }
    }

    /**
     * historyTabShown tells whether this page is the selected tab, and hasHistoryAccess is the
     * event's Boolean data. On the shown, visible page with access, a refresh is forced through
     * onBackPressed(); if the page is shown without access, nothing changes. Otherwise the list is
     * hidden if visible, and a refresh is flagged for the next show.
     */
    @Override
    public void onToggleOptions(boolean historyTabShown, boolean hasHistoryAccess) {
        super.onToggleOptions(historyTabShown, hasHistoryAccess);
        if (historyTabShown && isActive() && isVisible() ) {
            if (hasHistoryAccess) {
                needsRefresh = true;
                onBackPressed();
            }
        } else {
            if (isActive() && isVisible() ) {
                recyclerView.setVisibility(View.GONE);
            }
            needsRefresh = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parentView, @Nullable Bundle savedInstanceState) { // Inflate the XML layout of the fragment holding the RecyclerView.
        rootView = inflater.inflate(R.layout.fragment_stats_history, parentView, false);
        bindViews(rootView);
        // Tablets get horizontal padding of a tenth of baseScale on each side, which
        // buildDrawPoints() also subtracts from the graph width; phones get none.
        int margin = AppConstants.baseScale * (getResources().getBoolean(R.bool.not_tablet) ? 0 : 10) / 100;
        recyclerView.setPadding(margin, getResources().getDimensionPixelOffset(R.dimen.on_stat_card_bottom_margin), margin, getResources().getDimensionPixelOffset(R.dimen.on_stat_card_top_margin));
        rootView.findViewById(R.id.not_subscribed_container).setPadding(margin, 0, margin, 0);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaching the listener keeps a late result from calling back into a destroyed fragment.
        if (loadTask != null) {
            loadTask.setListener(null);
        }

        super.onDestroy();
    }

    /**
     * The class is static, so it holds no hidden reference to the fragment. Its only link back is
     * the listener, which the fragment clears.
     */
    private static class HistoryLoadTask extends AsyncTask<String, Void, ArrayList<Point>> {
        private OnHistoryLoadedListener listener;

        @Override
        protected ArrayList<Point> doInBackground(String... urls) {
            PointListLoader loader = new PointListLoader(urls[0]);
            return loader.loadPoints();
        }

        @Override
        protected void onPostExecute(ArrayList<Point> result) {
            super.onPostExecute(result);

            if (listener != null) {
                listener.onLoaded(result);
            }
        }

        public interface OnHistoryLoadedListener {
            void onLoaded(ArrayList<Point> loadedPoints);
        }

        void setListener(OnHistoryLoadedListener listener) {
            this.listener = listener;
        }
    }
}
