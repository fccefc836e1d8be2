// Stand-in for Sentry's ScreenshotRecorder (R8 statics c: capture pixels, a: visible views, b: view hierarchy).
package io.sentry.android.replay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode;
import java.util.ArrayList;

public class ScreenshotRecorder {
    public Bitmap bitmap;

    public static void c(ScreenshotRecorder recorder, Window window, View root) {
        // Ignores the window and draws the root view into a canvas; Sentry copies the window's
        // pixels with PixelCopy.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        recorder.bitmap = bitmap;
    }

    @SuppressWarnings("unchecked")
    public static void a(ScreenshotRecorder recorder, View view, ArrayList views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                a(recorder, group.getChildAt(i), views);
            }
        }
    }

    public static void b(ScreenshotRecorder recorder, ViewHierarchyNode node, View view) {
        node.view = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewHierarchyNode child = new ViewHierarchyNode();
                b(recorder, child, group.getChildAt(i));
                node.children.add(child);
            }
        }
    }
}
