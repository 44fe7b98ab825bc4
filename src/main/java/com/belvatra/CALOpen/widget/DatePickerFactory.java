/*
 * Builds DatePickerDialogs that start from a given calendar's date and report picks to a stored
 * listener. They also recolor the spinner selection dividers through reflection. The static
 * methods forward to a single Companion instance, which creates a new factory for each dialog and
 * calls buildDialog. The style helpers hand the dialog's DatePicker to ServerTime to set a max or
 * min date.
 */
package com.belvatra.CALOpen.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.utils.ServerTime;

import java.lang.reflect.Field;
import java.util.Calendar;

public final class DatePickerFactory {
   /**
    * Single shared instance behind the static entry points; its private constructor keeps it the
    * only one.
    */
   public static final DatePickerFactory.Companion Companion = new DatePickerFactory.Companion();
   /**
    * Passed unchanged to every dialog this factory builds, so each pick goes to the listener given
    * at construction.
    */
   private final DatePickerDialog.OnDateSetListener dateSetListener;
   private final int theme;

   /**
    * Static bridge that lets Companion reach the private instance method buildDialog.
    */
   public static DatePickerDialog createDialogFor(DatePickerFactory factory, Context context, boolean isCreditCard, Calendar oldCalendar){
      return factory.buildDialog(context, isCreditCard, oldCalendar);
   }

   private final DatePickerDialog buildDialog(final Context context, boolean isCreditCard, final Calendar oldCalendar) {
      // Credit-card dialogs open on the calendar's own year; others open 20 years earlier, so a
      // calendar in year Y opens at Y - 20. Month and day are copied as is, because Calendar.MONTH
      // and the dialog both count months from 0.
      int ye = isCreditCard ? oldCalendar.get(Calendar.YEAR) : oldCalendar.get(Calendar.YEAR) - 20;

      DatePickerDialog dialog = new DatePickerDialog (
          context,
          theme,
          dateSetListener,
          ye,
          oldCalendar.get(Calendar.MONTH),
          oldCalendar.get(Calendar.DAY_OF_MONTH));
      DatePickerDialog pickerDialog = dialog;
      // Recoloring happens before the dialog is returned. Any layout or reflection failure is
      // swallowed, so the caller always gets a usable dialog, just without the tint.
      this.recolorDividers(context, pickerDialog);
      return dialog;
   }

   public static DatePickerDialog createDialog(Context context, boolean isCreditCard, Calendar oldCalendar, DatePickerDialog.OnDateSetListener onDateSetListener){
      return Companion.createDialog(context, isCreditCard, oldCalendar, onDateSetListener);
   }

   /**
    * Despite its name, this only asks ServerTime to limit the picker's maximum date.
    */
   public static void applyStyle(DatePickerDialog datePickerDialog){
      Companion.applyPickerStyle(datePickerDialog);
   }

   /**
    * Despite its name, this only asks ServerTime to limit the picker's minimum date.
    */
   public static void clearStyle(DatePickerDialog datePickerDialog){
      Companion.clearPickerStyle(datePickerDialog);
   }

   // Tints the selection divider of each NumberPicker through reflection
   private final void recolorDividers(final Context context, DatePickerDialog pickerDialog) {
      // The outer catch swallows every exception from the view-tree walk, so an unexpected picker
      // layout leaves the dividers as they were.
      try {
         DatePicker datePicker = pickerDialog.getDatePicker();
         View child = datePicker.getChildAt(0);
         // Expects the picker's first child to be a LinearLayout whose first child is another
         // LinearLayout holding the NumberPickers; if either level is not a LinearLayout, nothing
         // is recolored.
         Object outerLayout = child instanceof LinearLayout ? child : null;

         LinearLayout datePickerLayout;
         if(outerLayout != null) {
            datePickerLayout = (LinearLayout)outerLayout;
            View innerChild = datePickerLayout.getChildAt(0);
            Object innerLayout = innerChild instanceof LinearLayout ? innerChild : null;

            if(innerLayout != null) {
               datePickerLayout = (LinearLayout)innerLayout;
               int numChildren = datePickerLayout.getChildCount();

               for(int i = 0; i < numChildren; ++i) {
                  child = datePickerLayout.getChildAt(i);
                  Object pickerView = child instanceof NumberPicker ? child : null;

                  NumberPicker v;
                  // Children that are not NumberPickers are skipped.
                  if((NumberPicker)pickerView != null) {
                     v = (NumberPicker)pickerView;
                     Field[] fields = NumberPicker.class.getDeclaredFields();
                     Field[] declaredFields = fields;
                     int fieldCount = fields.length;

                     for(int j = 0; j < fieldCount; ++j) {
                        Field f = declaredFields[j];
                        // Only the private field with exactly this name is replaced, with a solid
                        // drawable in the app's ctbc_green color. If no field has that name, the
                        // picker is left untouched.
                        if("mSelectionDivider".equals(f.getName())) {
                           f.setAccessible(true);

                           try {
                              f.set(v, (Object)(new ColorDrawable(ContextCompat.getColor(context, R.color.ctbc_green))));
                           } catch (Exception e) {
                              e.printStackTrace();
                           }
                        }
                     }
                  }
               }
            }
         }

      } catch (Exception e) {
      }

   }

   public DatePickerFactory(DatePickerDialog.OnDateSetListener onDateSetListener) {
      this.dateSetListener = onDateSetListener;
      // The theme is fixed for every instance and passed straight to the DatePickerDialog
      // constructor.
      this.theme = 3;
   }

   public static final class Companion {
      private Companion() {
      }

      public DatePickerDialog createDialog(Context context, boolean isCreditCard, Calendar oldCalendar, DatePickerDialog.OnDateSetListener onDateSetListener){
         // A new factory per call binds this listener to only the returned dialog.
         return createDialogFor(new DatePickerFactory(onDateSetListener), context, isCreditCard, oldCalendar);
      }

      public void applyPickerStyle(DatePickerDialog picker){
         ServerTime.getInstance().limitMaxDate(picker.getDatePicker());
      }

      public void clearPickerStyle(DatePickerDialog picker){
         ServerTime.getInstance().limitMinDate(picker.getDatePicker());
      }
   }
}
