/*
 * Builds the pages of a ViewPager that shows pro features, from a data-binding layout that each
 * page inflates again. The constructor flags and the XMLData config pick the image, its size and
 * scale, whether the text block or a footer text is shown, and which labels fill the title and
 * description. Text from the config wins over the string resources, which are only used when a
 * config label is empty. destroyItem clears the image controller before it removes the page.
 */
package app.gameslist.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.models.XMLData;

import app.databinding.ProFeaturesPagerItemBinding;

public class ProFeaturesPagerAdapter extends PagerAdapter {

    private final Context context;
    private final boolean useWhiteText;
    private final int variant;
    private final boolean hideText;
    private final boolean hideImage;
    private final boolean earlyPro;
    private final boolean boxDeal;
    private final boolean offerPro;
    private final boolean centerLayout;
    private final boolean singlePage;

    /**
     * The four arrays are indexed by page position, and getCount never goes past their length of
     * four, so positions 0 to 3 always stay in range.
     */
    private final int[] imageRes = new int[]{R.drawable.pro_features_1,R.drawable.pro_features_2,R.drawable.pro_features_3,R.drawable.pro_features_4};
    private final int[] imageResWhite = new int[]{R.drawable.pro_features_1_w,R.drawable.pro_features_2_w,R.drawable.pro_features_3_w,R.drawable.pro_features_4_w};
    private final int[] titleRes = new int[]{R.string.prolbl1a,R.string.prolbl2a,R.string.prolbl3a,R.string.prolbl4};
    private final int[] subtitleRes = new int[]{R.string.prolbl1b,R.string.prolbl2b,R.string.prolbl3b,R.string.prolbl4};

    public ProFeaturesPagerAdapter(final Context context, final boolean useWhiteText, final boolean centerLayout,final boolean singlePage,int variant,final boolean hideImage,final boolean earlyPro,final boolean boxDeal,final boolean offerPro,final boolean hideText){
        this.context = context;
        this.useWhiteText = useWhiteText;
        this.centerLayout = centerLayout;
        this.singlePage = singlePage;
        this.variant = variant;
        this.hideImage = hideImage;
        this.earlyPro = earlyPro;
        this.boxDeal = boxDeal;
        this.offerPro = offerPro;
        this.hideText = hideText;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View v = (View) object;
        if(v.findViewById(R.id.pro_features_image) !=  null)
            ((SimpleDraweeView) v.findViewById(R.id.pro_features_image)).setController(null);
        container.removeView(v);
    }

    /**
     * A single page when singlePage is set, and otherwise one page for each of the four feature
     * images.
     */
    @Override
    public int getCount() {
        if(singlePage)
            return 1;
        return imageRes.length;
    }

