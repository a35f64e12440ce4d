/*
 * Builds and fills the rows of a list of offers, with each row built in code: an icon on the left,
 * a title and one-line description in the middle, and a price box with the currency on the right.
 * getView reuses a recycled row through the Holder kept in its tag, or calls initView to build a
 * new one, then binds the offer at that position. An icon not yet loaded is fetched by an
 * ImageLoader on the shared thread pool. The bitmap is cached on the offer, so later binds show it
 * at once, and it is put on screen only if the icon view still carries that offer as its tag.
 */
package com.white.mobi.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.white.mobi.sdk.Models.OffersResult.OfferItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OfferWallAdapter extends BaseAdapter {

    /**
     * Private copy of the offers passed to the constructor, so later changes to the caller's list
     * do not change the rows; it stays empty when null is passed.
     */
    private List<OfferItem> list = new ArrayList<OfferItem>();

    private Context context;

    /**
     * Radius in raw pixels, not dp, repeated for all eight entries of radii, which RoundRectShape
     * reads as x/y pairs for the four corners.
     */
    float radius = 5.0f;
    float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
    /**
     * Colors of the lower and upper layers of the price box background; both are set in the
     * constructor and read by createBackground.
     */
    int shadowColor;
    int fillColor;
    int size = 40;

    /**
     * One label shown in the currency text of every row, whatever the offer.
     */
    private String currency;

    /**
     * @param list list of data
     */
    public OfferWallAdapter(Context context, List<OfferItem> list, String currency) {
        if (list != null) {
            this.list.addAll(list);
        }

        shadowColor = Color.parseColor("#C35709");
        fillColor = Color.parseColor("#FF6E05");
        this.context = context;
        this.currency = currency;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OfferItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView was built by initView earlier, so its tag holds a Holder; a new
        // row gets a Holder filled by initView and stored as the tag for reuse.
        View itemView = convertView;
        final Holder holder;
        if (convertView != null) {
            holder = (Holder) itemView.getTag();
        } else {
            holder = new Holder(this);
            itemView = initView(holder);
            itemView.setTag(holder);
        }

        try {
            OfferItem item = getItem(position);
            holder.titleText.setText(item.title);
            holder.descText.setText(item.description);
            holder.currencyText.setText(currency);
            // Concatenation with an empty string turns the price into the text shown in the price
            // box.
            holder.priceText.setText("" + item.price);
            // The icon view remembers its offer, so a download that finishes after the row was
            // rebound to another offer leaves it alone.
            holder.icon.setTag(item);
            // A bitmap cached on the offer by an earlier ImageLoader is shown directly, with no
            // new download.
            if (item.loadedIcon != null) {
                holder.icon.setImageBitmap(item.loadedIcon);
            } else {
                holder.icon.setImageBitmap(ImageManager.getDefaultIcon());
                // The row shows the default icon until the download finishes.
                new ImageLoader(this, item, holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (ClassCastException ex) {
            Log.e("OfferSdk", "Gson proguard settings error. Try to add to your proguard config file: -keepattributes Signature");
        }
        return itemView;
    }

    /**
     * Builds one row: a RelativeLayout with 10 dp padding holding a 60 by 60 dp icon at the left,
     * an 80 dp wide price box at the right, and a vertical text column placed between them. Each
     * view that getView rebinds is stored in the holder. Sizes are converted from dp or sp to
     * pixels with the display metrics, so at a density of 2.0 the icon is 120 by 120 px.
     */
    private View initView(Holder holder) {
        Resources r = context.getResources();

        RelativeLayout relativeLayout = new RelativeLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.setPadding(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()));
        relativeLayout.setLayoutParams(params);

        ImageView icon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics()));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        icon.setLayoutParams(iconParams);
        icon.setAdjustViewBounds(true);
        // The id lets the text column be placed RIGHT_OF the icon further down.
        icon.setId(ViewIdManager.getNewId());
        holder.icon = icon;

        relativeLayout.addView(icon);

        LinearLayout priceLayout = new LinearLayout(context);
        LayoutParams priceLayoutParams = new LayoutParams(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics()),
                LayoutParams.WRAP_CONTENT);
        priceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        priceLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        priceLayout.setLayoutParams(priceLayoutParams);
        // This plain color is replaced a few steps later by the layered drawable from
        // createBackground.
        priceLayout.setBackgroundColor(Color.parseColor("#ff6e05"));
        priceLayout.setGravity(Gravity.CENTER);
        priceLayout.setOrientation(LinearLayout.VERTICAL);

        TextView price = new TextView(context);
        LinearLayout.LayoutParams textViewPriceParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        price.setLayoutParams(textViewPriceParams);
        price.setTextColor(Color.WHITE);
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        price.setTypeface(null, Typeface.BOLD);
        holder.priceText = price;

        priceLayout.addView(price);

        TextView currency = new TextView(context);
        LinearLayout.LayoutParams textViewCurrParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A negative top margin of 5 dp pulls the currency label up toward the price above it.
        textViewCurrParam.setMargins(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -5, r.getDisplayMetrics()), 0, 0);
        currency.setLayoutParams(textViewCurrParam);
        currency.setTextColor(Color.WHITE);
        currency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        holder.currencyText = currency;

        priceLayout.addView(currency);
        holder.layout = priceLayout;

        // Must be set before textLayoutParams refers to holder.layout.getId().
        priceLayout.setId(ViewIdManager.getNewId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            priceLayout.setBackground(createBackground(r));
        } else {
            priceLayout.setBackgroundDrawable(createBackground(r));
        }

        // The bottom padding is 4 dp instead of 2 dp, so the content sits above the 2 dp band
        // where the shadow layer of the background shows.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());
        priceLayout.setPadding(
                pad, pad,
                pad, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics()));
        relativeLayout.addView(priceLayout);

        LinearLayout textLayout = new LinearLayout(context);
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With RIGHT_OF the icon and LEFT_OF the price box, the MATCH_PARENT column fills only the
        // space between those two views.
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, holder.layout.getId());
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textLayoutParams.setMargins(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()), 0,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()), 0);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setLayoutParams(textLayoutParams);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParams);
        title.setTextColor(Color.parseColor("#222222"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setMaxLines(2);
        title.setTypeface(null, Typeface.BOLD);
        holder.titleText = title;
        textLayout.addView(title);

        relativeLayout.addView(textLayout);

        // The description row sits inside the text column under the title: an 18 dp pointer icon
        // followed by the description text with a 5 dp gap.
        LinearLayout descLayout = new LinearLayout(context);
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descLayoutParams.setMargins(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics()), 0, 0);
        descLayout.setOrientation(LinearLayout.HORIZONTAL);
        descLayout.setLayoutParams(descLayoutParams);
        descLayout.setGravity(Gravity.CENTER_VERTICAL);

        ImageView pointer = new ImageView(context);
        RelativeLayout.LayoutParams pointerParams = new RelativeLayout.LayoutParams(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, r.getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, r.getDisplayMetrics()));
        pointer.setImageBitmap(ImageManager.getPointerIcon());
        pointer.setLayoutParams(pointerParams);
        pointer.setId(ViewIdManager.getNewId());
        descLayout.addView(pointer);

        TextView desc = new TextView(context);
        descLayout.addView(desc);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descParams.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics()), 0, 0, 0);
        desc.setLayoutParams(descParams);
        desc.setTextColor(Color.parseColor("#4d4d4d"));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Keeps the description to one line, while the title above may take up to two.
        desc.setSingleLine();
        holder.descText = desc;

        textLayout.addView(descLayout);

        return relativeLayout;
    }

    /**
     * Stacks two rounded rectangles with the same corners. The lower one, in shadowColor, fills
     * the whole bounds; the upper one, in fillColor, is inset by 2 dp at the bottom only, so a 2
     * dp band of shadow color shows beneath the fill. A new drawable is built on each call, so
     * every row gets its own instance.
     */
    private Drawable createBackground(Resources r) {
        Shape shapeShadow = new RoundRectShape(radii, null, null);
        ShapeDrawable shadowDrawable = new ShapeDrawable(shapeShadow);
        shadowDrawable.getPaint().setColor(shadowColor);

        Shape shape = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setColor(fillColor);

        Drawable[] layers = {shadowDrawable, shapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());
        // Layer 0 has no inset and covers the full box.
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, offset);
        return layerDrawable;
    }

    /**
     * Keeps the views of one row so a recycled row is rebound without lookups; layout is the price
     * box, whose id anchors the text column.
     */
    public static class Holder {
        TextView priceText, currencyText, titleText, descText;
        ImageView icon;
        LinearLayout layout;
        final OfferWallAdapter adapter;

        Holder(OfferWallAdapter ad) {
            adapter = ad;
        }
    }

    /**
     * Downloads one offer's icon on a background thread; as an inner class it also holds a
     * reference to the adapter that created it.
     */
    class ImageLoader extends AsyncTask<Void, Void, Bitmap> {

        final OfferItem item;
        final Holder holder;
        final OfferWallAdapter adapter;

        ImageLoader(OfferWallAdapter adapter, OfferItem item, Holder holder) {
            this.adapter = adapter;
            this.item = item;
            this.holder = holder;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap myBitmap = null;
            try {
                // item.icon holds the icon address; a malformed address or a network error is
                // caught below as IOException and gives a null result.
                URL url = new URL(item.icon);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    // decodeStream returns null when the data cannot be decoded, which also leaves
                    // the row on the default icon.
                    myBitmap = BitmapFactory.decodeStream(input);
                } finally {
                    // Runs after try-with-resources has closed the stream, whether or not decoding
                    // succeeded.
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A failed download leaves loadedIcon null, so the next bind of this offer starts
            // another download.
            if (bitmap != null) {
                item.loadedIcon = bitmap;
                // Reference comparison with the tag set in getView; when the row now shows another
                // offer, the bitmap is only cached on its own offer.
                if (holder.icon.getTag() == item) {
                    holder.icon.setImageBitmap(bitmap);
                }
            }
        }
    }
}
