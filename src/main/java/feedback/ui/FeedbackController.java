/*
 * Acts as a multi-role helper whose untyped data and int size mean something different per role:
 * alert dialog builder (params and theme), lazily loaded codec list (infos and list kind),
 * growable long list (array and count), capped attachment store (file array and count),
 * variable-length integer reader (scratch buffer and bytes consumed), bottom sheet click command
 * (behavior and value), and screenshot callback that opens the feedback activity. The constructor
 * chosen fixes the role, and getInstance makes the shared attachment store. Most methods cast data
 * to the type their role expects, so calling one on an instance built for another role fails with
 * ClassCastException.
 */
package feedback.ui;

import accessibility.ViewCommand;

import alert.AlertController;
import alert.AlertDialog;
import alert.AlertItemClickListener;
import alert.AlertParams;
import alert.CheckedItemAdapter;

import app.card.AppConfig;
import app.card.BannerController;
import app.card.DialogButtonListener;
import app.card.FeedbackState;
import app.card.ScreenshotCallback;
import app.card.UiTask;

import config.CodecListProvider;
import metadata.ConfigHolder;

import dialog.OnKeyListener;

import extractor.ByteSource;

import tracking.ActivityTracker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.gleap.GleapMainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import util.ByteBuffer2;

// Depending on the constructor, data holds dialog parameters, codec infos, a long array,
// attachments, a read buffer or a bottom sheet behavior.
public final class FeedbackController implements ViewCommand, CodecListProvider, ScreenshotCallback {
   /**
    * Shared attachment store made by getInstance; null until its first call.
    */
   public static FeedbackController instance;
   public Object data;
   public int size;
   /**
    * Stores data and size as given; their meaning comes from the role the caller intends.
    */
   public FeedbackController(Object data, int size) {
      this.data = data;
      this.size = size;
   }

   public FeedbackController(Context context) {
      // The theme is resolved from 0, then resolved again for the wrapper context; size keeps the
      // first result, which create passes to the dialog.
      int theme = AlertDialog.resolveDialogTheme(context, 0);
      this.data = new AlertParams(new ContextThemeWrapper(context, AlertDialog.resolveDialogTheme(context, theme)));
      this.size = theme;
   }

   /**
    * Type 7 makes a 32-slot long list for addLong and getLong; any other type makes a byte buffer
    * of 8 for readVarint. size starts at 0 in both cases.
    */
   public FeedbackController(int type) {
      switch(type) {
         case 7:
            this.data = new long[32];
            break;
         default:
            this.data = new ByteBuffer2(8);
            break;
      }

   }

   public FeedbackController() {
   }

   /**
    * Built on the first call with six empty File slots and a count of 0; later calls return the
    * same instance and never reset it.
    */
   public static FeedbackController getInstance() {
      if(instance == null) {
         FeedbackController controller = new FeedbackController();
         controller.data = new File[6];
         controller.size = 0;
         instance = controller;
      }

      return instance;
   }

   /**
    * Files over 1048576 bytes are rejected before the count is checked; otherwise the file fills
    * the next free slot. With six stored, a seventh only prints the limit message and is dropped.
    * Nothing is thrown either way.
    */
   public void addAttachment(File file) {
      if(file.length() <= 1048576L) {
         int count = this.size;
         if(count < 6) {
            ((File[])this.data)[count] = file;
            this.size = count + 1;
            return;
         }

         StringBuilder message = new StringBuilder("Gleap: Already ");
         message.append(6);
         message.append(" appended. This is the maximum amount.");
         System.err.println(message.toString());
         return;
      }

      System.err.println("Gleap: File is to big.");
   }

   /**
    * When the array is full its capacity doubles, e.g. the 33rd value grows 32 slots to 64; the
    * value then goes at index size, which is incremented.
    */
   public void addLong(long value) {
      int count = this.size;
      if(count == ((long[])this.data).length) {
         this.data = Arrays.copyOf((long[])this.data, count * 2);
      }

      ((long[])this.data)[this.size++] = value;
   }

