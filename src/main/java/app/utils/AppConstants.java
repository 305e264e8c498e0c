/*
 * Holds app-wide static values: fixed tables such as country codes, store product ids and skill
 * names, the design size that asset scaling divides by, and several mutable counters and settings.
 * Most fields are public and non-final, so any class can reassign them and every later reader in
 * the process then sees the new value.
 */
package app.utils;

public final class AppConstants {
  public static int defaultLimit = 3;
  /**
   * Rating points a game loses while it has none of its expected plays (see
   * PlayerManager.getGameRating), when the config gives no level decrement.
   */
  public static final int DEFAULT_LEVEL_DECREMENT = 100;

  /**
   * Thirty-two two-letter country codes in ISO 3166-1 alpha-2 form, where GB stands for the United
   * Kingdom.
   */
  public static final String[] europeanCountryCodes = {
    "AT", "BE", "HR", "BG", "CY",
    "CH", "CZ", "DE", "DK", "EE", "FI", "FR", "GR", "HU", "IE", "IS", "LI",
    "IT", "LV", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI",
    "ES", "SE", "GB"
  };


  /**
   * Reference screen size in pixels. AssetSizer divides an asset's scaled pixel width by
   * designWidth, so a 750-pixel-wide asset at baseScale 1 comes out at width 1 before its other
   * factors apply.
   */
  public static float designWidth = 750;
  public static float designHeight = 1334;
  /**
   * AssetSizer multiplies each asset's pixel width by this, so it scales both sizes that method
   * returns; at 0 both come out as 0.
   */
  public static int baseScale = 0;

  public static int debugFlags = 0;

  /**
   * Height the score and stats history graphs are laid out against.
   */
  public static final int RESULTS_GRAPH_HEIGHT = 700;


  public static int requestCode = 23211;


  public static int retryCount = 0;

  public static int initialStep = 1;
  public static long lastSyncTime = 0;

  /**
   * Product ids whose names mark weekly, monthly and yearly periods, listed in that order;
   * lifetimeSkus below holds the three lifetime ones.
   */
  public static final String[] subscriptionSkus =
          new String[] {
                  "com.lordenex.mindpal.weekly",
                  "com.lordenex.mindpal.week_t",

                  "com.lordenex.mindpal.monthly",
                  "com.lordenex.mindpal.month_h",
                  "com.lordenex.mindpal.month_l",

                  "com.lordenex.mindpal.yearly",
                  "com.lordenex.mindpal.year_t",
                  "com.lordenex.mindpal.year_t_h",
                  "com.lordenex.mindpal.year_t_l",
                  "com.lordenex.mindpal.year_h",
                  "com.lordenex.mindpal.year_l"
          };

  public static final String[] lifetimeSkus =
          new String[] {
                  "com.lordenex.mindpal.lifetime",
                  "com.lordenex.mindpal.lifetimeh",
                  "com.lordenex.mindpal.lifetimel"

          };

  public static int maxItems = 20;

  // region Assets Sizing
  public static String scale1x = "1x";
  public static String scale2x = "2x";
  public static String scale3x = "3x";
  // endregion

  public static String taskSwitching = "Task Switching";
  public static String quantitativeReasoning = "Quantitative Reasoning";
  public static String responseInhibition = "Response Inhibition";
  public static String selectiveAttention = "Selective Attention";
  public static String sustainedAttention = "Sustained Attention";
  public static String spatialRecall = "Spatial Recall";
  public static String workingMemory = "Working Memory";
  public static String numericalCalculation = "Numerical Calculation";
  public static String informationProcessing = "Information Processing";
  public static String visualization = "Visualization";
  public static String visualRecognition = "Visual Recognition";
  public static String verbalFluency = "Verbal Fluency";
  public static String planning = "Planning";
  public static String logicalReasoning = "Logical Reasoning";
  public static String vocabulary = "Vocabulary";
  public static String writing = "Writing";
  public static String memoryRecall = "Memory Recall";
  public static String dividedAttention = "Divided Attention";
  public static String problemSolving = "Problem Solving";
  public static String readingComprehension = "Reading Comprehension";
  public static String writingNormal = "Writing Normal";
  public static String spelling = "Spelling";
  public static String communication = "Communication";
  public static String proofreading = "Proofreading";
  public static String grammar = "Grammar";

  /**
   * Share destinations, each carrying the text given to its constructor as label, for example LINK
   * carries "Link"; label is public and non-final.
   */
  public enum ShareTarget {
    FACEBOOK("Facebook"),
    TWITTER("Twitter"),
    WHATSAPP("Whatsapp"),
    VIBER("Viber"),
    GOOGLEPLUS("G+"),
    TELEGRAM("Telegram"),
    SMS("SMS"),
    EMAIL("Email"),
    INSTAGRAM("Instagram"),
    MORE("More"),
    LINK("Link");

    public String label;

    ShareTarget(String tag) {
      this.label = tag;
    }
  }

  /**
   * Size the scrolling background layers are stretched to: the design size by default.
   */
  public static float layerWidth = 750;
  public static float layerHeight = 1334;
}
