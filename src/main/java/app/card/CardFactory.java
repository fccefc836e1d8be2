/*
 * Holds the data for one in-app card and turns it, once, into an Android view tree whose shape
 * depends on type: "news" builds an image card with a source row, "checklist" builds a title, a
 * progress bar and subtext, and any other type builds a compact row of a round icon and a label
 * bubble. getView caches the result in cachedView, so later calls return the same view whatever
 * activity is passed. Each layout attaches a CardClickListener whose mode matches its type. Each
 * layout also starts FeedbackSendTask jobs whose ImageLoadCallback receives this card and its root
 * layout. Titles and checklist text replace {{name}} with getUserFirstName().
 */
package app.card;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.NewsTeaser;
import tracking.ActivityTracker;
import util.DateFormatter;
import widget.BannerContainer;

public final class CardFactory {
    /**
     * Selects the layout in getView: "news", "checklist", or anything else; it must be non-null
     * when getView builds.
     */
    public String type;
    public String label;
    public NewsTeaser item;
    /**
     * Set by the first build in getView; while non-null, getView returns it without rebuilding.
     */
    public LinearLayout cachedView;
    public String titleTemplate;
    public String imageUrl;
    /**
     * Checklist progress is progress out of total; getView divides them as floats to size the bar.
     */
    public int total;
    public int progress;
    public String checklistTemplate;
    public Bitmap thumbBitmap;
    /**
     * When already set, the news layout uses it directly and shows the card at once instead of
     * starting a request.
     */
    public Bitmap iconBitmap;
    /**
     * Tap targets read by CardClickListener; an empty string means absent, and the order they are
     * tried depends on the listener mode.
     */
    public String shareToken;
    public String articleId;
    public String checklistId;

    /**
     * Reduces the session user's name to its first token by cutting in turn at the first space,
     * '@', '.', and '+'. For example, "a.b@c d" becomes "a.b@c", then "a.b", then "a". A missing
     * user gives "". A null name throws and is caught, giving "", and so does a name made only of
     * spaces, because split then returns an empty array.
     */
    public static String getUserFirstName() {
        String firstName = "";
        try {
            UserProfile user = Session.current.user;
            if (user != null)
                firstName = user.name
                        .split(" ")[0]
                        .split("@")[0]
                        .split("\\.")[0]
                        .split("\\+")[0];
        } catch (Exception ex) {}

        return firstName;
    }

