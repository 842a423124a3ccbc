package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * Background color for CardView.
     *
     * <p>May be a color value, in the form of <code>"#<i>rgb</i>"</code>,
     * <code>"#<i>argb</i>"</code>, <code>"#<i>rrggbb</i>"</code>, or
     * <code>"#<i>aarrggbb</i>"</code>.
     */
    public static final int cardBackgroundColor = 2130968719;

    /** Corner radius for CardView. */
    public static final int cardCornerRadius = 2130968720;

    /** Elevation for CardView. */
    public static final int cardElevation = 2130968721;

    /** Maximum Elevation for CardView. */
    public static final int cardMaxElevation = 2130968723;

    /**
     * Boolean that controls whether the CardView prevents overlaps with its sibling elements' padded
     * edges.
     *
     * <p>Must be boolean value, either "true" or "false".
     */
    public static final int cardPreventCornerOverlap = 2130968724;

    /**
     * Boolean that controls whether the CardView adds additional padding to its content.
     *
     * <p>Must be boolean value, either "true" or "false".
     */
    public static final int cardUseCompatPadding = 2130968725;

    /** Default style for CardView. */
    public static final int cardViewStyle = 2130968726;

    /** Inner padding between the edges of the Card and children of the CardView. */
    public static final int contentPadding = 2130968863;

    /** Bottom inner padding between the edges of the Card and children of the CardView. */
    public static final int contentPaddingBottom = 2130968864;

    /** Left inner padding between the edges of the Card and children of the CardView. */
    public static final int contentPaddingLeft = 2130968866;

    /** Right inner edge padding between the edges of the Card and children of the CardView. */
    public static final int contentPaddingRight = 2130968867;

    /** Top inner padding between the edges of the Card and children of the CardView. */
    public static final int contentPaddingTop = 2130968869;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131099696;
    public static final int cardview_light_background = 2131099697;
    public static final int cardview_shadow_end_color = 2131099698;
    public static final int cardview_shadow_start_color = 2131099699;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131165274;

    /** Default CardView elevation. */
    public static final int cardview_default_elevation = 2131165275;

    /** Default CardView corner radius. */
    public static final int cardview_default_radius = 2131165276;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131886099;

    /** Default CardView style. */
    public static final int CardView = 2131886355;

    public static final int CardView_Dark = 2131886356;

    public static final int CardView_Light = 2131886357;

    private style() {}
  }

  public static final class styleable {
    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    /** Background color for CardView. */
    public static final int CardView_cardBackgroundColor = 2;

    /** Corner radius for CardView. */
    public static final int CardView_cardCornerRadius = 3;

    /** Elevation for CardView. */
    public static final int CardView_cardElevation = 4;

    /** Maximum Elevation for CardView. */
    public static final int CardView_cardMaxElevation = 5;

    /**
     * Boolean that controls whether the CardView prevents overlaps with its sibling elements' padded
     * edges.
     */
    public static final int CardView_cardPreventCornerOverlap = 6;

    /** Boolean that controls whether the CardView adds additional padding to its content. */
    public static final int CardView_cardUseCompatPadding = 7;

    /** Inner padding between the edges of the Card and children of the CardView. */
    public static final int CardView_contentPadding = 8;

    /** Bottom inner padding between the edges of the Card and children of the CardView. */
    public static final int CardView_contentPaddingBottom = 9;

    /** Left inner padding between the edges of the Card and children of the CardView. */
    public static final int CardView_contentPaddingLeft = 10;

    /** Right inner padding between the edges of the Card and children of the CardView. */
    public static final int CardView_contentPaddingRight = 11;

    /** Top inner padding between the edges of the Card and children of the CardView. */
    public static final int CardView_contentPaddingTop = 12;

    /** Attributes that can be used with a CardView. */
    public static final int[] CardView = {
      16843071,
      16843072,
      2130968719,
      2130968720,
      2130968721,
      2130968723,
      2130968724,
      2130968725,
      2130968863,
      2130968864,
      2130968866,
      2130968867,
      2130968869
    };

    private styleable() {}
  }
}
