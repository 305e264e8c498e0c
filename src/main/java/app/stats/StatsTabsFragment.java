/*
 * Holds a two-page tab strip with the performance and history pages, and relays bus events and
 * host callbacks to those pages. The page order depends on layout direction, and the pager adapter
 * records the fragment instances the fragment manager actually attaches, so later calls reach live
 * pages. It registers for UPDATE_STATS_LAYER and CLEAR_STATS in onCreate() and unregisters in
 * onDestroy(), forwarding each event to every page together with whether that page is the selected
 * tab. Selecting a tab or finishing layout calls the page's onBackPressed(), which the history
 * page treats as its show hook.
 */
package app.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lordenex.mindpal.R;
import com.google.android.material.tabs.TabLayout;
import com.alrilin.android.managers.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import app.databinding.TabbedStatsBinding;
import app.font.DeviceFlags;
import app.utils.EventBus;
import ui.fragments.InsetFragment;
import ui.fragments.OptionsFragment;

/**
 * Hosts the performance and history tabs of the statistics screen.
 */
public class StatsTabsFragment extends InsetFragment implements EventBus.Listener<Object> {

    /**
     * Set in onCreateView(); onEvent(), onFocusChanged() and onSystemInsets() read it.
     */
    private TabbedStatsBinding binding;
    private StatsPagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here lasts until onDestroy(), so events can arrive while no view exists;
        // onEvent() checks pagerAdapter for that case.
        EventBus.getInstance().register(EventBus.BusEvent.UPDATE_STATS_LAYER, this);
        EventBus.getInstance().register(EventBus.BusEvent.CLEAR_STATS, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TabbedStatsBinding.inflate(inflater, container, false);
        pagerAdapter = new StatsPagerAdapter(getChildFragmentManager());
        // In right-to-left layouts performance is page 0; otherwise history is page 0.
        if (DeviceFlags.isRtl) {
            pagerAdapter.addPage(StatsFragment.newInstance(), getString(R.string.performance));
            pagerAdapter.addPage(StatsHistoryFragment.newInstance(), getString(R.string.history));
        } else {
            pagerAdapter.addPage(StatsHistoryFragment.newInstance(), getString(R.string.history));
            pagerAdapter.addPage(StatsFragment.newInstance(), getString(R.string.performance));
        }
        binding.pager.setAdapter(pagerAdapter);
        binding.tabs.setupWithViewPager(binding.pager);
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Calls the page's onBackPressed() as its show hook before logging which tab was
                // opened.
                pagerAdapter.getItem(tab.getPosition()).onBackPressed();

                if (pagerAdapter.getItem(tab.getPosition()) instanceof StatsHistoryFragment) {
                    AnalyticsTracker.getInstance().logMappedEvent("OpenUserHistoryTab");
                } else {
                    AnalyticsTracker.getInstance().logMappedEvent("OpenUserStatsTab");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // the performance tab is selected at the start
        if (!DeviceFlags.isRtl) {
            // In left-to-right order performance is at index 1. In right-to-left order it is
            // already index 0, the pager's default.
            binding.pager.setCurrentItem(1);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unregister(EventBus.BusEvent.UPDATE_STATS_LAYER, this);
        EventBus.getInstance().unregister(EventBus.BusEvent.CLEAR_STATS, this);
    }

    /**
     * Immutable pair of a page fragment and its tab title; instantiateItem() replaces an entry
     * instead of changing it.
     */
    private static class PageEntry {
        private final OptionsFragment fragment;
        private final String title;

        PageEntry(OptionsFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        OptionsFragment getFragment() {
            return fragment;
        }

        String getTitle() {
            return title;
        }
    }

    private static class StatsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Positions follow insertion order from addPage().
         */
        private final List<PageEntry> entries = new ArrayList<>();

        private StatsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addPage(OptionsFragment fragment, String title) {
            entries.add(new PageEntry(fragment, title));
        }

        @NonNull
        @Override
        public OptionsFragment getItem(int position) {
            return entries.get(position).getFragment();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The fragment manager may hand back a restored page; keep that instance for the position.
            OptionsFragment fragment = (OptionsFragment) super.instantiateItem(container, position);
            // Without this, getItem() would keep returning the instance built in onCreateView().
            // After a restore that instance is never attached, so forwarded events would reach a
            // fragment with no view.
            entries.set(position, new PageEntry(fragment, entries.get(position).getTitle()));
            return fragment;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return entries.get(position).getTitle();
        }
    }

    public static StatsTabsFragment newInstance() {
        return new StatsTabsFragment();
    }

    @Override
    public void onEvent(EventBus.BusEvent event, Object data) {
        // CLEAR_STATS reaches the pages through onMusicToggled(), passing whether each page is the
        // selected one.
        if (event == EventBus.BusEvent.CLEAR_STATS) {
            if ( pagerAdapter != null )
            {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    OptionsFragment ofrag = pagerAdapter.getItem(i);
                    ofrag.onMusicToggled(i == binding.tabs.getSelectedTabPosition());
                }
            }
        } else if (event == EventBus.BusEvent.UPDATE_STATS_LAYER) {
            if ( pagerAdapter != null )
            {
                // UPDATE_STATS_LAYER goes through onToggleOptions(); any data other than a Boolean
                // true counts as no history access.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    OptionsFragment ofrag = pagerAdapter.getItem(i);
                    ofrag.onToggleOptions(i == binding.tabs.getSelectedTabPosition(), data instanceof Boolean && (Boolean) data);
                }
            }
        }
    }

    @Override
    public void onFocusChanged(boolean focused) {
        super.onFocusChanged(focused);

        // Relies on onCreateView() having built the adapter. The selected page gets the focus flag
        // through onSoundToggled(), and the app bar is expanded again.
        pagerAdapter.getItem(binding.tabs.getSelectedTabPosition()).onSoundToggled(focused);
        binding.appBar.setExpanded(true);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();

        // Re-runs the selected page's show hook once layout is ready, provided the view has been
        // created.
        if (pagerAdapter != null && binding != null) {
            if (pagerAdapter.getCount() > binding.tabs.getSelectedTabPosition()) {
                pagerAdapter.getItem(binding.tabs.getSelectedTabPosition()).onBackPressed();
            }
        }
    }

    @Override
    public void onSystemInsets(int topHeight) {
        super.onSystemInsets(topHeight);
        // Pads the root by the system top inset so that the tabs sit below it.
        binding.getRoot().setPaddingRelative(0, topHeight, 0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
