/*
 * Static helpers that build and show themed AlertDialogs from inflated layouts. Each show method
 * follows the same order: inflate a layout, create the dialog and set its view, find child views
 * by id, set texts and click listeners, apply cancelability and optional error styling, then call
 * show(). A button with a null listener only dismisses the dialog. A button with a listener passes
 * the dialog and the button's view id to that listener and leaves dismissal to it. The create
 * helpers at the end return dialogs that are not yet shown, so callers can finish setup and call
 * show() themselves.
 */
package com.belvatra.CALOpen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.ApiUrls;
import com.belvatra.CALOpen.common.CommonHelper;

public class AppDialogs {
    /**
     * Returned by showApplyDialog so the caller can attach its own confirm handling, read the
     * typed password and dismiss the dialog later; showApplyDialog itself sets no listener on
     * confirmButton.
     */
    public static final class DialogHolder {
        public Button confirmButton;
        public EditText passwordField;
        public AlertDialog dialog;
    }

    /**
     * Shows a non-cancelable dialog with the masked account id and an empty password field that
     * receives focus. Back press is disabled and no button listener is installed here, so the
     * caller must wire holder.confirmButton (or dismiss holder.dialog) for the dialog ever to
     * close.
     */
    public static DialogHolder showApplyDialog(Activity activity, String accountId) {
        View view = activity.getLayoutInflater().inflate(R.layout.ca_apply, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(view);

        DialogHolder holder = new DialogHolder();
        holder.confirmButton = view.findViewById(R.id.button_confirm);
        holder.passwordField = view.findViewById(R.id.et_cpw);
        holder.dialog = dialog;

        EditText accountField = view.findViewById(R.id.et_aid);
        // Only the masked value from CommonHelper.maskLastFour goes into the field; the raw
        // accountId is not kept on the holder.
        accountField.setText(CommonHelper.maskLastFour(accountId));

        dialog.setCancelable(false);
        dialog.show();
        // Focus is requested after show(), once the dialog's content is attached to its window.
        holder.passwordField.requestFocus();
        return holder;
    }

    /**
     * Non-selectable shortcut: delegates with messageIsSelectable = false.
     */
    public static AlertDialog showOneButtonDialog(Activity activity, String title, String message, String buttonText, final DialogInterface.OnClickListener clickListener, boolean cancelable, boolean isError) {
        return showOneButtonDialogSelectable(activity, title, message, buttonText, clickListener, cancelable, isError, false);
    }

    /**
     * Builds a one-button dialog and returns it already shown, so the caller can dismiss it later.
     * A null or empty message hides the message scroll area and the line under the title, which
     * leaves the title and the button.
     */
    public static AlertDialog showOneButtonDialogSelectable(Activity activity, String title, String message, String buttonText,
                                                   final DialogInterface.OnClickListener clickListener, boolean cancelable, boolean isError, boolean messageIsSelectable) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ctbc_style_with_one_button, null);

        final AlertDialog dialog = new Builder(activity).create();
        dialog.setView(view);

        TextView title_tv = view.findViewById(R.id.textView_title);
        title_tv.setText(title);
        TextView message_tv = view.findViewById(R.id.textView_msg);
        // Controls only whether the user can long-press to select and copy the message text.
        message_tv.setTextIsSelectable(messageIsSelectable);

