/*
 * Feeds a RecyclerView with the game list from SoundManager2, where each entry is either an
 * Integer (a game row) or a String (a section title). Users who are not pro see an extra header
 * row at the top, and every user sees a footer row at the end, so every position is shifted by
 * that header before indexing the list. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder sends it to one of the bind helpers.
 * reloadItems must be called after the list changes so the counts and offsets match again.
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
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

import java.util.ArrayList;

import app.utils.AppConstants;
import holders.GameItemHolder;

public class GamesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final int VIEW_ITEM_HEADER = 0;
    private static final int VIEW_ITEM_FOOTER = 1;
    private static final int VIEW_ITEM_GAME= 2;
    private static final int VIEW_ITEM_TODAY_GAMES= 3;
    private static final int VIEW_ITEM_AREA_GAMES = 4;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The list from SoundManager2.getGameItems. It holds Integer entries for game rows and String
     * entries for section titles, because bindGameItem and bindSeparatorItem cast to those types.
     */
    private ArrayList<Object> items;
    /**
     * True when the not_tablet resource is false. It picks the header and footer heights.
     */
    private final boolean isTablet;
    /**
     * True only when the config value getHideLockOverlay is exactly 1. It is passed on to every
     * game row.
     */
    private final boolean hideLockOverlay;
    /**
     * May be null until setListener is called. The adapter never calls it itself and only hands it
     * to GameItemHolder.bind.
     */
    private OnItemActionListener listener;

    public GamesListAdapter(final Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = SoundManager2.getInstance().getGameItems();
        isTablet = !context.getResources().getBoolean(R.bool.not_tablet);
        hideLockOverlay = ConfigManager.getInstance().getXmlData().getHideLockOverlay() == 1;
    }

    public void setListener(OnItemActionListener listener){
        this.listener = listener;
    }

    /**
     * Fetches the list again and redraws every row, so getItemCount and the position offsets work
     * from the new list.
     */
    public void reloadItems(){
        this.items = SoundManager2.getInstance().getGameItems();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // one extra row for the footer, and another for the header when it is shown
        return this.items.size() + (PlayerManager.getInstance().isPro() ? 1 : 2);
    }

    /**
     * Works out the row kind from isPro, the position and the list entry. Example with a non-pro
     * user and 5 items: position 0 is the header, position 6 is the footer, and positions 1 to 5
     * read items 0 to 4. With a pro user, position 5 is the footer and position n reads item n.
     */
    @Override
    public int getItemViewType(int position) {
        // Turns the adapter position into a list index by removing the header slot for non-pro
        // users. It is only used after the header and footer checks have returned.
        int pos  = position - (PlayerManager.getInstance().isPro() ? 0 : 1);
        if(!PlayerManager.getInstance().isPro()) {
            if (position == 0)
                return VIEW_ITEM_HEADER;
            if (position == this.items.size() + 1)
                return VIEW_ITEM_FOOTER;

            // An Integer equal to 300 gets its own row kind, any other Integer is a plain game
            // row, and any other type is shown as a section title.
            if(this.items.get(pos) instanceof  Integer){
                if(this.items.get(pos).equals(300)){
                    return VIEW_ITEM_TODAY_GAMES;
                }
                return VIEW_ITEM_GAME;
            }
            return VIEW_ITEM_AREA_GAMES;
        }

        if (position == this.items.size())
            return VIEW_ITEM_FOOTER;

        if(this.items.get(pos) instanceof  Integer){
            if(this.items.get(pos).equals(300)){
                return VIEW_ITEM_TODAY_GAMES;
            }
            return VIEW_ITEM_GAME;
        }
        return VIEW_ITEM_AREA_GAMES;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both game row kinds fall to the default branch, since each uses a GameItemHolder.
        int t = getItemViewType(position);
        switch (t) {
            case VIEW_ITEM_HEADER:
                bindHeaderItem((HeaderHolder) holder);
                break;
            case VIEW_ITEM_FOOTER:
                bindFooterItem((FooterHolder) holder);
                break;
            case VIEW_ITEM_AREA_GAMES:
                bindSeparatorItem((SeparatorHolder) holder,position);
                break;
            default:
                bindGameItem((GameItemHolder) holder,position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        // The two game row kinds use the same layout, and the view type passed to GameItemHolder
        // is what tells them apart.
        switch (viewType) {
            case VIEW_ITEM_FOOTER:
                v = inflater.inflate(R.layout.games_list_footer,parent,false);
                holder = new FooterHolder(v);
                break;
            case VIEW_ITEM_TODAY_GAMES:
                v = inflater.inflate(R.layout.games_list_item,parent,false);
                holder = new GameItemHolder(v, VIEW_ITEM_TODAY_GAMES);
                break;
            case VIEW_ITEM_AREA_GAMES:
                v = inflater.inflate(R.layout.item_game_area,parent,false);
                holder = new SeparatorHolder(v);
                break;
            case VIEW_ITEM_HEADER:
                v = inflater.inflate(R.layout.games_list_header,parent,false);
                holder = new HeaderHolder(v);
                break;
            default:
                v = inflater.inflate(R.layout.games_list_item,parent,false);
                holder = new GameItemHolder(v, VIEW_ITEM_GAME);
        }
        return holder;
    }

    private void bindHeaderItem(HeaderHolder holder){
        // The header fills the width. Its height is AppConstants.debugFlags / 5 on tablets and
        // (debugFlags * 2) / 8 on phones, for example 1000 gives 200 and 250.
        holder.container.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,isTablet ? AppConstants.debugFlags / 5 : ((AppConstants.debugFlags *2)/8)));
        // Tapping the header button opens the pro screen through the application object, with
        // "GamesList" as the label.
        holder.button.setOnClickListener((v)->{
            ((AlrilinApplication)context.getApplicationContext()).openProScreen("GamesList");
        });
    }

    /**
     * The footer height is AppConstants.debugFlags / 5 on phones and / 6 on tablets. On tablets
     * the first child is also stretched to fill the footer, so the footer layout must have at
     * least one child.
     */
    private void bindFooterItem(FooterHolder holder){
        ConstraintLayout.LayoutParams p;
        p = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,AppConstants.debugFlags / 5);
        if(isTablet){
            p = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,AppConstants.debugFlags / 6);
            ConstraintLayout.LayoutParams p1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
            holder.container.getChildAt(0).setLayoutParams(p1);
        }
        holder.container.setLayoutParams(p);
    }

    /**
     * The holder gets the list index rather than the adapter position, so any listener callbacks
     * it makes use list indexes.
     */
    private void bindGameItem(GameItemHolder holder,int position){
        int  pos  = position - (PlayerManager.getInstance().isPro() ? 0 : 1);
        Integer g = (Integer) this.items.get(pos);
        holder.bind(context,pos, g,hideLockOverlay, listener);
    }

    /**
     * Only reached for entries that are not Integer, and the cast expects them to be Strings.
     */
    private void bindSeparatorItem(SeparatorHolder holder,int position){
        int  pos  = position - (PlayerManager.getInstance().isPro() ? 0 : 1);
        holder.setTitle((String)items.get(pos));
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder{

        private final ViewGroup container;
        private final AppButton button;
        HeaderHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            button  = itemView.findViewById(R.id.headerBtn);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder{

        private final ViewGroup container;
        private AppTextView footerText;
        FooterHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            footerText = itemView.findViewById(R.id.games_footer_text);
        }
    }

    private static class SeparatorHolder extends RecyclerView.ViewHolder{
        private final AppTextView titleView;
        SeparatorHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.seprator_title);
        }
        public void setTitle(final String title){
            titleView.setText(title);
        }
    }

    /**
     * Receives a list index and an action code from the game rows.
     */
    public interface OnItemActionListener{
      void  onItemAction(int pos,int action);
    }

}
