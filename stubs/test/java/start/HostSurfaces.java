package start;

// Host stand-in: the drawing surfaces that Android's window manager gives a screen's SurfaceViews.

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Robolectric's SurfaceView never gets a surface. While a screen shows (see {@link #update}), each
 * of its visible SurfaceViews gets one: the callbacks on its holder are told surfaceCreated and
 * surfaceChanged with a holder whose getSurface() is a valid Surface (an ImageReader's, as a
 * SurfaceTexture's is not valid under native graphics); when the view or its screen goes away they are told
 * surfaceDestroyed and the surface is released.
 */
final class HostSurfaces {

    /** The host's holder of one SurfaceView: Robolectric's holder with a surface. */
    private static final class Holder implements SurfaceHolder {
        final SurfaceView view;
        final ShadowSurfaceView.FakeSurfaceHolder fake;
        final ImageReader reader;
        final Set<Callback> told = new LinkedHashSet<Callback>();

        Holder(SurfaceView view) {
            this.view = view;
            this.fake = shadowOf(view).getFakeSurfaceHolder();
            this.reader = ImageReader.newInstance(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    PixelFormat.RGBA_8888, 2);
        }

        @Override
        public void addCallback(Callback callback) {
            fake.addCallback(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            fake.removeCallback(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
            fake.setType(type);
        }

        @Override
        public void setFixedSize(int width, int height) {
            fake.setFixedSize(width, height);
        }

        @Override
        public void setSizeFromLayout() {
            fake.setSizeFromLayout();
        }

        @Override
        public void setFormat(int format) {
            fake.setFormat(format);
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
            fake.setKeepScreenOn(screenOn);
        }

        @Override
        public Canvas lockCanvas() {
            return fake.lockCanvas();
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return fake.lockCanvas(dirty);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            fake.unlockCanvasAndPost(canvas);
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }

        @Override
        public Surface getSurface() {
            return reader.getSurface();
        }
    }

    private final Map<SurfaceView, Holder> holders = new LinkedHashMap<SurfaceView, Holder>();

    /**
     * Gives a surface to each visible SurfaceView under the shown screen's root (null: none shows)
     * and to callbacks added since, and takes it from views no longer shown.
     */
    void update(View root) {
        List<SurfaceView> shown = new ArrayList<SurfaceView>();
        if (root != null) {
            collect(root, shown);
        }
        for (Holder holder : new ArrayList<Holder>(holders.values())) {
            if (!shown.contains(holder.view)) {
                holders.remove(holder.view);
                for (SurfaceHolder.Callback callback : holder.told) {
                    if (holder.fake.getCallbacks().contains(callback)) {
                        callback.surfaceDestroyed(holder);
                    }
                }
                holder.reader.close();
            }
        }
        for (SurfaceView view : shown) {
            Holder holder = holders.get(view);
            if (holder == null) {
                holder = new Holder(view);
                holders.put(view, holder);
            }
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.fake.getCallbacks())) {
                if (holder.told.add(callback)) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
        }
    }

    private static void collect(View view, List<SurfaceView> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SurfaceView) {
            shown.add((SurfaceView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), shown);
            }
        }
    }
}
