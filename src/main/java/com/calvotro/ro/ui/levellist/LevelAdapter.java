/*
 * Feeds level rows to a list, drawing each level's name and number as text bitmaps in a custom
 * font. loadLabels first renders every label a row can need into the renderer. getView then looks
 * those bitmaps up by their text and picks a status icon, so loadLabels must run before rows are
 * shown and again after clear empties the renderer. Rows are reused through a ViewHolder kept as
 * the row's tag, which holds the decoded icons.
 */
package com.calvotro.ro.ui.levellist;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.calvotro.ro.R;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.level.LevelInfo;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.render.TextRenderer;

import java.util.ArrayList;

public class LevelAdapter extends ArrayAdapter {

    /**
     * Colours go to render in threes: gray shades for unknown, locked and secret names, lime
     * shades for other names, and blue shades for every number.
     */
    final int limeColor = Color.parseColor("#c8ff00");
    final int darkLimeColor = Color.parseColor("#91c000");
    final int oliveColor = Color.parseColor("#396108");
    final int cyanColor = Color.parseColor("#84efff");
    final int blueColor = Color.parseColor("#189ede");
    final int navyColor = Color.parseColor("#003c73");
    final int lightGrayColor = Color.parseColor("#eeeeee");
    final int grayColor = Color.parseColor("#bdbebd");
    final int darkGrayColor = Color.parseColor("#525452");

    private TextRenderer renderer;
    private Context context;
    private Typeface typeface;
    private ArrayList items;

    private final String unknownLabel = "???";
    private final String secretLabel = "Shhh... it's a secret";

    public LevelAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.renderer = new TextRenderer();
        this.items = objects;
        this.context = context;
    }

    /**
     * Each level gets its number rendered, plus every name text getView might ask for; the font is
     * loaded from assets on every call.
     */
    public final void loadLabels() {
        this.renderer.clear();

        this.typeface = Typeface.createFromAsset(getContext().getAssets(),
            "fonts/gamefont.ttf");

        // Name labels start at 22, numbers at 15 and shadows at 10 before screen scaling.
        int levelSize = ScreenMetrics.INSTANCE.scaleDimension(22);
        int digitsSize = ScreenMetrics.INSTANCE.scaleDimension(15);
        int shadowSize = ScreenMetrics.INSTANCE.scaleDimension(10);

        for (LevelInfo li : (ArrayList<LevelInfo>)items) {
            // A level with no name shows ??? in gray, so that text is rendered in place of a name.
            if (li.name == null) {
                this.renderer.render(unknownLabel, typeface, levelSize,
                    grayColor, lightGrayColor, darkGrayColor, shadowSize, true);
                this.renderer.render(String.valueOf(li.number), typeface, digitsSize,
                    blueColor, cyanColor, navyColor, shadowSize, true);
            } else {
                if (li.locked) {
                    this.renderer.render(li.name, typeface, levelSize,
                        grayColor, lightGrayColor, darkGrayColor, shadowSize, true);
                    this.renderer.render("0", typeface, digitsSize,
                        blueColor, cyanColor, navyColor, shadowSize, true);
                }


                // An unfinished secret level may show either the secret label or its real name,
                // depending on saved progress in getView, so both are rendered; a completed secret
                // level gets its name in lime.
                if (li.secret && !li.completed) {
                    this.renderer.render(secretLabel, typeface, levelSize,
                        grayColor, lightGrayColor, darkGrayColor, shadowSize, true);
                    this.renderer.render(li.name, typeface, levelSize,
                        grayColor, lightGrayColor, darkGrayColor, shadowSize, true);
                    this.renderer.render(String.valueOf(li.number), typeface, digitsSize,
                        blueColor, cyanColor, navyColor, shadowSize, true);
                } else {
                    this.renderer.render(li.name, typeface, levelSize,
                        darkLimeColor, limeColor, oliveColor, shadowSize, true);
                    this.renderer.render(String.valueOf(li.number), typeface, digitsSize,
                        blueColor, cyanColor, navyColor, shadowSize, true);
                }
            }
        }

    }

    /**
     * Checks run in a fixed order: no name, completed, secret, locked, starred, then plain, so a
     * completed level that is also locked shows the tick. A secret level shows the star if
     * starred. Otherwise it shows its real name with the lock once any progress exists, and the
     * secret label and icon before that.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelInfo levelInfo = (LevelInfo)items.get(position);

        View row = null;
        ViewHolder holder = null;

        // Only a new row decodes the four icons; a recycled row takes them from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.hiddenIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_lock);
            holder.completedIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_tick);
            holder.starIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_player);
            holder.secretIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_fb);

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(R.layout.selectlist_row, null);
            row.setBackgroundResource(R.drawable.list_item);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder)row.getTag();
        }

        // A null entry leaves the row as it was, including whatever a recycled row last showed.
        if (levelInfo != null) {
            ImageView levelName = (ImageView)row.findViewById(R.id.levelName);
            ImageView levelIndex = (ImageView)row.findViewById(R.id.levelIndex);
            ImageView levelIcon = (ImageView)row.findViewById(R.id.levelIcon);

            // The number is set for every level before the status checks.
            levelIndex.setImageBitmap(renderer.getBitmap(String.valueOf(levelInfo.number)));

            // Set before the checks so that the plain branch, which changes only the icon, still
            // shows the name.
            levelName.setImageBitmap(renderer.getBitmap(levelInfo.name));
            if (levelInfo.name == null) {

                levelIcon.setImageBitmap(holder.hiddenIcon);
                levelName.setImageBitmap(renderer.getBitmap(unknownLabel));

            } else if (levelInfo.completed) {

                levelIcon.setImageBitmap(holder.completedIcon);
                levelName.setImageBitmap(renderer.getBitmap(levelInfo.name));

            } else if (levelInfo.secret) {

                // secret level
                if (levelInfo.starred) {
                    levelIcon.setImageBitmap(holder.starIcon);
                    levelName.setImageBitmap(renderer.getBitmap(levelInfo.name));
                } else if (LevelManager.hasProgress(context)) {
                    // show the real name
                    levelName.setImageBitmap(renderer.getBitmap(levelInfo.name));
                    levelIcon.setImageBitmap(holder.hiddenIcon);
                } else {
                    levelName.setImageBitmap(renderer.getBitmap(secretLabel));
                    levelIcon.setImageBitmap(holder.secretIcon);
                }

            } else if (levelInfo.locked) {

                levelIcon.setImageBitmap(holder.hiddenIcon);
                levelName.setImageBitmap(renderer.getBitmap(levelInfo.name));
            } else if (levelInfo.starred) {

                levelIcon.setImageBitmap(holder.starIcon);
                levelName.setImageBitmap(renderer.getBitmap(levelInfo.name));

            } else {
                // A plain level has no icon, also in a recycled row.
                levelIcon.setImageBitmap(null);
            }
        }

        return row;
    }

    /**
     * Also empties the renderer, so loadLabels must render the labels again after new items are
     * added.
     */
    public void clear() {
        this.renderer.clear();

        super.clear();
    }

}
