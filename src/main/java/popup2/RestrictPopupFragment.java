/*
 * Fills the body of a popup hosted inside a PopupFragment: the factories store title, text, image
 * and colour-filter ids in the arguments, and onCreateView sizes the title, image and label
 * relative to the parent's container width. Starting from the parent's contentHeight, each layout
 * step adds the heights and margins it sets, and a one-time layout listener later adds the label's
 * measured height. The fragment must be a child of a PopupFragment, since onCreateView casts its
 * parent to read the container view, params and height.
 */
package popup2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lordenex.mindpal.R;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.views.custom.AppTextView;

import popup.PopupFragment;

public class RestrictPopupFragment extends Fragment {
    AppTextView popupLabel;
    ImageView popupImage;
    AppTextView alertTitle;
    View rootView;
    int contentHeight = 0;
    private View bottomView;
    private FrameLayout.LayoutParams frameParams;
    private boolean heightMeasured=false;


    /**
     * Locked-game popup whose icon is drawn through a transparent colour filter.
     */
    public static RestrictPopupFragment newLockedInstance(){
        return withTitleAndMessage(R.string.locked_game,R.string.games_not_allowed, R.drawable.popup_icon_locked, R.color.colorTransparent);
    }
    /**
     * A title id of -1 makes layoutTitle hide the title view.
     */
    public static RestrictPopupFragment withMessage( int textId, int imageId,int imageColor) {
        return withTitleAndMessage(-1,textId,imageId,imageColor);
    }

    /**
     * Every popup is built here; the argument keys must match those read back in the layout
     * methods.
     */
    public static RestrictPopupFragment withTitleAndMessage( int titleId, int textId, int imageId,int imageColor) {
        Bundle args = new Bundle();
        args.putInt("title", titleId);
        args.putInt("text", textId);
        args.putInt("image", imageId);
        args.putInt("imageColorFilter", imageColor);
        RestrictPopupFragment fragment = new RestrictPopupFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The image is square at half the frame width by default; a 600-wide frame gives 300 by 300,
     * koala_cry gives 270 by 342 with a 60 top margin, and letters_icon stretches to 600 wide but
     * stays 300 tall.
     */
    private void layoutImage(){
        popupImage = rootView.findViewById(R.id.popup_image);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupImage.getLayoutParams();
        layoutParams.width= frameParams.width*50/100;
        layoutParams.height= layoutParams.width;
        int image=getArguments().getInt("image");
        if(image==R.drawable.koala_cry){
            layoutParams.topMargin= frameParams.width/10;
            layoutParams.width= frameParams.width*45/100;
            layoutParams.height= frameParams.width*57/100;
        }
        if(image==R.drawable.letters_icon){
            layoutParams.width=frameParams.width;
        }
        popupImage.setImageResource(image);
        // The colour-filter argument is a colour resource id, resolved to a colour value through
        // ContextCompat.
        popupImage.setColorFilter(ContextCompat.getColor(getContext(),getArguments().getInt("imageColorFilter")));
        contentHeight=contentHeight+layoutParams.height+layoutParams.bottomMargin+layoutParams.topMargin;
        popupImage.setLayoutParams(layoutParams);
    }

    private void layoutLabel(){
        popupLabel = rootView.findViewById(R.id.popup_label);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupLabel.getLayoutParams();
        if(getArguments().getInt("image")==R.drawable.koala_cry){
            layoutParams.topMargin= frameParams.width/15;
        }

        // Side margins are a fifteenth of the frame width, 40 on a 600-wide frame.
        layoutParams.rightMargin= frameParams.width/15;
        layoutParams.leftMargin= frameParams.width/15;

        // Ids 15, 17 and 18 take their text from the config manager
        int text=getArguments().getInt("text");
        if(text==15){
            popupLabel.setText(ConfigManager.getInstance().getData().getProNagPopupString());
        }else if(text==17){
            popupLabel.setText(ConfigManager.getInstance().getData().getOfferPopupMsg());
        }else if(text==18){
            popupLabel.setText(ConfigManager.getInstance().getData().getProNagPopupOfferString());
        }else{
            popupLabel.setText(text);
        }
        contentHeight=contentHeight+layoutParams.height+layoutParams.bottomMargin+layoutParams.topMargin;
        popupLabel.setLayoutParams(layoutParams);
    }

    private void layoutTitle(){
        alertTitle = rootView.findViewById(R.id.alert_title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) alertTitle.getLayoutParams();
        // The title is pulled up by a twenty-fourth of the frame width, and the same amount is
        // taken off its contribution to contentHeight.
        int padding=frameParams.width/24;
        titleParams.topMargin=titleParams.topMargin-padding;
        int title=getArguments().getInt("title");
        // Only a shown title adds to contentHeight; -1 hides it with GONE, so it takes no space.
        if(title!=-1){
            alertTitle.setVisibility(View.VISIBLE);
            if(title==15){
                alertTitle.setText(ConfigManager.getInstance().getData().getProNagPopupTitle());
            }else if(title==17){
                alertTitle.setText(ConfigManager.getInstance().getData().getOfferPopupTitle());
            }else if(title==18){
                alertTitle.setText(ConfigManager.getInstance().getData().getProNagPopupOfferTitle());
            }else{
                alertTitle.setText(title);
            }
            contentHeight=contentHeight+ titleParams.height-padding;
        }else {
            alertTitle.setVisibility(View.GONE);
        }

        alertTitle.setLayoutParams(titleParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.popup_view_restrict, container, false);
        bottomView=((PopupFragment)getParentFragment()).containerView;
        frameParams=((PopupFragment)getParentFragment()).containerParams;
        contentHeight=((PopupFragment)getParentFragment()).contentHeight;
        // All three layout steps must run here, because the invalidate calls below use the views
        // they look up and the frame params read above.
        layoutTitle();
        layoutImage();
        layoutLabel();

        popupImage.invalidate();
        popupLabel.invalidate();
        rootView.invalidate();
        bottomView.invalidate();

        popupLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // onGlobalLayout fires on every layout pass, so the flag keeps the label's height
                // from being added more than once; the extra is 10 dp rounded, e.g. 20.5 at
                // density 2, and the int compound assignment drops the fraction.
                if(!heightMeasured) {
                    contentHeight += popupLabel.getMeasuredHeight() + (getResources().getDisplayMetrics().density * 10 + 0.5f);
                    heightMeasured=true;
                }
            }
        });


        return rootView;
    }
}