   /**
    * Requires data to be AlertParams from the Context constructor; size supplies the dialog theme.
    */
   public AlertDialog create() {
      AlertParams params = (AlertParams)this.data;
      AlertDialog dialog = new AlertDialog(params.context, this.size);
      View customTitleView = params.customTitleView;
      AlertController controller = dialog.controller;
      // A custom title view takes the place of both title and icon, which are then not copied.
      if(customTitleView != null) {
         controller.customTitleView = customTitleView;
      } else {
         CharSequence title = params.title;
         if(title != null) {
            controller.title = title;
            TextView titleView = controller.titleView;
            if(titleView != null) {
               titleView.setText(title);
            }
         }

         Drawable icon = params.icon;
         if(icon != null) {
            controller.icon = icon;
            ImageView iconView = controller.iconView;
            if(iconView != null) {
               iconView.setVisibility(View.VISIBLE);
               controller.iconView.setImageDrawable(icon);
            }
         }
      }

      if(params.positiveButtonText != null) {
         DialogButtonListener listener = params.positiveButtonListener;
         Message message;
         if(listener != null) {
            // The listener rides on the message as its object so the controller's handler can
            // dispatch the click; with no listener the button gets a null message.
            message = controller.handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, listener);
         } else {
            message = null;
         }

         controller.positiveButtonText = params.positiveButtonText;
         controller.positiveButtonMessage = message;
      }

      // The list view is inflated only when an adapter was given; single-choice mode picks the
      // single-choice item layout and enables single choice on the list.
      if(params.adapter != null) {
         AlertController$RecycleListView listView = (AlertController$RecycleListView)params.inflater.inflate(controller.listLayout, null);
         int itemLayout;
         if(params.isSingleChoice) {
            itemLayout = controller.singleChoiceItemLayout;
         } else {
            itemLayout = controller.listItemLayout;
         }

         ListAdapter adapter = params.adapter;
         if(adapter == null) {
            adapter = new CheckedItemAdapter(params.context, itemLayout, android.R.id.text1, null);
         }

         controller.adapter = adapter;
         controller.checkedItem = params.checkedItem;
         if(params.itemClickListener != null) {
            listView.setOnItemClickListener(new AlertItemClickListener(params, controller));
         }

         if(params.isSingleChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
         }

         controller.listView = listView;
      }

      // Every dialog is cancelable, also by touching outside, with cancel and dismiss listeners
      // cleared; only the key listener is carried over, and only if set.
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setOnCancelListener(null);
      dialog.setOnDismissListener(null);
      OnKeyListener onKeyListener = params.onKeyListener;
      if(onKeyListener != null) {
         dialog.setOnKeyListener(onKeyListener);
      }

