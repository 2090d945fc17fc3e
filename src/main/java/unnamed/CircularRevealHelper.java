/*
 * Draws a view that can be shown through a circular reveal, combining the delegate's own content
 * drawing with an optional scrim color and a centered overlay drawable. Callers set the circle
 * through setRevealInfo, which stores a private copy, marks a radius reaching the maximum with
 * Float.MAX_VALUE and invalidates the view; draw then renders according to REVEAL_STRATEGY. The
 * host view must also implement Delegate, because the constructor casts the delegate to View.
 * Under the strategy chosen in the static block, the cache methods take no action and no clip path
 * is built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class CircularRevealHelper {

    static final int STRATEGY_CIRCULAR_REVEAL = 0;
    static final int STRATEGY_PATH = 1;
    static final int STRATEGY_REVEAL_INFO_BOUNDS = 2;
    
    /**
     * Chosen once per process; draw, isRevealSaturated, setRevealInfo and both cache methods
     * branch on it.
     */
    public static final int REVEAL_STRATEGY;
    
    static {
        final int sdk = Build.VERSION.SDK_INT;
        REVEAL_STRATEGY = STRATEGY_REVEAL_INFO_BOUNDS;
    }
    
    public final View view;
    public final Delegate delegate;

    /**
     * Optional overlay drawn centered on the reveal center after the content, and left out while
     * the cache is being built.
     */
    public Drawable revealDrawable;
    
    public final Paint bitmapPaint;
    /**
     * Becomes true only after buildCircularRevealCache has captured the view into bitmapPaint's
     * shader; under the circular strategy an active reveal is drawn only while this holds.
     */
    public boolean cacheValid;
    
    /**
     * True while the view draws itself into the cache bitmap, so draw keeps the scrim and overlay
     * out of the captured image.
     */
    public boolean buildingCache;

    /**
     * Starts fully transparent (color 0), so no scrim is drawn until a color with nonzero alpha is
     * set.
     */
    public final Paint scrimPaint;

    /**
     * Private copy of the caller's reveal; a radius of Float.MAX_VALUE marks a fully open reveal.
     */
    public CircularRevealWidget.RevealInfo revealInfo;

    /**
     * Circle clip used only by the path strategy and rebuilt in setRevealInfo.
     */
    public final Path revealPath;

    public CircularRevealHelper(Delegate delegate) {
        this.delegate = delegate;
        // The delegate must itself be a View, or this cast throws ClassCastException.
        view = (View) delegate;
        // Clears the will-not-draw flag so the framework runs the view's own drawing, which is
        // where the reveal rendering happens.
        this.view.setWillNotDraw(false);
        
        revealPath = new Path();
        
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        
        scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scrimPaint.setColor(0);
    }
    
    /**
     * Under the circular strategy a reveal also counts only once the cache is valid, because
     * drawing the circle needs the cached bitmap.
     */
    public final boolean isRevealSaturated() {
        // A missing reveal or one at maximum radius counts as no active reveal.
        boolean invalid = revealInfo == null || revealInfo.radius == Float.MAX_VALUE;
        if (REVEAL_STRATEGY == STRATEGY_CIRCULAR_REVEAL) {
            return !invalid && cacheValid;
        }
        return !invalid;
    }
    
    public final boolean shouldDrawScrim() {
        // Also false while the cache is being built, which keeps the scrim out of the snapshot.
        return !buildingCache && Color.alpha(scrimPaint.getColor()) != 0;
    }
    
    /**
     * Passes the reveal center and the view's current bounds to
     * JsonUtils.distanceToFurthestCorner; setRevealInfo compares radii against this result, and
     * getRevealInfo substitutes it for the full-open marker, so it follows the view's current
     * size.
     */
    public final float calculateMaxRevealRadius(CircularRevealWidget.RevealInfo revealInfo) {
        return JsonUtils.distanceToFurthestCorner(revealInfo.centerX, revealInfo.centerY, 0.0F, 0.0F, view.getWidth(), view.getHeight());
    }

    public void draw(Canvas canvas) {
        // An active partial reveal is rendered according to the strategy; otherwise the content is
        // drawn whole with the scrim over it.
        if (this.isRevealSaturated()) {
            switch (REVEAL_STRATEGY) {
                case STRATEGY_CIRCULAR_REVEAL:
                    CircularRevealWidget.RevealInfo info = revealInfo;
                    // Fills the circle with the cached bitmap through bitmapPaint's shader, so
                    // only the circle's area of the view appears.
                    canvas.drawCircle(info.centerX, info.centerY, info.radius, bitmapPaint);
                    
                    if (shouldDrawScrim()) {
                        final CircularRevealWidget.RevealInfo reveal = revealInfo;
                        canvas.drawCircle(reveal.centerX, reveal.centerY, reveal.radius, this.scrimPaint);
                    }
                    break;
                case STRATEGY_PATH:
                    // Saving first confines the clip to the content and scrim, and restoreToCount
                    // undoes it afterwards.
                    final int saved = canvas.save();
                    canvas.clipPath(revealPath);
                    
                    delegate.drawCircularRevealContent(canvas);
                    
                    if (shouldDrawScrim()) {
                        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
                    }
                    
                    canvas.restoreToCount(saved);
                    break;
                case STRATEGY_REVEAL_INFO_BOUNDS:
                    // No clipping is applied here: the delegate's content and the full-size scrim
                    // are drawn as they are.
                    delegate.drawCircularRevealContent(canvas);
                    
                    if (shouldDrawScrim()) {
                        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
                    }
                    break;
                default:
                    throw new IllegalStateException(new StringBuilder("Unsupported strategy ").append(REVEAL_STRATEGY).toString());
            }
        } else {
            delegate.drawCircularRevealContent(canvas);
            
            if (shouldDrawScrim()) {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
            }
        }
        
        if (!buildingCache && revealDrawable != null && revealInfo != null) {
            
            final Rect bounds = revealDrawable.getBounds();
            // Centers the overlay on the reveal center: with 24x24 bounds and a center of (100,
            // 60), the canvas shifts to (88, 48) before drawing and shifts back afterwards.
            final float x = revealInfo.centerX - bounds.width() / 2f;
            final float y = revealInfo.centerY - bounds.height() / 2f;
            
            canvas.translate(x, y);
            revealDrawable.draw(canvas);
            canvas.translate(-x, -y);
        }
    }
    
    public int getCircularRevealScrimColor() {
        return scrimPaint.getColor();
    }
    
    /**
     * Returns a new object so callers cannot change the stored reveal, and reports the full-open
     * marker as the real maximum radius for the current size.
     */
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        if (revealInfo == null) {
            return null;
        }
        
        CircularRevealWidget.RevealInfo copy = new CircularRevealWidget.RevealInfo(revealInfo.centerX, revealInfo.centerY, revealInfo.radius);
        
        if (copy.radius == Float.MAX_VALUE) {
            copy.radius = calculateMaxRevealRadius(copy);
        }
        
        return copy;
    }
    
    public boolean isOpaque() {
        // The view counts as opaque only when its content is opaque and no partial reveal is
        // active.
        return delegate.isOpaqueContent() && !isRevealSaturated();
    }
    
    /**
     * Snapshots the view into a bitmap that backs bitmapPaint under the circular strategy; under
     * that strategy, draw shows an active reveal only after this has run.
     */
    public void buildCircularRevealCache() {
       if (REVEAL_STRATEGY == STRATEGY_CIRCULAR_REVEAL) {
           // Set before drawing into the cache so that draw leaves the scrim and overlay out of
           // the snapshot.
           buildingCache = true;
           cacheValid = false;

           view.buildDrawingCache();
           
           Bitmap cache = view.getDrawingCache();
           
           // When the framework returns no drawing cache, the view is drawn into a new ARGB_8888
           // bitmap instead; a zero width or height leaves no bitmap and no shader.
           if (cache == null && view.getWidth() != 0 && view.getHeight() != 0) {
               cache = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
               
               final Canvas surface = new Canvas(cache);
               view.draw(surface);
           }
           
           if (cache != null) {
               // CLAMP repeats the edge pixels wherever the circle reaches past the bitmap.
               bitmapPaint.setShader(new BitmapShader(cache, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
           }
           
           buildingCache = false;
           cacheValid = true;
       }
    }

    public void setRevealInfo(CircularRevealWidget.RevealInfo reveal) {
        // A null reveal clears the state, so draw renders the full content.
        if (reveal == null) {
            revealInfo = null;
        } else {
            // The caller's object is copied rather than kept, so later changes to it do not reach
            // the stored reveal.
            if (revealInfo == null) {
                revealInfo = new CircularRevealWidget.RevealInfo(reveal.centerX, reveal.centerY, reveal.radius);
            } else {
                revealInfo.set(reveal);
            }
            
            // A radius within 1e-4 of the maximum counts as fully open: with a maximum of 100.0
            // and a radius of 99.99995, the sum 100.00005 reaches it and the marker is stored.
            if (reveal.radius + 1.0E-4F >= calculateMaxRevealRadius(reveal)) {
                revealInfo.radius = Float.MAX_VALUE;
            }
        }
        
        // The path strategy rebuilds the clip on every call; rewind empties it first, so a null
        // reveal leaves an empty path.
        if (REVEAL_STRATEGY == STRATEGY_PATH) {
            revealPath.rewind();
            
            final CircularRevealWidget.RevealInfo info = revealInfo;
            if (info != null) {
                revealPath.addCircle(info.centerX, info.centerY, info.radius, Path.Direction.CW);
            }
        }
        
        // Requests a redraw so the new reveal is shown.
        view.invalidate();
    }
    
    public void destroyCircularRevealCache() {
        // Releasing the snapshot clears cacheValid, so under the circular strategy draw falls back
        // to the full content.
        if (REVEAL_STRATEGY == STRATEGY_CIRCULAR_REVEAL) {
            cacheValid = false;
            view.destroyDrawingCache();
            
            bitmapPaint.setShader(null);
            view.invalidate();
        }
    }
    
    /**
     * Implemented by the host view: drawCircularRevealContent draws the view's content for every
     * branch of draw, and isOpaqueContent feeds isOpaque.
     */
    public interface Delegate {
        void drawCircularRevealContent(Canvas canvas);
        
        boolean isOpaqueContent();
    }
    
}