    /**
     * instantiateItem returns the page's root view as its key object, so checking identity is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    /**
     * The steps run in order, and later ones override earlier ones. First come the base image and
     * the centred sizing, then the default visibility and scale, then the vertical-options sizing,
     * hiding the image, and the box-deal override. The per-page text, which may change the image
     * again, comes next, and the colours and tablet padding come last.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ProFeaturesPagerItemBinding binding = ProFeaturesPagerItemBinding.inflate(LayoutInflater.from(context),container,false);
        // The useWhiteText flag chooses between the two image arrays for this position.
        binding.image.setActualImageResource(useWhiteText ? imageRes[position] : imageResWhite[position]);
        final XMLData configData = ConfigManager.getInstance().getXmlData();

        // In the centred layout the image takes 80% of the height and the divider guideline moves
        // to 20%.
        if(centerLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) binding.getRoot();
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.constrainPercentHeight(binding.image.getId(),0.8f);
            set.applyTo(constraintLayout);
            ConstraintLayout.LayoutParams param = ((ConstraintLayout.LayoutParams) binding.divider.getLayoutParams());
            param.guidePercent =0.2f;
            binding.divider.setLayoutParams(param);
        }

        // Default state: the footer text is hidden, the text container is shown and the image is
        // at normal scale. The box-deal branch may swap the footer and container.
        binding.footerText.setVisibility(View.GONE);
        binding.container.setVisibility(View.VISIBLE);
        binding.image.setScaleX(1f);
        binding.image.setScaleY(1f);

        // Only runs when the config's vertical options value is 1, the variant is above 0 and
        // neither hide flag is set. The image height is then capped at 50% and the image is scaled
        // up 1.4 times, or 1.6 times for variant 2.
        if(configData.getVerticalOptions() == 1 && variant > 0 && !hideImage && !hideText) {
            ConstraintLayout constraintLayout = (ConstraintLayout) binding.getRoot();
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.constrainPercentHeight(binding.image.getId(), 0.5f);
            set.applyTo(constraintLayout);
            binding.image.setScaleX(1.4f);
            binding.image.setScaleY(1.4f);
            if (variant == 2) {
                binding.image.setScaleX(1.6f);
                binding.image.setScaleY(1.6f);
            }
        }
        if(hideImage){
            binding.image.setVisibility(View.GONE);
        }

        // Box deal replaces the image with a fixed aspect ratio of 1.13 and moves the guideline to
        // 28%. It also hides the text container and shows the config's box title as footer text
        // instead.
        if(boxDeal) {
            binding.image.setActualImageResource(R.drawable.box_deal);
            binding.image.setAspectRatio(1.13f);

            ConstraintLayout constraintLayout = (ConstraintLayout) binding.divider.getParent();
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.setGuidelinePercent(binding.divider.getId(), 0.28f);
            set.applyTo(constraintLayout);

            binding.container.setVisibility(View.GONE);
            binding.footerText.setVisibility(View.VISIBLE);

            String text = configData.getBoxProTitle();

            binding.footerText.setText(text);
        }

        // Page 0 checks earlyPro first, then offerPro, and falls back to the standard labels. The
        // offer branch is skipped during a box deal so the box image stays.
        switch(position){
            case 0:
                if(earlyPro) {
                    bindText(position, binding, configData.getEarlyproLbl1a(), configData.getEarlyproLbl1b());
                }else if(offerPro && ! boxDeal){
                    // An offer image value of 1 or 2 picks an image and its aspect ratio, 1.6 or
                    // 1.8. Any other value keeps the image already set.
                    if(configData.getOfferProImage() == 1){
                        binding.image.setActualImageResource(R.drawable.pro_offer_koala);
                        binding.image.setAspectRatio(1.6f);
                    }else if(configData.getOfferProImage() == 2){
                        binding.image.setActualImageResource(R.drawable.pro_offer_clean);
                        binding.image.setAspectRatio(1.8f);
                    }

                    bindText(position, binding, configData.getOfferproLbl1a(), configData.getOfferproLbl1b());
                }else{
                    bindText(position, binding, configData.getProLbl1a(), configData.getProLbl1b());
                }
                break;

            case 1:
                bindText(position, binding, configData.getProLbl2a(), configData.getProLbl2b());
                break;

            case 2:
                bindText(position, binding, configData.getProLbl3a(), configData.getProLbl3b());

                break;

            case 3:
                bindText(position, binding, configData.getProLbl4(), configData.getProLbl4b());
                break;
        }

        // White text on both labels when useWhiteText is set, and otherwise dark gray for the
        // description and gray for the title.
        binding.descriptionText.setTextColor(ContextCompat.getColor(context,useWhiteText ? R.color.colorWhite : R.color.colorDarkGrayText));
        binding.titleText.setTextColor(ContextCompat.getColor(context,!useWhiteText ? R.color.colorGrayText : R.color.colorWhite ));

        final Resources res = binding.descriptionText.getContext().getResources();
        final boolean isTablet = !res.getBoolean(R.bool.not_tablet);
        if(isTablet) {
            // On tablets the title gets horizontal padding of three times
            // activity_horizontal_margin on each side.
            binding.titleText.setPadding(res.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 3, 0, res.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 3, 0);
        }
        container.addView(binding.getRoot());
        return binding.getRoot();
    }


    /**
     * A null or empty config label falls back to the string resource for the same position. desc
     * falls back to titleRes and title to subtitleRes.
     */
    private void bindText(final int position, final ProFeaturesPagerItemBinding binding, final String desc, final String title){
        if(desc == null || desc.isEmpty()){
            binding.descriptionText.setText(titleRes[position]);
        }else{
            binding.descriptionText.setText(desc);
        }

        if(title == null || title.isEmpty()){
            binding.titleText.setText(subtitleRes[position]);
        }else{
            binding.titleText.setText(title);
        }
    }
}