        Button button = view.findViewById(R.id.button_positive);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    // The dialog is passed as the DialogInterface, and the button's view id is
                    // passed as the which argument, so listeners compare against
                    // R.id.button_positive rather than DialogInterface.BUTTON_POSITIVE; the
                    // listener must dismiss the dialog itself if it wants it closed.
                    clickListener.onClick(dialog, button.getId());
                } else {
                    // Without a listener the button does nothing but close the dialog.
                    dialog.dismiss();
                }
            }
        });

        // TextUtils.isEmpty treats null and "" the same. For example, message "" hides the scroll
        // view and the title separator, while "Done" is set as the text and both stay visible.
        if (TextUtils.isEmpty(message)) {
            view.findViewById(R.id.scrollView).setVisibility(View.GONE);
            view.findViewById(R.id.linearlayout_title_line).setVisibility(View.GONE);
        } else {
            message_tv.setText(message);
        }
        // With cancelable false, neither back press nor touches outside the dialog close it; only
        // a button can.
        dialog.setCancelable(cancelable);

        // Error mode only adds red accents and reveals image_error; nothing resets them, so every
        // call starts from the layout's default look.
        if (isError) {
            title_tv.setTextColor(activity.getResources().getColor(R.color.ctbc_text_red));
            view.findViewById(R.id.linearlayout_title_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.linearlayout_msg_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.image_error).setVisibility(View.VISIBLE);
        }

        dialog.show();
        // Returned after show(), so the caller gets a live dialog it can dismiss or query with
        // isShowing().
        return dialog;
    }

    /**
     * One-button dialog whose text message is replaced by a caller-supplied view. No dialog is
     * returned, so the DialogInterface passed to the button listener is the only handle for
     * closing it from code.
     */
    public static void showCustomViewOneButtonDialog(Activity activity, String title, View customView, String buttonText, final DialogInterface.OnClickListener clickListener, boolean cancelable, boolean isError) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ctbc_style_with_one_button, null);

        final AlertDialog dialog = new Builder(activity).create();
        dialog.setView(view);

        ScrollView scrollView = view.findViewById(R.id.scrollView);
        TextView title_tv = view.findViewById(R.id.textView_title);
        title_tv.setText(title);
        // The message area is hidden, and the next statement casts the inflated root to
        // LinearLayout and inserts customView as its third child (index 2), so its position
        // depends on the layout's child order. customView must not already have a parent, or
        // addView throws IllegalStateException.
        scrollView.setVisibility(View.GONE);
        ((LinearLayout) view).addView(customView, 2);
        Button button = view.findViewById(R.id.button_positive);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(dialog, button.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.setCancelable(cancelable);

        // Unlike the text version, error mode here leaves the title color unchanged and only tints
        // the separator lines and shows the error icon.
        if (isError) {
            view.findViewById(R.id.linearlayout_title_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.linearlayout_msg_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.image_error).setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * Two-button version of the custom-view dialog. The left button is button_positive and the
     * right is button_negative. A null or empty rightButtonText hides the right button and its
     * divider, which leaves a single left button.
     */
    public static void showCustomViewTwoButtonDialog(Activity activity, String title, View customView, String leftButtonText, String rightButtonText, final DialogInterface.OnClickListener leftClickListener, final DialogInterface.OnClickListener rightClickListener, boolean cancelable, boolean isError) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ctbc_style, null);

        final AlertDialog dialog = new Builder(activity).create();
        dialog.setView(view);

        TextView title_tv = view.findViewById(R.id.textView_title);
        title_tv.setText(title);

        ScrollView scrollView = view.findViewById(R.id.scrollView);
        // As in the one-button custom-view dialog, the text area is hidden and customView is
        // inserted at child index 2 of the LinearLayout root.
        scrollView.setVisibility(View.GONE);
        ((LinearLayout) view).addView(customView, 2);
        Button leftButton = view.findViewById(R.id.button_positive);
        leftButton.setText(leftButtonText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (leftClickListener != null) {
                    // Same contract as the other buttons: the listener receives the dialog and
                    // R.id.button_positive as which.
                    leftClickListener.onClick(dialog, leftButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });

        Button rightButton = view.findViewById(R.id.button_negative);
        // An empty right label removes both the button and the divider line. The listener below is
        // still attached but cannot fire while the button is GONE.
        if (TextUtils.isEmpty(rightButtonText)) {
            view.findViewById(R.id.linearlayout_button_line).setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightButtonText);
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rightClickListener != null) {
                    // The right button reports R.id.button_negative, so a listener shared by both
                    // buttons can tell them apart by the which argument.
                    rightClickListener.onClick(dialog, rightButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(cancelable);

        // Besides the title and message lines, this layout's button divider is also tinted red.
        if (isError) {
            title_tv.setTextColor(activity.getResources().getColor(R.color.ctbc_text_red));
            view.findViewById(R.id.linearlayout_title_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.linearlayout_msg_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.linearlayout_button_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.image_error).setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * Text-message two-button dialog combining two rules. An empty message hides the message area
     * and the title line. An empty right label hides the right button and its divider. No dialog
     * is returned.
     */
    public static void showTwoButtonDialog(Activity activity, String title, String message, String leftButtonText, String rightButtonText, final DialogInterface.OnClickListener leftClickListener, final DialogInterface.OnClickListener rightClickListener, boolean cancelable, boolean isError) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ctbc_style, null);

        final AlertDialog dialog = new Builder(activity).create();
        dialog.setView(view);

        TextView title_tv = view.findViewById(R.id.textView_title);
        title_tv.setText(title);
        TextView message_tv = view.findViewById(R.id.textView_msg);
        Button leftButton = view.findViewById(R.id.button_positive);
        leftButton.setText(leftButtonText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(dialog, leftButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });

        Button rightButton = view.findViewById(R.id.button_negative);
        if (TextUtils.isEmpty(rightButtonText)) {
            view.findViewById(R.id.linearlayout_button_line).setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightButtonText);
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(dialog, rightButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });
        // The message is checked after the buttons are wired; for example, a null message with
        // rightButtonText "Cancel" shows a title and two buttons only.
        if (TextUtils.isEmpty(message)) {
            view.findViewById(R.id.scrollView).setVisibility(View.GONE);
            view.findViewById(R.id.linearlayout_title_line).setVisibility(View.GONE);
        } else {
            message_tv.setText(message);
        }
        dialog.setCancelable(cancelable);

        if (isError) {
            title_tv.setTextColor(activity.getResources().getColor(R.color.ctbc_text_red));
            view.findViewById(R.id.linearlayout_title_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.linearlayout_msg_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.linearlayout_button_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.image_error).setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * Two-button dialog on the style2 layout. It takes a CharSequence message, so styled or
     * spanned text keeps its formatting when set on the TextView.
     */
    public static void showTwoButtonStyleDialog(Activity activity,
                                                String title,
                                                CharSequence message,
                                                String leftButtonText,
                                                String rightButtonText,
                                                final DialogInterface.OnClickListener leftClickListener,
                                                final DialogInterface.OnClickListener rightClickListener,
                                                boolean cancelable,
                                                boolean isError) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ctbc_style2, null);
        final AlertDialog dialog = new Builder(activity).create();
        // getWindow() is set up right after create(). A transparent window background lets the
        // layout's own background define the visible shape instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setView(view);

        TextView title_tv = view.findViewById(R.id.textView_title);
        title_tv.setText(title);
        TextView message_tv = view.findViewById(R.id.textView_msg);
        Button leftButton = view.findViewById(R.id.button_positive);
        leftButton.setText(leftButtonText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(dialog, leftButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });

        Button rightButton = view.findViewById(R.id.button_negative);
        // In this layout only the right button is hidden on an empty label; no divider is looked
        // up.
        if (TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightButtonText);
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(dialog, rightButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });
        // TextUtils.isEmpty accepts any CharSequence, so an empty spanned message also hides the
        // message area.
        if (TextUtils.isEmpty(message)) {
            view.findViewById(R.id.scrollView).setVisibility(View.GONE);
            view.findViewById(R.id.linearlayout_title_line).setVisibility(View.GONE);
        } else {
            message_tv.setText(message);
        }
        dialog.setCancelable(cancelable);

        // Error styling in this layout touches only the title color, the title line and the error
        // icon.
        if (isError) {
            title_tv.setTextColor(activity.getResources().getColor(R.color.ctbc_text_red));
            view.findViewById(R.id.linearlayout_title_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.image_error).setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * One-button form built on showTwoButtonStyleDialog. The right label is null, so the right
     * button is GONE, and clickListener goes in the left-listener slot, so it handles the visible
     * button_positive.
     */
    public static void showOneButtonStyleDialog(Activity activity,
                                                String title,
                                                String message,
                                                String buttonText,
                                                final DialogInterface.OnClickListener clickListener,
                                                boolean cancelable,
                                                boolean isError) {
        showTwoButtonStyleDialog(activity, title, message, buttonText, null, clickListener, null, cancelable, isError);
    }


    /**
     * Non-selectable shortcut for showOneButtonV2DialogSelectable.
     */
    public static AlertDialog showOneButtonV2Dialog(Activity activity, String title, String message, String buttonText,
                                                    final DialogInterface.OnClickListener clickListener, boolean cancelable, boolean isError) {

        return showOneButtonV2DialogSelectable(activity, title, message, buttonText, clickListener, cancelable, isError, false);
    }

    /**
     * Same flow and rules as showOneButtonDialogSelectable but inflates the v2 one-button layout;
     * returns the shown dialog.
     */
    public static AlertDialog showOneButtonV2DialogSelectable(Activity activity, String title, String message, String buttonText,
                                                     final DialogInterface.OnClickListener clickListener, boolean cancelable, boolean isError, boolean messageIsSelectable) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ctbc_style_with_one_button_v2, null);

        final AlertDialog dialog = new Builder(activity).create();
        dialog.setView(view);

        TextView title_tv = view.findViewById(R.id.textView_title);
        title_tv.setText(title);
        TextView message_tv = view.findViewById(R.id.textView_msg);
        message_tv.setTextIsSelectable(messageIsSelectable);

        Button button = view.findViewById(R.id.button_positive);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(dialog, button.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });

        if (TextUtils.isEmpty(message)) {
            view.findViewById(R.id.scrollView).setVisibility(View.GONE);
            view.findViewById(R.id.linearlayout_title_line).setVisibility(View.GONE);
        } else {
            message_tv.setText(message);
        }
        dialog.setCancelable(cancelable);

        if (isError) {
            title_tv.setTextColor(activity.getResources().getColor(R.color.ctbc_text_red));
            view.findViewById(R.id.linearlayout_title_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.linearlayout_msg_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.image_error).setVisibility(View.VISIBLE);
        }

        dialog.show();
        return dialog;
    }


    /**
     * Custom-view version of the style2 two-button dialog. Unlike showTwoButtonStyleDialog, it
     * keeps the default window background.
     */
    public static void showCustomViewTwoButtonStyleDialog(Activity activity,
                                                          String title,
                                                          View customView,
                                                          String leftButtonText,
                                                          String rightButtonText,
                                                          final DialogInterface.OnClickListener leftClickListener,
                                                          final DialogInterface.OnClickListener rightClickListener,
                                                          boolean cancelable,
                                                          boolean isError) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ctbc_style2, null);
        final AlertDialog dialog = new Builder(activity).create();
        dialog.setView(view);

        TextView title_tv = view.findViewById(R.id.textView_title);
        title_tv.setText(title);

        ScrollView scrollView = view.findViewById(R.id.scrollView);
        // customView is inserted at child index 2 of the LinearLayout root, after the message
        // scroll view is hidden.
        scrollView.setVisibility(View.GONE);
        ((LinearLayout) view).addView(customView, 2);

        Button leftButton = view.findViewById(R.id.button_positive);
        leftButton.setText(leftButtonText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(dialog, leftButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });

        Button rightButton = view.findViewById(R.id.button_negative);
        if (TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightButtonText);
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(dialog, rightButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(cancelable);

        if (isError) {
            title_tv.setTextColor(activity.getResources().getColor(R.color.ctbc_text_red));
            view.findViewById(R.id.linearlayout_title_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.image_error).setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * Two-button dialog whose body is a WebView that starts loading url as soon as the dialog is
     * built. No WebView settings or client are configured here; the view behaves as the layout
     * declares it. It uses a transparent window background like the style2 text dialog.
     */
    public static void showWebViewDialog(Activity activity, String title, String url, String leftButtonText, String rightButtonText, final DialogInterface.OnClickListener leftClickListener, final DialogInterface.OnClickListener rightClickListener, boolean cancelable, boolean isError) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ctbc_webview, null);

        final AlertDialog dialog = new Builder(activity).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setView(view);

        TextView title_tv = view.findViewById(R.id.textView_title);
        title_tv.setText(title);
        WebView view_webview = view.findViewById(R.id.webview);
        // Loading is asynchronous and starts before show(), so the dialog can appear before the
        // page content does.
        view_webview.loadUrl(url);

        Button leftButton = view.findViewById(R.id.button_positive);
        leftButton.setText(leftButtonText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(dialog, leftButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });

        Button rightButton = view.findViewById(R.id.button_negative);
        if (TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightButtonText);
        }
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(dialog, rightButton.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.setCancelable(cancelable);

        if (isError) {
            title_tv.setTextColor(activity.getResources().getColor(R.color.ctbc_text_red));
            view.findViewById(R.id.linearlayout_title_line).setBackgroundResource(R.color.ctbc_text_red);
            view.findViewById(R.id.image_error).setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * Shows a dialog whose two buttons each open a URL from ApiUrls through an ACTION_VIEW intent.
     * Neither button dismisses the dialog, and cancelability is not changed, so closing relies on
     * the dialog's default back-press and outside-touch behavior.
     */
    public static void showInvestDialog(Activity activity) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_invest, null);
        final AlertDialog dialog = new Builder(activity).create();
        dialog.setView(view);

        // ApiUrls is built once per dialog and captured by both lambdas along with the activity.
        // If no app can handle a URL, startActivity throws ActivityNotFoundException, which is not
        // caught here.
        ApiUrls apiUrls = new ApiUrls(activity);

        Button button_fix = view.findViewById(R.id.button_invest_fix);
        button_fix.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apiUrls.rwdChangePwdUrl));
            activity.startActivity(intent);
        });
        Button button_forget = view.findViewById(R.id.button_invest_forget);
        button_forget.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apiUrls.rwdForgotPwdUrl));
            activity.startActivity(intent);
        });

        dialog.show();
    }

    /**
     * Convenience form: message centered and close button visible.
     */
    public static void showIconOneButtonDialog(Activity activity, int iconId, String title, String msg, String leftBtnStr, DialogInterface.OnClickListener clickListener) {
        showIconOneButtonDialogFull(activity, iconId, title, msg, leftBtnStr, clickListener, Gravity.CENTER, View.VISIBLE);
    }

    /**
     * Non-cancelable icon dialog that only the confirm or close button can end. One handler serves
     * both buttons and forwards the clicked button's id, so listeners tell them apart by
     * R.id.btn_confirm versus R.id.btn_close. closeBtnVisibility takes View.VISIBLE, INVISIBLE or
     * GONE.
     */
    public static void showIconOneButtonDialogFull(Activity activity, int iconId, String title, String msg, String leftBtnStr, final DialogInterface.OnClickListener clickListener, int msg_gravity, int closeBtnVisibility) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_one_button, null);

        // createDialog already turns off outside-touch cancel; the next two calls also make back
        // press do nothing.
        final AlertDialog dialog = createDialog(activity, view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final Button confirmBtn = view.findViewById(R.id.btn_confirm);
        final Button closeBtn = view.findViewById(R.id.btn_close);
        ImageView iconIv = view.findViewById(R.id.iv_icon);
        TextView titleTv = view.findViewById(R.id.tv_big_title);
        TextView msgTv = view.findViewById(R.id.tv_des1);

        iconIv.setImageResource(iconId);
        titleTv.setText(title);
        msgTv.setText(msg);
        msgTv.setGravity(msg_gravity);
        confirmBtn.setText(leftBtnStr);
        closeBtn.setVisibility(closeBtnVisibility);

        View.OnClickListener clickHandler = new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    // With a listener set, the listener decides whether to dismiss. Without one,
                    // both buttons simply close the dialog.
                    switch (v.getId()) {
                        case R.id.btn_confirm:
                            clickListener.onClick(dialog, confirmBtn.getId());
                            break;
                        case R.id.btn_close:
                            clickListener.onClick(dialog, closeBtn.getId());
                            break;
                    }
                } else {
                    dialog.dismiss();
                }
            }
        };
        confirmBtn.setOnClickListener(clickHandler);
        closeBtn.setOnClickListener(clickHandler);
        dialog.show();
    }

    /**
     * Non-cancelable icon dialog with a right confirm button, a left button and a close button.
     * The right button has its own listener, while left and close share leftClickListener, which
     * receives R.id.btn_left or R.id.btn_close as which. The right label and listener come before
     * the left ones in the parameter list.
     */
    public static void showIconTwoButtonDialog(Activity activity, int iconId, String title, String msg, String rightBtnStr, String leftBtnStr, final DialogInterface.OnClickListener rightClickListener, final DialogInterface.OnClickListener leftClickListener) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_two_button, null);

        final AlertDialog dialog = createDialog(activity, view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // This method checks getWindow() for null before setting the transparent background.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView iconIv = view.findViewById(R.id.iv_icon);
        TextView titleTv = view.findViewById(R.id.tv_big_title);
        TextView msgTv = view.findViewById(R.id.tv_content);

        iconIv.setImageResource(iconId);
        titleTv.setText(title);
        msgTv.setText(msg);
        final Button confirmBtn = view.findViewById(R.id.btn_right);
        confirmBtn.setText(rightBtnStr);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(dialog, confirmBtn.getId());
                } else {
                    dialog.dismiss();
                }
            }
        });

        final Button closeBtn = view.findViewById(R.id.btn_close);
        final Button cancelBtn = view.findViewById(R.id.btn_left);
        cancelBtn.setText(leftBtnStr);

        // One handler serves both the left and the close buttons, so they give the same result
        // when leftClickListener is null: the dialog is dismissed.
        View.OnClickListener clickHandler = new View.OnClickListener() {
            public void onClick(View v) {
                if (leftClickListener != null) {
                    switch (v.getId()) {
                        case R.id.btn_left:
                            leftClickListener.onClick(dialog, cancelBtn.getId());
                            break;
                        case R.id.btn_close:
                            leftClickListener.onClick(dialog, closeBtn.getId());
                            break;
                    }
                } else {
                    dialog.dismiss();
                }
            }
        };
        closeBtn.setOnClickListener(clickHandler);
        cancelBtn.setOnClickListener(clickHandler);

        dialog.show();
    }

    /**
     * Builds a dialog but does not show it. Back press and outside touches are both disabled, so
     * the caller must call show() and must dismiss it from its own view logic.
     */
    public static AlertDialog createNotCancelableDialog(Activity activity, View view) {
        final AlertDialog alertDialog = new Builder(activity).create();

        alertDialog.setView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        return alertDialog;

    }

    /**
     * Only outside-touch cancel is turned off here, so back press still cancels. Both icon dialogs
     * use it and then disable back press themselves.
     */
    public static AlertDialog createDialog(Activity activity, View view) {
        final AlertDialog alertDialog = new Builder(activity).create();

        alertDialog.setView(view);
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    /**
     * Builds a dialog without showing it. cancelOnTouchOutside is auto-unboxed, so passing null
     * throws NullPointerException.
     */
    public static AlertDialog createDialogWithTouchCancel(Activity activity, View view, Boolean cancelOnTouchOutside) {
        final AlertDialog alertDialog = new Builder(activity).create();

        alertDialog.setView(view);
        alertDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        return alertDialog;
    }
}
