// Stand-in for Sentry's ViewHierarchyNode: one recorded view and its children.
package io.sentry.android.replay.viewhierarchy;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class ViewHierarchyNode {
    public View view;
    public final List<ViewHierarchyNode> children = new ArrayList<>();
}
