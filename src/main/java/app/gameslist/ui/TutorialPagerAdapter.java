/*
 * Feeds a ViewPager with tutorial pages described by a JSONArray holding two parallel arrays, read
 * by page position: index 0 lists image file names and index 1 lists description texts. getCount
 * takes the page count from the file name array alone. instantiateItem inflates a page, fills its
 * text and image and adds it to the container. The root view it returns is the key that
 * isViewFromObject compares by identity and that destroyItem later removes.
 */
package app.gameslist.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.gdx.utils.TextRenderer;

import org.json.JSONArray;
import org.json.JSONException;

import app.databinding.TutorialPagerItemBinding;

public class TutorialPagerAdapter extends PagerAdapter {

  private Context context;
  private JSONArray pages;
  private int levelId;

  /**
   * pages must hold the file name array at index 0 and the description array at index 1; levelId
   * only affects image scaling.
   */
  public TutorialPagerAdapter(Context context, JSONArray pages, int levelId) {
    this.context = context;
    this.pages = pages;
    this.levelId = levelId;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object view) {
      View layout = (View) view;
      // Clears the bitmap of the view with the tutorial image id, when the page has one, before
      // the page leaves the container.
      if (layout.findViewById(R.id.tutorial_page_image) != null) {
        ((ImageView) layout.findViewById(R.id.tutorial_page_image)).setImageBitmap(null);
      }
      parent.removeView(layout);
  }

  @Override
  public int getCount() {
    try {
      // The count comes from the file name array only, so a shorter description array makes later
      // pages fail in instantiateItem; malformed pages make the adapter report zero pages.
      return pages.getJSONArray(0).length();
    } catch (JSONException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
      return 0;
    }
  }

  @Override
  public @NonNull
  Object instantiateItem(@NonNull ViewGroup parent, int position) {
      TutorialPagerItemBinding b = TutorialPagerItemBinding.inflate(LayoutInflater.from(context), parent, false);
      b.rootLayout.setBackgroundResource(R.drawable.tutorials_pager_item_background);

      try {
        // The description is read first, so a missing entry at this position skips all the setup
        // below, yet the bare page is still added and returned.
        String desc = pages.getJSONArray(1).getString(position);
        String filename = pages.getJSONArray(0).getString(position);

        b.titleText.setTextColor(Color.WHITE);
        b.descriptionText.setTextColor(Color.WHITE);

        b.image.getHierarchy().setFadeDuration(500);
        b.image.setAspectRatio(0.52337754F);

        // Only level 14 shows its images at 75% of their laid-out size.
        if (levelId == 14){
          b.image.setScaleX((float)0.75);
          b.image.setScaleY((float)0.75);
        }

        // Image paths are relative to a tutorials folder, e.g. file name step1.png loads
        // tutorials/step1.png.
        b.image.setController(TextRenderer.loadImage(context, "tutorials/" + filename, b.image));
        b.descriptionText.setText(desc);
      } catch (JSONException e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
      }

      parent.addView(b.getRoot());
      return b.getRoot();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

}
