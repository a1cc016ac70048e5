/*
 * Text entry screen where the user types text and picks a color from a generated palette grid and
 * a font from bundled asset files. Color and Font buttons toggle two grids, and opening one grid
 * hides the other. Each grid item is bound with a ColorClickListener or FontClickListener that
 * gets the adapter and position, and the adapters expose this activity through a public field.
 * Done sends the typeface name, color value and text back to the caller as the activity result,
 * but only when the text is not empty.
 */
package com.ixritro.ganeshphotoframes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.frames.ColorClickListener;
import app.frames.FontClickListener;

import java.util.ArrayList;

public class TextActivity extends AppCompatActivity {


    public EditText textEditText;
    public RecyclerView colorsRecyclerView, fontsRecyclerView;
    public LinearLayout doneButton, colorsButton, fontsButton;

    /**
     * Color resource ids; the first one seeds colorCode, while the color grid shows the list from
     * generatePalette.
     */
    public int[] colors = {
            R.color.red10, R.color.red20, R.color.red30, R.color.red40, R.color.red50,
            R.color.red60, R.color.red70, R.color.red80, R.color.red90, R.color.pink10,
            R.color.pink20, R.color.pink30, R.color.pink40, R.color.pink50, R.color.pink60,
            R.color.pink70, R.color.pink80, R.color.pink90, R.color.purple10, R.color.purple20,
            R.color.purple30, R.color.purple40, R.color.purple50, R.color.purple60, R.color.purple70,
            R.color.purple80, R.color.purple90, R.color.deepPurple10, R.color.deepPurple20, R.color.deepPurple30,
            R.color.deepPurple40, R.color.deepPurple50, R.color.deepPurple60, R.color.deepPurple70,
            R.color.deepPurple80, R.color.deepPurple90, R.color.teal10, R.color.teal20, R.color.teal30,
            R.color.teal40, R.color.teal50, R.color.teal60, R.color.teal70, R.color.teal80,
            R.color.teal90, R.color.green10, R.color.green20, R.color.green30, R.color.green40,
            R.color.green50, R.color.green60, R.color.green70, R.color.green80, R.color.green90,
            R.color.orange10, R.color.orange20, R.color.orange30, R.color.orange40, R.color.orange50,
            R.color.orange60, R.color.orange70, R.color.orange80, R.color.orange90
    };
    /**
     * Font file names under assets/fonts; the font grid position indexes this array.
     */
    public String[] fontNames = {"Courgette-Regular.ttf", "GreatVibes-Regular.ttf", "LilitaOne-Regular.ttf", "Margarine-Regular.ttf",
            "Monoton-Regular.ttf", "MontserratAlternates-Black.ttf", "Orbitron-Black.ttf", "Pacifico-Regular.ttf",
            "PermanentMarker-Regular.ttf", "Poppins-Black.ttf", "PressStart2P-Regular.ttf", "ShadowsIntoLight.ttf",
            "Srisakdi-Regular.ttf"};
    /**
     * Starts as a color resource id and becomes a real ARGB value only when onCreate resolves it
     * through ContextCompat.getColor.
     */
    public int colorCode = colors[0];
    /**
     * Default font, returned as the TYPEFACE_NAME extra if no other font is set before Done.
     */
    public String typefaceName = fontNames[0];
    public ImageButton backButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The action bar is hidden only when there is one.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        textEditText = findViewById(R.id.edittextForText);
        colorsRecyclerView = findViewById(R.id.colorsRecyclerview);
        fontsRecyclerView = findViewById(R.id.fontsRecyclerview);
        doneButton = findViewById(R.id.done);
        colorsButton = findViewById(R.id.colors);
        fontsButton = findViewById(R.id.fonts);
        backButton = findViewById(R.id.backButton);
        // Turns the resource id into the actual color; it must run before the color is applied to
        // the EditText or sent as COLOR_CODE.
        colorCode = ContextCompat.getColor(this, colorCode);
        textEditText.setTextColor(colorCode);
        // Nine columns per row in the color grid.
        colorsRecyclerView.setLayoutManager(new GridLayoutManager(this, 9));
        colorsRecyclerView.setAdapter(new ColorAdapter(this, generatePalette()));
        fontsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        fontsRecyclerView.setAdapter(new FontAdapter(this, fontNames));

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no
                // extras.
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text gives a toast and keeps the screen open, so a RESULT_OK result always
                // carries non-empty text.
                if (!textEditText.getText().toString().isEmpty()) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.putExtra("TYPEFACE_NAME", typefaceName);
                    broadcastIntent.putExtra("COLOR_CODE", colorCode);
                    broadcastIntent.putExtra("TEXT", textEditText.getText().toString());
                    // The caller gets RESULT_OK with the TYPEFACE_NAME, COLOR_CODE and TEXT
                    // extras.
                    setResult(RESULT_OK, broadcastIntent);
                    finish();
                } else {
                    Toast.makeText(TextActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                }
            }
        });
        colorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the font grid first so that at most one grid is shown; pressing the same
                // button again hides its grid.
                if (fontsRecyclerView.getVisibility() == View.VISIBLE) {
                    fontsRecyclerView.setVisibility(View.GONE);
                }
                colorsRecyclerView.setVisibility(colorsRecyclerView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        fontsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorsRecyclerView.getVisibility() == View.VISIBLE) {
                    colorsRecyclerView.setVisibility(View.GONE);
                }
                fontsRecyclerView.setVisibility(fontsRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * Adapter for the palette grid; each item shows one ARGB value from the list it is given.
     */
    public class ColorAdapter extends RecyclerView.Adapter {

        /**
         * Gives click listeners that hold this adapter a way back to the activity.
         */
        public final TextActivity activity = TextActivity.this;
        public final Context context;
        public final ArrayList<Integer> colors;

        public ColorAdapter(Context context, ArrayList<Integer> colors) {
            this.context = context;
            this.colors = colors;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.textcolor_adapter_item, viewGroup, false);
            return new ColorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder cViewHolder, int position) {
            ColorViewHolder holder = (ColorViewHolder) cViewHolder;
            // The list holds ARGB values, not resource ids, so they are passed straight to
            // setBackgroundColor.
            holder.colorImageView.setBackgroundColor(colors.get(position));
            System.out.println("CCCCCCCCCCCCCCCC   " + colors.get(position));
            // A listener is created on every bind, so a recycled view always carries the position
            // of the item it now shows.
            holder.itemView.setOnClickListener(new ColorClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {

            public ImageView colorImageView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorImageView = itemView.findViewById(R.id.color_item_imgv);
            }
        }
    }

    /**
     * Hue runs 0–360 and saturation and value run 0–1; Color.HSVToColor returns a fully opaque
     * color.
     */
    public static int hsvToColor(float hue, float saturation, float value) {
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    /**
     * Builds the palette: 19 pure hues, 57 tints, 38 darker shades, then greys, so the first three
     * groups give 114 entries.
     */
    private ArrayList<Integer> generatePalette() {
        ArrayList<Integer> colors = new ArrayList<>();

        // Hues 0, 20, ..., 360 give 19 steps at full saturation and brightness.
        for (int i = 0; i <= 360; i += 20)
            colors.add(hsvToColor(i, 1.f, 1.f));

        // For each hue, three lighter tints at 25%, 50% and 75% saturation are added one after
        // another, so tints of the same hue sit together.
        for (int i = 0; i <= 360; i += 20) {
            colors.add(hsvToColor(i, 0.25f, 1.f));
            colors.add(hsvToColor(i, 0.50f, 1.f));
            colors.add(hsvToColor(i, 0.75f, 1.f));
        }

        // Two darker shades per hue, at 50% and 75% brightness.
        for (int i = 0; i <= 360; i += 20) {
            colors.add(hsvToColor(i, 1.f, 0.50f));
            colors.add(hsvToColor(i, 1.f, 0.75f));
        }

        // Saturation 0 makes the hue irrelevant, so these are greys from black upward in 0.1
        // steps; the float step adds up, so rounding decides whether the last step still passes
        // the <= 1 test.
        for (float i = 0.f; i <= 1; i += 0.1f)
            colors.add(hsvToColor(0.f, 0.f, i));

        return colors;
    }

    /**
     * Adapter for the font grid; each item shows a sample in its own typeface.
     */
    public class FontAdapter extends RecyclerView.Adapter {

        public final TextActivity activity = TextActivity.this;
        public final Context context;
        public final String[] fontNames;

        public FontAdapter(Context context, String[] fontNames) {
            this.context = context;
            this.fontNames = fontNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.fonts_adapter_item, viewGroup, false);
            return new FontViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder fViewHolder, int position) {
            FontViewHolder holder = (FontViewHolder) fViewHolder;
            // The typeface is loaded from assets again on every bind; createFromAsset throws if
            // fonts/<name> is not present.
            Typeface typeface = Typeface.createFromAsset(TextActivity.this.getAssets(), "fonts/" + fontNames[position]);
            holder.fontTextView.setTypeface(typeface);
            // The listener gets the typeface already built for this item plus its position, which
            // maps back to fontNames.
            holder.itemView.setOnClickListener(new FontClickListener(this, typeface, position));

        }

        @Override
        public int getItemCount() {
            return fontNames.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {

            public TextView fontTextView;

            public FontViewHolder(View itemView) {
                super(itemView);
                fontTextView = itemView.findViewById(R.id.fontsItemTextv);
            }
        }
    }
}