    @SuppressWarnings("deprecation")
    public final LinearLayout getView(Activity mainActivity) {
        // Builds only on the first call with a non-null activity; a null activity with no cached
        // view makes the method return null.
        if (cachedView == null && mainActivity != null) {
            if (this.type.equals("news")) {
                // ct, the tracked current activity, feeds some dpToPx calls while others use
                // mainActivity.
                Activity ct = ActivityTracker.getCurrentActivity();

                // maxWidth is the smaller of 80% of the system display width and dpToPx(280). A
                // 1080px-wide display gives 864, so if dpToPx(280) returns 840, the 840 cap wins.
                float screenWidth80 = (float) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);
                float maxWidth = screenWidth80 > DateFormatter.dpToPx(280, ct) ? DateFormatter.dpToPx(280, ct) : screenWidth80;

                Context context = mainActivity.getApplication().getApplicationContext();
                final LinearLayout cardLayout = new LinearLayout(context);
                cardLayout.setId(View.generateViewId());
                cardLayout.setOrientation(LinearLayout.VERTICAL);
                // The news card starts hidden. It is made visible below only when iconBitmap is
                // already present; otherwise cardLayout is handed to the ImageLoadCallback
                // objects.
                cardLayout.setVisibility(View.GONE);

                context = mainActivity.getApplication().getApplicationContext();
                final ImageView cardImageView = new ImageView(context);
                cardImageView.setMaxHeight(DateFormatter.dpToPx(155, ct));
                cardImageView.setMinimumHeight(DateFormatter.dpToPx(155, ct));
                cardImageView.setAdjustViewBounds(true);
                cardImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The main image request uses imageUrl, callback tag 0 and task argument 0, and
                // the view is added before any result arrives.
                new FeedbackSendTask(imageUrl, cardImageView, new ImageLoadCallback(this, cardLayout, 0), 0).execute();
                cardLayout.addView(cardImageView);

                context = mainActivity.getApplication().getApplicationContext();
                final LinearLayout cardMetadataLayout = new LinearLayout(context);
                cardMetadataLayout.setOrientation(LinearLayout.VERTICAL);

                context = mainActivity.getApplication().getApplicationContext();
                final ImageView sourceImageView = new ImageView(context);
                sourceImageView.setMaxHeight(DateFormatter.dpToPx(24, ct));
                sourceImageView.setMinimumHeight(DateFormatter.dpToPx(24, ct));
                sourceImageView.setMinimumWidth(DateFormatter.dpToPx(24, ct));
                sourceImageView.setMaxWidth(DateFormatter.dpToPx(24, ct));
                sourceImageView.setAdjustViewBounds(true);
                sourceImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sourceImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Reuses a cached iconBitmap when present; otherwise requests item.iconUrl with
                // callback tag 1.
                if (iconBitmap == null) {
                    new FeedbackSendTask(item.iconUrl, sourceImageView, new ImageLoadCallback(this, cardLayout, 1), 1).execute();
                } else {
                    sourceImageView.setImageBitmap(iconBitmap);
                    cardLayout.setVisibility(View.VISIBLE);
                }

                context = mainActivity.getApplication().getApplicationContext();
                final TextView newsTitleTextView = new TextView(context);
                newsTitleTextView.setId(View.generateViewId());
                // A fixed width together with a single line and END ellipsis keeps a long title to
                // one truncated line at maxWidth.
                newsTitleTextView.setText(titleTemplate.replace("{{name}}", getUserFirstName()));
                newsTitleTextView.setTextSize(16);
                newsTitleTextView.setTextColor(Color.BLACK);
                newsTitleTextView.setSingleLine();
                newsTitleTextView.setMaxWidth((int) (maxWidth));
                newsTitleTextView.setWidth((int) (maxWidth));
                newsTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                newsTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
                newsTitleTextView.setTextColor(Color.BLACK);
                newsTitleTextView.setPadding(DateFormatter.dpToPx(0, mainActivity), DateFormatter.dpToPx(0, mainActivity), DateFormatter.dpToPx(10, mainActivity), DateFormatter.dpToPx(0, mainActivity));
                cardMetadataLayout.addView(newsTitleTextView);

                context = mainActivity.getApplication().getApplicationContext();
                final TextView sourceNameTextView = new TextView(context);
                sourceNameTextView.setId(View.generateViewId());
                sourceNameTextView.setText(item.name);
                sourceNameTextView.setTextColor(Color.GRAY);
                sourceNameTextView.setTextSize(14);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparams.setMargins(DateFormatter.dpToPx(10, mainActivity), DateFormatter.dpToPx(0, mainActivity), DateFormatter.dpToPx(0, mainActivity), DateFormatter.dpToPx(0, mainActivity));
                sourceNameTextView.setLayoutParams(lparams);

                context = mainActivity.getApplication().getApplicationContext();
                final LinearLayout sourceNameContainer = new LinearLayout(context);
                // Adding with an explicit dpToPx(24) width and height replaces the WRAP_CONTENT
                // params set on the icon earlier.
                sourceNameContainer.addView(sourceImageView, DateFormatter.dpToPx(24, mainActivity), DateFormatter.dpToPx(24, mainActivity));
                sourceNameContainer.addView(sourceNameTextView);
                sourceNameContainer.setGravity(Gravity.CENTER_VERTICAL);
                sourceNameContainer.setPadding(0, DateFormatter.dpToPx(5, ct), 0, 0);

                LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llparams.setMargins(DateFormatter.dpToPx(17, mainActivity), DateFormatter.dpToPx(13, mainActivity), DateFormatter.dpToPx(17, mainActivity), DateFormatter.dpToPx(13, mainActivity));
                cardMetadataLayout.setLayoutParams(llparams);
                cardMetadataLayout.addView(sourceNameContainer);

                cardLayout.addView(cardMetadataLayout);
                cardLayout.setBackgroundColor(Color.WHITE);
                // Mode 0 makes the listener try shareToken, then articleId, then checklistId.
                cardLayout.setOnClickListener(new CardClickListener(this, 0));
                cachedView = cardLayout;
            } else if (this.type.equals("checklist")) {
                Activity ct = ActivityTracker.getCurrentActivity();

                float screenWidth80 = (float) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);
                float maxWidth = screenWidth80 > DateFormatter.dpToPx(280, ct) ? DateFormatter.dpToPx(280, ct) : screenWidth80;
                Context context = mainActivity.getApplication().getApplicationContext();
                final LinearLayout cardLayout = new LinearLayout(context);
                cardLayout.setId(View.generateViewId());
                cardLayout.setOrientation(LinearLayout.VERTICAL);
                // Unlike the news card, the checklist card is visible from the start because it
                // waits on no image request.
                cardLayout.setVisibility(View.VISIBLE);
                cardLayout.setBackgroundColor(Color.WHITE);
                cardLayout.setMinimumWidth((int) maxWidth);

                LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardLayout.setPadding(DateFormatter.dpToPx(16, mainActivity), DateFormatter.dpToPx(12, mainActivity),DateFormatter.dpToPx(16, mainActivity), DateFormatter.dpToPx(12, mainActivity));
                cardLayout.setLayoutParams(llparams);

                context = mainActivity.getApplication().getApplicationContext();
                final TextView cardTitleTextView = new TextView(context);
                cardTitleTextView.setId(View.generateViewId());
                cardTitleTextView.setText(titleTemplate.replace("{{name}}", getUserFirstName()));
                cardTitleTextView.setTextSize(16);
                cardTitleTextView.setTextColor(Color.BLACK);
                cardTitleTextView.setSingleLine();
                cardTitleTextView.setMaxWidth((int) (maxWidth));
                cardTitleTextView.setWidth((int) (maxWidth));
                cardTitleTextView.setMinWidth((int) (maxWidth));
                cardTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                cardTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
                cardTitleTextView.setTextColor(Color.BLACK);
                cardTitleTextView.setPadding(DateFormatter.dpToPx(0, mainActivity), DateFormatter.dpToPx(0, mainActivity), DateFormatter.dpToPx(10, mainActivity), DateFormatter.dpToPx(0, mainActivity));
                cardLayout.addView(cardTitleTextView);

                int cr = DateFormatter.dpToPx(4, mainActivity);
                // Float division of progress by total. For progress 3 and total 4, pv is 0.75 and
                // is raised to about 0.79, while 4 of 4 gives exactly 1 and is left alone. A total
                // of 0 yields Infinity or NaN rather than an exception, and neither passes the < 1
                // test.
                float pv = (float) progress / total;
                if (pv < 1) {
                    pv = (float) (((double) pv) + 0.04); // unfinished progress gets a small extra width
                }

                final float progressValue = pv;

                context = mainActivity.getApplication().getApplicationContext();
                final LinearLayout progressLayout = new LinearLayout(context);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DateFormatter.dpToPx(8, mainActivity));
                lparams.setMargins(0, DateFormatter.dpToPx(12, mainActivity), 0, DateFormatter.dpToPx(12, mainActivity));
                progressLayout.setLayoutParams(lparams);
                GradientDrawable backgroundShape = new GradientDrawable();
                backgroundShape.setShape(GradientDrawable.RECTANGLE);
                backgroundShape.setColor(Color.parseColor("#EEEEEE"));
                // Eight values give the same radius cr to both axes of all four corners.
                backgroundShape.setCornerRadii(new float[] {cr, cr, cr, cr, cr, cr, cr, cr});
                progressLayout.setBackground(backgroundShape);
                progressLayout.setOrientation(LinearLayout.HORIZONTAL);
                cardLayout.addView(progressLayout);

