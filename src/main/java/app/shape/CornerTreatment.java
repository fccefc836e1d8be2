package app.shape;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

// Base of the corner shapes: drawArc appends one corner's outline to a PathBuilder.
public abstract class CornerTreatment {
    public final int kind;

    public CornerTreatment(int kind) {
        this.kind = kind;
    }

    public abstract void drawArc(PathBuilder path, float expandedFraction, float size);

    public static class PathBuilder {
        public final List<PointF> points = new ArrayList<>();
        public float startAngle;
        public float sweepAngle;

        // Drops the outline and starts a new one at (0, startY).
        public void reset(float startY, float startAngle, float sweepAngle) {
            points.clear();
            points.add(new PointF(0, startY));
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
        }

        public void lineTo(float x, float y) {
            points.add(new PointF(x, y));
        }
    }
}