      return dialog;
   }

   @Override
   public boolean getCodecFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities capabilities) {
      return capabilities.isFeatureRequired(feature);
   }

   @Override
   public boolean getCodecFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
      return capabilities.isFeatureSupported(feature);
   }

   @Override
   public MediaCodecInfo getCodecInfo(int index) {
      // Codec infos are fetched once, by whichever of getCodecInfo or getCodecCount runs first,
      // with size as the MediaCodecList kind; later calls reuse the cached array.
      if((MediaCodecInfo[])this.data == null) {
         this.data = (new MediaCodecList(this.size)).getCodecInfos();
      }

      // index is not checked here, so an out-of-range index throws from the array access.
      return ((MediaCodecInfo[])this.data)[index];
   }

   @Override
   public int getCodecCount() {
      if((MediaCodecInfo[])this.data == null) {
         this.data = (new MediaCodecList(this.size)).getCodecInfos();
      }

      return ((MediaCodecInfo[])this.data).length;
   }

   /**
    * Valid indexes run from 0 to size minus 1; slots past size exist in the array but are
    * rejected. E.g. with 3 values stored, index 3 throws.
    */
   public long getLong(int index) {
      int count = this.size;
      if(index >= 0 && index < count) {
         return ((long[])this.data)[index];
      } else {
         StringBuilder message = new StringBuilder("Invalid index ").append(index).append(", size is ");
         message.append(this.size);
         throw new IndexOutOfBoundsException(message.toString());
      }
   }

   @Override
   public boolean isEnabled() {
      return true;
   }

   @Override
   public void openWithScreenshot(Bitmap screenshot) {
      if(screenshot != null) {
         ResponseCache cache = (ResponseCache)this.data;
         cache.getClass();

         try {
            View bannerView = BannerController.getInstance().bannerView;
            if(bannerView != null) {
               // The banner is hidden before the widget opens.
               bannerView.setVisibility(View.INVISIBLE);
            }

            Activity activity = ActivityTracker.getCurrentActivity();
            if(activity == null) {
               return;
            }

            Context applicationContext = activity.getApplicationContext();
            if(applicationContext == null) {
               return;
            }

            // The application context's class name is recorded only when metadata is present.
            if(FeedbackState.getInstance().metaData != null) {
               ConfigHolder configHolder = FeedbackState.getInstance().metaData;
               String simpleName = applicationContext.getClass().getSimpleName();
               configHolder.getClass();
               ConfigHolder.contextClassName = simpleName;
            }

            // Clears any saved description text before the widget opens.
            SharedPreferences.Editor editor = applicationContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
            editor.putString("descriptionEditText", "");
            editor.apply();
            Activity currentActivity = ActivityTracker.getCurrentActivity();
            if(currentActivity == null) {
               return;
            }

            boolean singleInstance;
            try {
               // If the lookup fails, the host is treated as a normal activity.
               singleInstance = currentActivity.getPackageManager().getActivityInfo(currentActivity.getComponentName(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            } catch (Exception e) {
               singleInstance = false;
            }

            // A weak reference lets the widget reach its host without keeping that activity alive.
            GleapMainActivity.openedFrom = new WeakReference<>(currentActivity);
            Intent intent = new Intent(currentActivity, GleapMainActivity.class);
            boolean isSurvey = this.size == 2;
            intent.putExtra("IS_SURVEY", isSurvey);
            // An existing widget activity is brought forward instead of a second being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if(singleInstance) {
               // Added only when the host activity is single-instance.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            ((FeedbackState)cache.target).screenshot = screenshot;
            BannerController.getInstance().dismiss();
            if(AppConfig.getInstance().callback != null) {
               AppConfig.getInstance().callback.plugin.channel.invokeMethod("widgetOpened", null);
            }

            (new Handler(Looper.getMainLooper())).post(new UiTask(3));
            activity.startActivity(intent);
         } catch (Exception e) {
            // Failures while opening the widget are ignored.
         }
      }
   }

   /**
    * Passes size to the behavior's y method and always reports the command as handled.
    */
   @Override
   public boolean onClick(View view) {
      ((BottomSheetBehavior)this.data).y(this.size);
      return true;
   }

   // The position of the first set bit in the first byte gives the number of following bytes.
   public long readVarint(ByteSource input) {
      ByteBuffer2 buffer = (ByteBuffer2)this.data;
      int index = 0;
      input.readFully(buffer.bytes, 0, 1, false);
      int firstByte = buffer.bytes[0] & 255;
      // A zero first byte has no marker bit, so Long.MIN_VALUE is returned and size is not
      // advanced.
      if(firstByte == 0) {
         return Long.MIN_VALUE;
      } else {
         int mask = 128;
         int extraBytes = 0;
         // Each leading zero bit adds one byte; a first byte of 0x01 gives the most, seven extra
         // bytes, eight in all.
         while((firstByte & mask) == 0) {
            mask >>= 1;
            ++extraBytes;
         }

         // The marker bit is cleared and the rest of the first byte become the top bits. E.g.
         // bytes 0x41 then 0x23: mask stops at 0x40, one extra byte, value 0x01, then (0x01 << 8)
         // + 0x23 gives 291.
         long value = firstByte & ~mask;
         input.readFully(buffer.bytes, 1, extraBytes, false);

         while(index < extraBytes) {
            ++index;
            value = (buffer.bytes[index] & 255) + (value << 8);
         }

         // size adds up the bytes consumed across calls, 2 for that example.
         this.size = extraBytes + 1 + this.size;
         return value;
      }
   }
}
