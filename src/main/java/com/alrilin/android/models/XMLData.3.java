package com.alrilin.android.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;

import app.utils.ConfigDefaults;

/**
 * Holds remote config values, mostly 0/1 int flags plus texts and ids. Several getters replace the
 * stored value in debuggable builds, so a debug run does not reflect the configured value for
 * those fields.
 */
@SuppressWarnings("unused")
public class XMLData implements Parcelable {

    /**
     * Fields with an initializer keep that value until it is overwritten. Fields without one start
     * at 0, 0f or null, so their String getters can return null, while the initialized Strings
     * start as "".
     */
    private int     forceFbLogin                            = 0;
    private int     forceOnStart                            = 0;
    private int     forceTwitterPopup                       = 0;
    /**
     * Both Branch session flags default to 1, so they stay on unless the value is explicitly set
     * to 0.
     */
    private int     initBranchSessionStartup                = 1;
    private int     initBranchSessionLaunch                 = 1;
    private int     hideNewAreas                            = 0;
    /**
     * Defaults to 1, unlike most other hide flags, so this one is hidden unless set to 0.
     */
    private int     hideEmail                               = 1;
    private int     forceInitialGames                       = 0;
    private String  initialGames                            = "";
    int             hideLockOverlay                         = 0;
    int             forceTopGames                           = 0;
    int             forceProPopup                           = 0;
    /**
     * These four defaults come from ConfigDefaults.ConfigValues rather than literals. Changing
     * them there changes what this class reports before any config value is applied.
     */
    int             extraGame                               = ConfigDefaults.ConfigValues.defaultExtraGame;
    int             forceExtraGame                          = ConfigDefaults.ConfigValues.defaultForceExtraGame;
    String          giftReward                              = "";
    String          giftBtn                                 = "";
    int             extraWorkout                            = ConfigDefaults.ConfigValues.defaultExtraWorkout;
    int             forceRetry                              = 0;
    int             hideStatsIntro                          = ConfigDefaults.ConfigValues.defaultHideStatsIntro;
    int             firstDayPush                            = 0;
    int             firstDayPushDelay                       = 0;
    String          firstDayRegMsg                          = "";
    String          firstDayWorkoutMsg                      = "";
    int             enableSwitch                            = 0;
    int             endMode                                 = 0;
    int             hideRetryFirstDay                       = 0;
    int             hideScoreCompare                        = 0;
    int             iconScoreButtons                        = 0;
    int             hideLowComparison                       = 0;
    int             forceAccountOnHold                      = 0;
    /**
     * Starts as "none" rather than "". It is exposed as getFbTokenType, and fbT is exposed as
     * getFbToken, so the getter names differ from the field names.
     */
    String          fbType                                  = "none";
    String          fbT                                     = "";
    int             enableWeekGames                         = 0;
    int             enableWeekGamesForPro                   = 0;
    int             fetchRemoteBlox                         = 0;
    int             hideBloxBanner                          = 0;
    int             hideBloxLinesTutorial                   = 0;
    int             hideTutorialSideBlox                    = 0;
    int             hideDelete                              = 0;
    int             hidePushAllowBtn                        = 0;
    int             fixedBottomBar                          = 0;
    int             hideTopEventButton                      = 0;
    int             hideBloxEventBanner                     = 0;
    /**
     * Used when no hour is supplied; getEventAlarmHour returns the stored value as-is, with no
     * range check.
     */
    int             eventAlarmHour                          = 18;
    String          eventStartPush                          = "";
    String          eventMediumPush                         = "";
    String          eventEndPush                            = "";
    String          eventStartPushMsg                       = "";
    String          eventMediumPushMsg                      = "";
    String          eventEndPushMsg                         = "";
    int             forceFetchRemoteEvents                  = 0;
    int             hideMonthly                             = 0;
    int             hideYearly                              = 0;
    int             hideLifetime                            = 0;
    int             hideMonthlyInOffer                      = 0;
    int             hideYearlyInOffer                       = 0;
    int             hideLifetimeInOffer                     = 0;
    int             hideMonthlyInEarlyPro                   = 0;
    int             hideYearlyInEarlyPro                    = 0;
    int             hideLifetimeInEarlyPro                  = 0;
    String          giftBoxTitle                            = "";
    String          giftBoxSubtitle                         = "";
    int             firstDayEndMode                         = 0;
    String          firstDayEndButton                       = "";
    private int     forceUpdate;
    private String  gameBannerId;
    private String  fbInterId;
    private String  fbInterIdLaunch;
    private String  fbInterIdForeground;
    private String  fbInterIdScore;
    private int     gameBanner;
    private int     fbadFallback;
    private int     flurryFallback;
    private int     instaDeal;
    private String  inappDesc;
    private int     forceTodayReminder;
    private int     gameIntroAdMode;
    private int     interAdmobLaunch;
    private int     interChartboostLaunch;
    private int     interMopubLaunch;
    private int     interRevmobLaunch;
    private int     interAdmobScore;
    private int     interChartboostScore;
    private int     interFbLaunch;
    private int     interFbForeground;
    private int     interAdmobForeground;
    private int     interChartboostForeground;
    private int     interRevmobForeground;
    private int     interMopubForeground;
    private String  gameIntroAd;
    private int     hidePrivacy;
    private int     hideEnglishFocus;
    private int     hideScience;
    private int     freeScreen;
    private int     hideExpiry;
    private int     grayNote;
    private int     fbFallback;
    private int     fbRequest;
    private int     fbCheck;
    private int     fbValidate;
    private int     fbFilter;
    private int     followFallback;
    private String  fbMsg;
    private String  fbReward;
    private String  fbBtn;
    private String  fbShareReward;
    private String  fbShareBtn;
    private String  followReward;
    private String  instagramReward;
    private String  instagramBtn;
    private int     enableReferrals;
    private int     fastVideoFallback;
    int             enableTimerOffer;
    private int     firstDayOffer;
    private int     evenDayOfferType;
    private String  evenOfferMsg;
    private int     enableOfferMonth;
    private int     enableOfferYear;
    int             forceOffer;
    private int     forceOfferType;
    private int     forceYearDiscountInOddDaysOnly;
    /**
     * The three price factors have no initializer, so they read 0f until a value is assigned.
     */
    float           highMonthPriceFactor;
    float           highYearPriceFactor;
    float           highLifetimePriceFactor;
    private int     genericOfferPopup;
    private int     genericOfferPercent;
    private int     interForeground;
    private String  foregroundAd;
    private int     interLaunch;
    int             extraMemoryTrials;
    int             extraPuzzleTrials;
    int             extraWordTrials;
    String          endButton;
    int             forceLanguageGames;
    int             forceProblemSolvingGames;
    int             forceAttentionGames;
    int             forceTwoLanguageGames;
    int             hideAudio;
    int             helpTutorial;
    int             helpTutorialDay;
    int             increaseFourLettersCorrectTime;
    int             forceLogout;
    int             hardDef;
    int             interMaxLaunch;
    int             interMaxForeground;
    int             forceDataBeforePro;
    int             iapTrialMultiplier;
    int             iapQualifiedTrialMultiplier;
    int             iapPaidTrialMultiplier;