                context = mainActivity.getApplication().getApplicationContext();
                final View innerProgressView = new View(context);
                // The fill and the remainder split the track by layout weight. With pv 0.79, the
                // fill gets weight 0.79 and the remainder 0.21, so the fill spans about 79% of the
                // track.
                innerProgressView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, progressValue));
                GradientDrawable aboveShape = new GradientDrawable();
                aboveShape.setShape(GradientDrawable.RECTANGLE);
                // The fill color is AppConfig's accentColor string parsed by Color.parseColor,
                // which throws on a string it cannot parse.
                aboveShape.setColor(Color.parseColor(AppConfig.getInstance().accentColor));
                aboveShape.setCornerRadii(new float[] {cr, cr, cr, cr, cr, cr, cr, cr});
                innerProgressView.setBackground(aboveShape);
                progressLayout.addView(innerProgressView);

                context = mainActivity.getApplication().getApplicationContext();
                final View progressRemainderView = new View(context);
                progressRemainderView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1 - progressValue));
                progressLayout.addView(progressRemainderView);

                context = mainActivity.getApplication().getApplicationContext();
                final TextView subtextView = new TextView(context);
                subtextView.setId(View.generateViewId());
                subtextView.setText(checklistTemplate.replace("{{name}}", getUserFirstName()));
                subtextView.setTextColor(Color.DKGRAY);
                subtextView.setTextSize(15);
                subtextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                cardLayout.addView(subtextView);

                // Mode 1 makes a tap open only the checklist.
                cardLayout.setOnClickListener(new CardClickListener(this, 1));
                cachedView = cardLayout;
            } else {
                // Any other type builds a horizontal row: a round icon holder followed by a label
                // bubble that shows the item name above the title. Like the news card, it starts
                // hidden.
                Context context = mainActivity.getApplication().getApplicationContext();
                final LinearLayout cardLayout = new LinearLayout(context);

                cardLayout.setVisibility(View.GONE);
                context = mainActivity.getApplication().getApplicationContext();
                final TextView subtextView = new TextView(context);

                subtextView.setId(View.generateViewId());
                subtextView.setText(item.name);
                subtextView.setTextSize(14);
                subtextView.setTextColor(Color.GRAY);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DateFormatter.dpToPx(2, mainActivity);
                subtextView.setLayoutParams(layoutParams);

                context = mainActivity.getApplication().getApplicationContext();
                final TextView cardTitleTextView = new TextView(context);

                cardTitleTextView.setId(View.generateViewId());
                cardTitleTextView.setText(titleTemplate.replace("{{name}}", getUserFirstName()));
                cardTitleTextView.setTextColor(Color.BLACK);
                cardTitleTextView.setTextSize(16);

                // the title shares the subtext's layout params
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardTitleTextView.setLayoutParams(layoutParams);

                context = mainActivity.getApplication().getApplicationContext();
                final LinearLayout labelLayout = new LinearLayout(context);
                labelLayout.setOrientation(LinearLayout.VERTICAL);

                labelLayout.addView(subtextView);
                labelLayout.addView(cardTitleTextView);

                labelLayout.setBackgroundResource(R.drawable.card_background);
                labelLayout.setBaselineAligned(true);
                labelLayout.setPadding(DateFormatter.dpToPx(17, mainActivity), DateFormatter.dpToPx(13, mainActivity), DateFormatter.dpToPx(17, mainActivity), DateFormatter.dpToPx(13, mainActivity));

                Context cont;

                cont = mainActivity.getApplication().getApplicationContext();
                final BannerContainer labelContainer = new BannerContainer(cont);
                labelContainer.setBackgroundResource(R.drawable.btn_rnd_dark);

                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DateFormatter.dpToPx(5, mainActivity), DateFormatter.dpToPx(9, mainActivity), DateFormatter.dpToPx(15, mainActivity), DateFormatter.dpToPx(4, mainActivity));
                labelContainer.setLayoutParams(layoutParams);
                labelContainer.setElevation(4.0f);
                labelContainer.addView(labelLayout);

                context = mainActivity.getApplication().getApplicationContext();
                final ImageView cardImageView = new ImageView(context);
                cardImageView.setMaxHeight(DateFormatter.dpToPx(28, mainActivity));
                cardImageView.setMinimumHeight(DateFormatter.dpToPx(28, mainActivity));
                cardImageView.setMinimumWidth(DateFormatter.dpToPx(28, mainActivity));
                cardImageView.setMaxWidth(DateFormatter.dpToPx(28, mainActivity));
                cardImageView.setAdjustViewBounds(true);
                cardImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The icon request uses callback tag 2 and task argument 0, and its callback
                // receives cardLayout, the row's root.
                new FeedbackSendTask(this.item.iconUrl, cardImageView, new ImageLoadCallback(this, cardLayout, 2), 0).execute();

                // Only the label bubble is clickable in this layout, with mode 2, which the
                // listener handles in its default branch.
                labelLayout.setOnClickListener(new CardClickListener(this, 2));

                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cont = mainActivity.getApplication().getApplicationContext();
                BannerContainer imageHolder = new BannerContainer(cont);
                // The holder's corner radius is half of dpToPx(32).
                imageHolder.setRadius(DateFormatter.dpToPx(32, mainActivity)/2);
                imageHolder.addView(cardImageView, DateFormatter.dpToPx(28, mainActivity), DateFormatter.dpToPx(28, mainActivity));

                cardLayout.addView(imageHolder);
                cardLayout.addView(labelContainer);

                imageHolder.setElevation(4.0f);

                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparams.setMargins(DateFormatter.dpToPx(1, mainActivity), DateFormatter.dpToPx(10, mainActivity), DateFormatter.dpToPx(6, mainActivity), DateFormatter.dpToPx(4, mainActivity));
                imageHolder.setLayoutParams(lparams);

                // Children are packed to the bottom-right of the horizontal row.
                cardLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                cardLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Margins are set for every AppConfig position except 4 and 1; for those two,
                // cardParams keeps its default zero margins.
                if (AppConfig.getInstance().position != 4 && AppConfig.getInstance().position != 1) {
                    cardParams.setMargins(DateFormatter.dpToPx(20, mainActivity), DateFormatter.dpToPx(0, mainActivity), DateFormatter.dpToPx(5, mainActivity), DateFormatter.dpToPx(4, mainActivity));
                }
                cardLayout.setLayoutParams(cardParams);

                this.cachedView = cardLayout;
            }
        }

        // Returns the cached view, which is still null when no build has happened because
        // mainActivity was null.
        return this.cachedView;
    }
}
