/*
 * Unit-tests several jobs of FeedbackController and its companion classes under Robolectric. It
 * covers reading varints through a fill callback, growing a list of longs, settling and saving a
 * bottom sheet's state through a parcel, building each saved-state type from a ParcelableCreator
 * code, and building an alert dialog from AlertParams. Parcels are rewound with setDataPosition(0)
 * before each read.
 */
package feedback.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.view.*;
import android.widget.*;

import alert.AlertDialog;
import alert.AlertParams;
import androidx.fragment.app.F_2;
import app.card.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import drag.SwipeState;
import savedstate.SavedStateBase;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FeedbackControllerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void varintsAndLongList() {
        byte[] input = {(byte) 0x85, 0x41, 0x02, 0x21, 0x03, 0x04, 0x10, 0x01, 0x02, 0x03, 0x04, 0x01, 0x02, 0x03, 0x04, 0x05, 0x00};
        int[] at = {0};
        FeedbackController reader = new FeedbackController(0);
        long[] values = new long[6];
        for (int i = 0; i < 6; i++) {
            // The callback copies exactly the requested length from the cursor held in at[0] and
            // reports success, so the reader never sees a short read.
            values[i] = reader.readVarint((target, offset, length, allowEnd) -> {
                System.arraycopy(input, at[0], target, offset, length);
                at[0] += length;
                return true;
            });
        }
        assertArrayEquals(new long[] {5, 0x102, 0x10304, 0x10203, 0x102030405L, Long.MIN_VALUE}, values);
        assertEquals(16, reader.size);

        // Adding 33 values, 0 to 320 in steps of 10, grows the list well past the 7 it was built
        // with; index 32 holds 320, and index 33 is refused with a message naming the index and
        // the size.
        FeedbackController longs = new FeedbackController(7);
        for (int i = 0; i < 33; i++) {
            longs.addLong(i * 10L);
        }
        assertEquals(320L, longs.getLong(32));
        assertEquals("Invalid index 33, size is 33", assertThrows(IndexOutOfBoundsException.class, () -> longs.getLong(33)).getMessage());
    }

    @Test
    public void bottomSheetSettlesAndSaves() {
        View sheet = new View(activity);
        activity.setContentView(sheet);
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        // posted is set by hand as if the runnable had been queued; run applies state 5 to the
        // behavior and clears the flag.
        SettleRunnable settle = new SettleRunnable(behavior, sheet, 5);
        settle.posted = true;
        settle.run();
        assertEquals(5, behavior.y);
        assertFalse(settle.posted);

        // With a drag helper set, the behavior's setState moves to settling (2) and posts a
        // SettleRunnable instead of setting the state. After a second of looper time the view has
        // reached top 40 and the behavior holds the 3 given to the controller.
        behavior.z = new SwipeState(sheet, 0, 40);
        assertTrue(new FeedbackController(behavior, 3).onClick(sheet));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(40, sheet.getTop());
        assertEquals(3, behavior.y);

        behavior.d = 120;
        behavior.b = false;
        // The saved state copies the state, peek height and flags from the behavior, and reading
        // it back must keep the very same superState instance.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new BottomSheetSavedState(AbsSavedState.EMPTY_STATE, behavior), 0);
        parcel.setDataPosition(0);
        var restored = (BottomSheetSavedState) parcel.readParcelable(getClass().getClassLoader());
        assertSame(AbsSavedState.EMPTY_STATE, restored.superState);
        assertEquals(3, restored.state);
        assertEquals(120, restored.peekHeight);
        assertFalse(restored.fitToContents || restored.hideable);
    }

    @Test
    public void creatorTypes() {
        // Indexed by creator code; slot 10 is built with code 42 and expects the same class as
        // code 9.
        Class<?>[] types = {BottomSheetSavedState.class, components.ComponentSavedState.class, layout.LayoutSavedState.class,
                panel.PanelSavedState.class, list.ListSavedState.class, input.InputSavedState.class, F_2.class,
                SavedStateBase.class, widget.ViewSavedState.class, widget.BarSavedState.class, widget.BarSavedState.class};
        for (int type = 0; type <= 10; type++) {
            ParcelableCreator creator = new ParcelableCreator(type == 10 ? 42 : type);
            assertEquals(types[type], creator.newArray(2).getClass().getComponentType());
            Parcel parcel = Parcel.obtain();
            // Code 7 gets a null superState and every other code the empty one, followed by five
            // ints of payload.
            parcel.writeParcelable(type == 7 ? null : SavedStateBase.EMPTY_STATE, 0);
            for (int i = 0; i < 5; i++) {
                parcel.writeInt(4);
            }
            parcel.setDataPosition(0);
            // Even codes use the one-argument createFromParcel and odd codes the two-argument one,
            // so both paths are exercised.
            Object state = type % 2 == 0 ? creator.createFromParcel(parcel) : creator.createFromParcel(parcel, null);
            assertTrue(types[type].isInstance(state));
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new F_2(Parcel.obtain(), null), 0);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(getClass().getClassLoader()) instanceof F_2);
        // The parcel is overwritten with the platform's empty state; code 7 rejects that
        // superState with IllegalStateException, though it accepted the null written in the loop.
        parcel.setDataPosition(0);
        parcel.writeParcelable(AbsSavedState.EMPTY_STATE, 0);
        parcel.setDataPosition(0);
        assertThrows(IllegalStateException.class, () -> new ParcelableCreator(7).createFromParcel(parcel, null));
    }

    @Test
    public void alertDialogFromParams() {
        List<Integer> clicks = new ArrayList<>();
        FeedbackController builder = new FeedbackController(activity);
        AlertParams params = (AlertParams) builder.data;
        params.title = "Pick one";
        params.icon = new ColorDrawable(0xffff0000);
        params.positiveButtonText = "OK";
        params.positiveButtonListener = (dialog, which) -> clicks.add(which);
        params.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"});
        params.itemClickListener = (dialog, which) -> clicks.add(which);
        params.isSingleChoice = true;
        params.checkedItem = 0;
        AlertDialog dialog = builder.create();
        dialog.show();
        assertEquals("Pick one", dialog.controller.titleView.getText().toString());
        assertSame(params.icon, dialog.controller.iconView.getDrawable());
        var list = dialog.controller.listView;
        // Clicking item 1 checks it in single-choice mode and records 1; the positive button then
        // records -1, the platform's BUTTON_POSITIVE value, and after the looper runs the dialog
        // is gone.
        list.performItemClick(list, 1, 1);
        assertEquals(1, list.getCheckedItemPosition());
        dialog.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, -1), clicks);
        assertFalse(dialog.isShowing());

        // A dialog that has only a positive button label, with no listener, still closes when that
        // button is clicked.
        FeedbackController bare = new FeedbackController(activity);
        ((AlertParams) bare.data).positiveButtonText = "Close";
        Dialog plain = bare.create();
        plain.show();
        plain.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(plain.isShowing());
    }
}