    // Parses the comma-separated day list; entries that fail to parse stay 0.
    @SuppressWarnings("ConstantConditions")
    @JsonIgnore
    public int[] getLocalOffersDaysArray() {
        // @JsonIgnore keeps this derived array from being a Jackson property of its own, so only
        // the raw localOffersDays string is written or read. A null string yields an empty array.
        // An empty string yields [0] plus one recorded exception, because "".split(",") returns
        // one empty element.
        if (localOffersDays != null) {
            // The length is the split count, and split drops trailing empty entries: "3,7," gives
            // length 2. A leading empty entry is kept: ",3" gives [0, 3].
            int[]  integers = new int[localOffersDays.split(",").length];
            int counter = 0;
            // This splits the same string a second time. Since the input is unchanged, it yields
            // the same number of entries, so counter never runs past the array sized above.
            for (String value : localOffersDays.split(",")) {
                try {
                    // parseInt does not trim spaces, so "3, 7" gives [3, 0]. Values outside the
                    // int range also fail and stay 0.
                    integers[counter] = Integer.parseInt(value);
                } catch (Exception e) {
                    // Every bad entry is reported to Crashlytics as a non-fatal exception, so a
                    // malformed list produces one report per bad entry on each call.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // The counter advances even after a failure, so each result keeps the position of
                // its entry: "3,x,7" gives [3, 0, 7], not [3, 7].
                counter ++;
            }
            return integers;
        } else {
            return new int[0];
        }
    }

    public int     getEnableOfferMonth()                    { return enableOfferMonth;                }
    public int     getEnableOfferYear()                     { return enableOfferYear;                 }
    public int     getEnableReferrals()                     { return enableReferrals;                 }
    /**
     * Debuggable builds always report 1 here, whatever the configured value.
     */
    public int     getEnableSwitch()                        { return  AlrilinApplication.isDebuggable() ? 1 : enableSwitch;         }
    public int     getEnableTimerOffer()                    { return enableTimerOffer;                }
    public int     getEnableWeekGames()                     { return enableWeekGames;                 }
    public int     getEnableWeekGamesForPro()               { return enableWeekGamesForPro;           }
    public String  getEndButton()                           { return endButton;                       }
    public int     getEndMode()                             { return endMode;                         }
    public int     getEvenDayOfferType()                    { return evenDayOfferType;                }
    public String  getEvenOfferMsg()                        { return evenOfferMsg;                    }
    public int     getEventAlarmHour()                      { return eventAlarmHour;                  }
    public String  getEventEndPush()                        { return eventEndPush;                    }
    public String  getEventEndPushMsg()                     { return eventEndPushMsg;                 }
    public String  getEventMediumPush()                     { return eventMediumPush;                 }
    public String  getEventMediumPushMsg()                  { return eventMediumPushMsg;              }
    public String  getEventStartPush()                      { return eventStartPush;                  }
    public String  getEventStartPushMsg()                   { return eventStartPushMsg;               }
    public int     getExtraGame()                           { return extraGame;                       }
    public int     getExtraMemoryTrials()                   { return extraMemoryTrials;               }
    public int     getExtraPuzzleTrials()                   { return extraPuzzleTrials;               }
    public int     getExtraWordTrials()                     { return extraWordTrials;                 }
    public int     getExtraWorkout()                        { return extraWorkout;                    }
    public int     getFastVideoFallback()                   { return fastVideoFallback;               }
    public String  getFbBtn()                               { return fbBtn;                           }
    public int     getFbCheck()                             { return fbCheck;                         }
    public int     getFbFallback()                          { return fbFallback;                      }
    public int     getFbFilter()                            { return fbFilter;                        }
    public String  getFbInterId()                           { return fbInterId;                       }
    public String  getFbInterIdForeground()                 { return fbInterIdForeground;             }
    public String  getFbInterIdLaunch()                     { return fbInterIdLaunch;                 }
    public String  getFbInterIdScore()                      { return fbInterIdScore;                  }
    public String  getFbMsg()                               { return fbMsg;                           }
    public int     getFbRequest()                           { return fbRequest;                       }
    public String  getFbReward()                            { return fbReward;                        }
    public String  getFbShareBtn()                          { return fbShareBtn;                      }
    public String  getFbShareReward()                       { return fbShareReward;                   }
    /**
     * Returns fbT; the type that goes with it comes from getFbTokenType.
     */
    public String  getFbToken()                             { return fbT;                             }
    public String  getFbTokenType()                         { return fbType;                          }
    public int     getFbValidate()                          { return fbValidate;                      }
    public int     getFbadFallback()                        { return fbadFallback;                    }
    public int     getFetchRemoteBlox()                     { return fetchRemoteBlox;                 }
    public String  getFirstDayEndButton()                   { return firstDayEndButton;               }
    public int     getFirstDayEndMode()                     { return firstDayEndMode;                 }
    public int     getFirstDayOffer()                       { return firstDayOffer;                   }
    public int     getFirstDayPush()                        { return firstDayPush;                    }
    public int     getFirstDayPushDelay()                   { return firstDayPushDelay;               }
    public String  getFirstDayRegMsg()                      { return firstDayRegMsg;                  }
    public String  getFirstDayWorkoutMsg()                  { return firstDayWorkoutMsg;              }
    public int     getFixedBottomBar()                      { return fixedBottomBar;                  }
    public int     getFlurryFallback()                      { return flurryFallback;                  }
    public int     getFollowFallback()                      { return followFallback;                  }
    public String  getFollowReward()                        { return followReward;                    }
    public int     getForceAccountOnHold()                  { return forceAccountOnHold;              }
    public int     getForceAttentionGames()                 { return forceAttentionGames;             }
    public int     getForceDataBeforePro()                  { return forceDataBeforePro;              }
    public int     getForceExtraGame()                      { return forceExtraGame;                  }
    public int     getForceFbLogin()                        { return forceFbLogin;                    }
    public int     getForceFetchRemoteEvents()              { return forceFetchRemoteEvents;          }
    public int     getForceInitialGames()                   { return forceInitialGames;               }
    public int     getForceLanguageGames()                  { return forceLanguageGames;              }
    public int     getForceLogout()                         { return forceLogout;                     }
    public int     getForceOffer()                          { return forceOffer;                      }
    public int     getForceOfferType()                      { return forceOfferType;                  }
    /**
     * Debuggable builds always report 0, so a configured force-on-start never applies to them.
     */
    public int     getForceOnStart()                        { return AlrilinApplication.isDebuggable() ? 0 : forceOnStart;          }
    public int     getForceProPopup()                       { return forceProPopup;                   }
    public int     getForceProblemSolvingGames()            { return forceProblemSolvingGames;        }
    public int     getForceRetry()                          { return forceRetry;                      }
    public int     getForceTodayReminder()                  { return forceTodayReminder;              }
    public int     getForceTopGames()                       { return forceTopGames;                   }
    public int     getForceTwitterPopup()                   { return forceTwitterPopup;               }
    public int     getForceTwoLanguageGames()               { return forceTwoLanguageGames;           }
    /**
     * Debuggable builds always report 0, so a forced update never applies to them.
     */
    public int     getForceUpdate()                         { return  AlrilinApplication.isDebuggable() ? 0 : forceUpdate;         }
    public int     getForceYearDiscountInOddDaysOnly()      { return forceYearDiscountInOddDaysOnly;  }
    public String  getForegroundAd()                        { return foregroundAd;                    }
    public int     getFreeScreen()                          { return freeScreen;                      }
    public int     getGameBanner()                          { return gameBanner;                      }
    public String  getGameBannerId()                        { return gameBannerId;                    }
    public String  getGameIntroAd()                         { return gameIntroAd;                     }
    public int     getGameIntroAdMode()                     { return gameIntroAdMode;                 }
    public int     getGenericOfferPercent()                 { return genericOfferPercent;             }
    public int     getGenericOfferPopup()                   { return genericOfferPopup;               }
    public String  getGiftBoxSubtitle()                     { return giftBoxSubtitle;                 }
    public String  getGiftBoxTitle()                        { return giftBoxTitle;                    }
    public String  getGiftBtn()                             { return giftBtn;                         }
    public String  getGiftReward()                          { return giftReward;                      }
    public int     getGrayNote()                            { return grayNote;                        }
    public int     getHardDef()                             { return hardDef;                         }
    public int     getHelpTutorial()                        { return helpTutorial;                    }
    public int     getHelpTutorialDay()                     { return helpTutorialDay;                 }
    public int     getHideAudio()                           { return hideAudio;                       }
    public int     getHideBloxBanner()                      { return hideBloxBanner;                  }
    public int     getHideBloxEventBanner()                 { return hideBloxEventBanner;             }
    public int     getHideBloxLinesTutorial()               { return hideBloxLinesTutorial;           }
    public int     getHideDelete()                          { return hideDelete;                      }
    public int     getHideEmail()                           { return hideEmail;                       }
    public int     getHideEnglishFocus()                    { return hideEnglishFocus;                }
    public int     getHideExpiry()                          { return hideExpiry;                      }
    public int     getHideLifetime()                        { return hideLifetime;                    }
    public int     getHideLifetimeInEarlyPro()              { return hideLifetimeInEarlyPro;          }
    public int     getHideLifetimeInOffer()                 { return hideLifetimeInOffer;             }
    public int     getHideLockOverlay()                     { return hideLockOverlay;                 }
    public int     getHideLowComparison()                   { return hideLowComparison;               }
    public int     getHideMonthly()                         { return hideMonthly;                     }
    public int     getHideMonthlyInEarlyPro()               { return hideMonthlyInEarlyPro;           }
    public int     getHideMonthlyInOffer()                  { return hideMonthlyInOffer;              }
    public int     getHideNewAreas()                        { return hideNewAreas;                    }
    public int     getHidePrivacy()                         { return hidePrivacy;                     }
    public int     getHidePushAllowBtn()                    { return hidePushAllowBtn;                }
    public int     getHideRetryFirstDay()                   { return hideRetryFirstDay;               }
    public int     getHideScience()                         { return hideScience;                     }
    public int     getHideScoreCompare()                    { return hideScoreCompare;                }
    public int     getHideStatsIntro()                      { return hideStatsIntro;                  }
    public int     getHideTopEventButton()                  { return hideTopEventButton;              }
    public int     getHideTutorialSideBlox()                { return hideTutorialSideBlox;            }
    public int     getHideYearly()                          { return hideYearly;                      }
    public int     getHideYearlyInEarlyPro()                { return hideYearlyInEarlyPro;            }
    public int     getHideYearlyInOffer()                   { return hideYearlyInOffer;               }
    public float   getHighLifetimePriceFactor()             { return highLifetimePriceFactor;         }
    public float   getHighMonthPriceFactor()                { return highMonthPriceFactor;            }
    public float   getHighYearPriceFactor()                 { return highYearPriceFactor;             }
    public int     getIapPaidTrialMultiplier()              { return iapPaidTrialMultiplier;          }
    public int     getIapQualifiedTrialMultiplier()         { return iapQualifiedTrialMultiplier;     }
    public int     getIapTrialMultiplier()                  { return iapTrialMultiplier;              }
    public int     getIconScoreButtons()                    { return iconScoreButtons;                }
    public String  getInappDesc()                           { return inappDesc;                       }
    public int     getIncreaseFourLettersCorrectTime()      { return increaseFourLettersCorrectTime;  }
    public int     getInitBranchSessionLaunch()             { return initBranchSessionLaunch;         }
    public int     getInitBranchSessionStartup()            { return initBranchSessionStartup;        }
    public String  getInitialGames()                        { return initialGames;                    }
    public int     getInstaDeal()                           { return instaDeal;                       }
    public String  getInstagramBtn()                        { return instagramBtn;                    }
    public String  getInstagramReward()                     { return instagramReward;                 }
    public int     getInterAdmobForeground()                { return interAdmobForeground;            }
    public int     getInterAdmobLaunch()                    { return interAdmobLaunch;                }
    public int     getInterAdmobScore()                     { return interAdmobScore;                 }
    public int     getInterChartboostForeground()           { return interChartboostForeground;       }
    public int     getInterChartboostLaunch()               { return interChartboostLaunch;           }
    public int     getInterChartboostScore()                { return interChartboostScore;            }
    public int     getInterFbForeground()                   { return interFbForeground;               }
    public int     getInterFbLaunch()                       { return interFbLaunch;                   }
    /**
     * Debuggable builds always report 1 here, whatever the configured value.
     */
    public int     getInterForeground()                     { return  AlrilinApplication.isDebuggable() ? 1 : interForeground;     }
    /**
     * Debuggable builds always report 1 here, whatever the configured value.
     */
    public int     getInterLaunch()                         { return  AlrilinApplication.isDebuggable() ? 1 : interLaunch;         }
    public int     getInterMaxForeground()                  { return interMaxForeground;              }
    public int     getInterMaxLaunch()                      { return interMaxLaunch;                  }
    public int     getInterMopubForeground()                { return interMopubForeground;            }
    public int     getInterMopubLaunch()                    { return interMopubLaunch;                }
    public int     getInterRevmobForeground()               { return interRevmobForeground;           }
    public int     getInterRevmobLaunch()                   { return interRevmobLaunch;               }
    public int     getInterRevmobScore()                    { return interRevmobScore;                }
    public int     getIsGoalsList()                         { return isGoalsList;                     }
    public int     getIsOldUser()                           { return isOldUser;                       }
    public int     getIsProList()                           { return isProList;                       }
    public int     getLanguagePercent()                     { return languagePercent;                 }
    public String  getLaunchAd()                            { return launchAd;                        }
    public int     getLevelDecrement()                      { return levelDecrement;                  }
    public String  getLifetimeBtn()                         { return lifetimeBtn;                     }
    public int     getLifetimeIAP()                         { return lifetimeIAP;                     }
    public int     getLifetimeIAPearlyPro()                 { return lifetimeIAPearlyPro;             }
    public int     getLightOfferLabelColor()                { return lightOfferLabelColor;            }
    public String  getLimitAge()                            { return limitAge;                        }
    public int     getLimitProPush()                        { return limitProPush;                    }
    public int     getLocalNotificationMaxDays()            { return localNotificationMaxDays;        }
    public int     getLocalOfferHour()                      { return localOfferHour;                  }
    public int     getLocalOffers()                         { return localOffers;                     }
    /**
     * This is the raw comma-separated text. Use getLocalOffersDaysArray for the parsed values,
     * where unparseable entries read as 0.
     */
    public String  getLocalOffersDays()                     { return localOffersDays;                 }
    public int     getLockScoreAccuracy()                   { return lockScoreAccuracy;               }
    public int     getLockScoreAtDay()                      { return lockScoreAtDay;                  }
    public int     getLockScoreCompare()                    { return lockScoreCompare;                }
    public int     getLongSlicerTutorial()                  { return longSlicerTutorial;              }
    public int     getLongerTime()                          { return longerTime;                      }
    public int     getLoopmeClose()                         { return loopmeClose;                     }
    public int     getLoopmeFallback()                      { return loopmeFallback;                  }
    public int     getLostStreak()                          { return lostStreak;                      }
    public int     getLowComparisonPercent()                { return lowComparisonPercent;            }
    public int     getMaxFallback()                         { return maxFallback;                     }
    public String  getMaxInterId()                          { return maxInterId;                      }
    /**
     * Debuggable builds always report 1300 here instead of the configured value.
     */
    public int     getMaxTextureSize()                      { return  AlrilinApplication.isDebuggable()?1300 : maxTextureSize;     }
    public int     getMaxVideoPoints()                      { return maxVideoPoints;                  }
    public int     getMenuBanner()                          { return menuBanner;                      }
    public String  getMenuBannerId()                        { return menuBannerId;                    }
    public int     getMinimumHighScoreForRevive()           { return minimumHighScoreForRevive;       }
    public int     getMinimumLevelForRevive()               { return minimumLevelForRevive;           }
    public int     getMonthIAP()                            { return monthIAP;                        }
    public int     getMonthIAPearlyPro()                    { return monthIAPearlyPro;                }
    public int     getMopubFallback()                       { return mopubFallback;                   }
    public String  getMopubInterId()                        { return mopubInterId;                    }
    public int     getMultipleReferrals()                   { return multipleReferrals;               }
    public int     getMuteDings()                           { return muteDings;                       }
    public String  getNagPopupOfferTitle()                  { return nagPopupOfferTitle;              }
    public String  getNagPopupTitle()                       { return nagPopupTitle;                   }
    public int     getNetworkOperatorName()                 { return networkOperatorName;             }
    public int     getNewLocalNotificationFrequency()       { return newLocalNotificationFrequency;   }
}
