/*
 * Paints a tile for an item: a palette color picked by the item's albumId fills the canvas, and up
 * to two words of the holder's title are drawn centered in white. Each draw also sets the holder's
 * title, subtitle and menu button backgrounds to semiwhite.
 */
package com.dorvera.android.apps.mediashare.list;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.ui.ColorPalette;

import java.util.Random;

/**
 * A special {@link Drawable} subclass that draws one-two word title on plain background
 */
class PlaceholderDrawable extends Drawable {
    final MediaAdapter adapter;
    final MediaAdapter.MediaViewHolder holder;
    PlaceholderDrawable(MediaAdapter adapter, MediaAdapter.MediaViewHolder holder) {
        this.adapter= adapter;
        this.holder=holder;
    }
    
    /**
     * Reports translucent pixels; alpha and color filter requests are ignored.
     */
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    @Override public void setAlpha(int alpha) {}
    @Override public void setColorFilter(ColorFilter cf) {}
    
    @Override
    public void draw(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        // Text size is 20 scaled by screen density, so at density 2.0 it is 40 pixels.
        textPaint.setTextSize(adapter.context.getResources().getDisplayMetrics().density * 20.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The center of the bounds is the anchor: Align.CENTER centers the text horizontally on
        // xPos, and yPos is its baseline.
        float xPos = getBounds().width() / 2.0f;
        float yPos = getBounds().height() / 2.0f;
        
        // A negative albumId is replaced by a random palette index and written back into the item
        // data, so later draws reuse the same color; a non-negative albumId is used as the index
        // as it stands.
        if (holder.data.albumId < 0)
            holder.data.albumId = new Random().nextInt(ColorPalette.colors.length);
        
        // allow our background drawable becomes visible
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            // Resources.getColor with a theme exists from API 23 (M); older releases use the
            // one-argument form.
            holder.subtitleView.setBackgroundColor(adapter.context.getResources().getColor(
                R.color.semiwhite,
                adapter.context.getTheme()));
            
            holder.titleView.setBackgroundColor(adapter.context.getResources().getColor(R.color.semiwhite
                ,adapter.context.getTheme()));
            
            holder.menuButton.setBackgroundColor(adapter.context.getResources().getColor(
                R.color.semiwhite,
                adapter.context.getTheme()));
        } else{
            holder.subtitleView.setBackgroundColor(adapter.context.getResources().getColor(R.color.semiwhite));
            holder.titleView.setBackgroundColor(adapter.context.getResources().getColor(R.color.semiwhite));
            holder.menuButton.setBackgroundColor(adapter.context.getResources().getColor(R.color.semiwhite));
        }
        
        
        canvas.drawColor(Color.parseColor(ColorPalette.colors[(int)holder.data.albumId]));
        // Splits the title on runs of spaces, on slashes and on commas.
        String[] array=holder.titleView.getText().toString().split(" +|/|,");
        
        StringBuilder sb=new StringBuilder();
        boolean space=false;
        // Keeps the first two tokens that contain an ASCII letter, each followed by a space;
        // "Greatest Hits Vol 2" gives "Greatest Hits ".
        for (String s : array){
            if(s.matches(".*[a-z].*|.*[A-Z].*")){
                sb.append(s);
                sb.append(" ");
                if(space){
                    break;
                }
                space=true;
            }
        }
        // At most 16 characters are drawn, the trailing space included.
        canvas.drawText(sb.substring(0,Math.min(sb.length(),16)), xPos, yPos, textPaint);
    }
    
}
