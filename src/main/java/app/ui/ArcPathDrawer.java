/*
 * Corner treatment drawing one line: sin 90° is 1 and sin 0° is 0, so the endpoint is (size ×
 * fraction, 0); size 10 with fraction 0.5 gives (5, 0).
 */
package app.ui;

import app.shape.CornerTreatment;

public final class ArcPathDrawer extends CornerTreatment {
	public ArcPathDrawer(int n) {
		super(n);
	}

	@Override
	public final void drawArc(PathBuilder path, float expandedFraction, float size) {
		path.reset(size * expandedFraction, 180.0f, 90.0f);
		double radians = Math.toRadians(90.0f);
		path.lineTo((float) (Math.sin(radians) * size * expandedFraction), (float) (Math.sin(Math.toRadians(0.0f)) * size * expandedFraction));
	}
}
