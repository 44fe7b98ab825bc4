package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * This holds typed references to the views of the fragment_query_progress layout, whose root must
 * be a SwipeRefreshLayout. Instances come only from inflate() or bind(). Those fail unless every
 * required view is present, so no public field is ever null.
 */
public final class FragmentQueryProgressBinding {
  /**
   * This is the inflated layout root. It is the same object as swipeRefreshLayout.
   */
  private final SwipeRefreshLayout rootView;

  public final LinearLayout additionalDetailLayout;

  public final RelativeLayout additionalLayout;

  /**
   * This holds the view with ID additional_switch_img. The view with ID additional_icon is not
   * exposed by any field.
   */
  public final ImageView additionalIcon;

  public final RelativeLayout basicDataLayout;

  public final Button applyButton;

  public final Button backButton;

  public final Button basicDataButton;

  public final Button confirmButton;

  public final Button questionDataButton;

  public final Button questionOnlineStartButton;

  public final Button signVideoButton;

  public final Button uploadButton;

  public final Button uploadImgButton;

  public final ImageView dataConfirmDotImg;

  public final ImageView dataConfirmImg;

  public final TextView dataConfirmTv;

  public final ImageView finishDateImg;

  public final LinearLayout finishTvLayout;

  public final View firstLine;

  public final View fourthLine;

  public final ImageView imagePwdSuccess;

  public final LinearLayout progressDetailLayout;

  public final LinearLayout progressDetailLayoutCal;

  public final RelativeLayout progressLayout;

  public final ImageView progressSwitchImg;

  public final RelativeLayout questionDataLayout;

  public final ScrollView scrollView;

  /**
   * Unlike firstLine, thirdLine and fourthLine, which are plain Views, second_line must be an
   * ImageView. A plain View under that ID would make the assignment in bind() fail with
   * ClassCastException.
   */
  public final ImageView secondLine;

  public final View secondLinePressed;

  public final RelativeLayout signVideoLayout;

  public final ImageView startDateDotImg;

  public final ImageView startDateImg;

  public final TextView startDateTv;

  /**
   * This is the same object as the root returned by getRoot(), not a separate nested view.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  public final TextView textviewStep1;

  public final TextView textviewStep2;

  public final View thirdLine;

  public final TextView tvDataConfirmFinish;

  public final TextView tvFinish;

  public final TextView tvFinishDate;

  public final TextView tvStartDateFinish;

  public final TextView tvUploadFinish;

  public final TextView tvUploadImgFinish;

  public final ImageView uploadIconDotImg;

  public final ImageView uploadIconImg;

  public final RelativeLayout uploadImgLayout;

  public final TextView uploadTv;

  public final ImageView progressIcon;

  /**
   * The views of the progress timeline and of the collapsible progress and additional-documents
   * sections, which ProgressFragment drives. They are required too, looked up after the views
   * above.
   */
  public LinearLayout additionalBackground;
  public LinearLayout additionalContent;
  public RelativeLayout additionalHeader;
  public TextView appliedView;
  public TextView basicDataTitle;
  public ImageView checkDot;
  public ImageView checkLine;
  public ImageView finishDot;
  public LinearLayout finishedLayout;
  public LinearLayout progressBackground;
  public LinearLayout progressContainer;
  public LinearLayout progressContent;
  public ImageView rmDot;
  public RelativeLayout rmLayout;
  public ImageView rmLine;
  public TextView showLess;
  public TextView showMore;
  public ImageView startDot;
  public ImageView startLine;
  public TextView textCheckDate;
  public TextView textCheckTitle;
  public TextView textFinishDate;
  public TextView textFinishTitle;
  public TextView textRmDate;
  public TextView textRmTitle;
  public TextView textStartDate;
  public TextView textStartTitle;
  public TextView uploadImgTitle;

  /**
   * The constructor takes every view that bind() requires, but keeps only those with a matching
   * field. The other arguments take part only in the presence check. The argument order must match
   * the call in bind() exactly, because many neighbouring parameters share a type, and a swapped
   * pair would still compile.
   */
  private FragmentQueryProgressBinding(SwipeRefreshLayout rootView,
      LinearLayout additionalDetailLayout, ImageView additionalIconImg,
      RelativeLayout additionalLayout, ImageView additionalIcon, TextView additionalTv,
      RelativeLayout basicDataLayout, Button applyButton, Button backButton, Button basicDataButton,
      Button confirmButton, Button questionDataButton, Button questionOnlineStartButton,
      Button signVideoButton, Button uploadButton, Button uploadImgButton, ImageView contactImg,
      TextView contactTv, ImageView dataConfirmDotImg, ImageView dataConfirmImg,
      TextView dataConfirmTv, ImageView dataImg, TextView dataTv, ImageView dateImg,
      ImageView finishDateImg, LinearLayout finishTvLayout, View firstLine, View fourthLine,
      ImageView imageContacted, ImageView imageDataCheck, ImageView imageEmailCheck,
      ImageView imagePwdSuccess, ImageView imageQuestionOnlineCheck, ImageView mailImg,
      TextView mailTv, LinearLayout progressDetailLayout, LinearLayout progressDetailLayoutCal,
      ImageView progressIcon, RelativeLayout progressLayout, ImageView progressSwitchImg,
      TextView progressTv, ImageView pwImg, TextView pwTv, RelativeLayout questionDataLayout,
      ImageView questionImg, ImageView questionOnlineImg, View questionOnlineLine,
      TextView questionOnlineTv, View reviewLine, RelativeLayout rlDataConfirm,
      RelativeLayout rlEmail, RelativeLayout rlFinishDate, RelativeLayout rlFinishDateCal,
      RelativeLayout rlPwd, RelativeLayout rlQuestionOnline, RelativeLayout rlReview,
      RelativeLayout rlStartDate, RelativeLayout rlUpload, ScrollView scrollView,
      ImageView secondLine, View secondLinePressed, ImageView signatureImg,
      RelativeLayout signVideoLayout, ImageView startDateDotImg, ImageView startDateImg,
      TextView startDateTv, SwipeRefreshLayout swipeRefreshLayout, TextView textviewContact,
      TextView textviewDataNotCheck, TextView textviewEmailNotcheck, TextView textviewFinishtime,
      TextView textviewPwWait, TextView textviewStep1, TextView textviewStep2, View thirdLine,
      TextView tvDataConfirmFinish, TextView tvFinish, TextView tvFinishDate,
      TextView tvStartDateFinish, TextView tvUploadFinish, TextView tvUploadImgFinish,
      ImageView uploadIconDotImg, ImageView uploadIconImg, ImageView uploadImg,
      RelativeLayout uploadImgLayout, TextView uploadTv, View plainView, ImageView writeDataImg) {
    this.rootView = rootView;
    this.additionalDetailLayout = additionalDetailLayout;
    this.additionalLayout = additionalLayout;
    this.additionalIcon = additionalIcon;
    this.basicDataLayout = basicDataLayout;
    this.applyButton = applyButton;
    this.backButton = backButton;
    this.basicDataButton = basicDataButton;
    this.confirmButton = confirmButton;
    this.questionDataButton = questionDataButton;
    this.questionOnlineStartButton = questionOnlineStartButton;
    this.signVideoButton = signVideoButton;
    this.uploadButton = uploadButton;
    this.uploadImgButton = uploadImgButton;
    this.dataConfirmDotImg = dataConfirmDotImg;
    this.dataConfirmImg = dataConfirmImg;
    this.dataConfirmTv = dataConfirmTv;
    this.finishDateImg = finishDateImg;
    this.finishTvLayout = finishTvLayout;
    this.firstLine = firstLine;
    this.fourthLine = fourthLine;
    this.imagePwdSuccess = imagePwdSuccess;
    this.progressDetailLayout = progressDetailLayout;
    this.progressDetailLayoutCal = progressDetailLayoutCal;
    this.progressLayout = progressLayout;
    this.progressIcon = progressIcon;
    this.progressSwitchImg = progressSwitchImg;
    this.questionDataLayout = questionDataLayout;
    this.scrollView = scrollView;
    this.secondLine = secondLine;
    this.secondLinePressed = secondLinePressed;
    this.signVideoLayout = signVideoLayout;
    this.startDateDotImg = startDateDotImg;
    this.startDateImg = startDateImg;
    this.startDateTv = startDateTv;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textviewStep1 = textviewStep1;
    this.textviewStep2 = textviewStep2;
    this.thirdLine = thirdLine;
    this.tvDataConfirmFinish = tvDataConfirmFinish;
    this.tvFinish = tvFinish;
    this.tvFinishDate = tvFinishDate;
    this.tvStartDateFinish = tvStartDateFinish;
    this.tvUploadFinish = tvUploadFinish;
    this.tvUploadImgFinish = tvUploadImgFinish;
    this.uploadIconDotImg = uploadIconDotImg;
    this.uploadIconImg = uploadIconImg;
    this.uploadImgLayout = uploadImgLayout;
    this.uploadTv = uploadTv;
  }

  /**
   * This returns the layout root to hand back from a fragment's view creation. It is the same
   * object passed to bind().
   */
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * This inflates fragment_query_progress and binds all required views. It throws if the layout
   * lacks any of them.
   */
  public static FragmentQueryProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the returned view is the layout's
    // own root, a SwipeRefreshLayout. When parent is non-null it still supplies the layout params.
    // Attaching happens in the next step, so bind() always receives that root rather than the
    // parent.
    View root = inflater.inflate(com.belvatra.CALOpen.R.layout.fragment_query_progress, parent, false);
    // The parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException. With attachToParent false, a null parent is accepted by this method.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This looks up each required ID with findViewById on rootView. That search includes rootView
   * itself and all of its descendants. If an ID occurs more than once, whichever view findViewById
   * returns first is the one used. A null rootView fails with NullPointerException at the first
   * lookup, before any ID is reported.
   */
  public static FragmentQueryProgressBinding bind(View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // Each break leaves this block with id still holding the ID whose lookup failed. Falling out
    // of the block is the only way to reach the code that throws. On success the block returns, so
    // nothing after it runs.
    missingId: {
      id = com.belvatra.CALOpen.R.id.additional_detail_layout;
      LinearLayout additionalDetailLayout = rootView.findViewById(id);
      if (additionalDetailLayout == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.additional_icon;
      ImageView additionalIconImg = rootView.findViewById(id);
      if (additionalIconImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.additional_layout;
      RelativeLayout additionalLayout = rootView.findViewById(id);
      if (additionalLayout == null) {
        break missingId;
      }

      // The field named additionalIcon is bound to additional_switch_img, not to additional_icon.
      // The additional_icon view is looked up just above as additionalIconImg and passed to the
      // constructor, but no field keeps it. Renaming either side breaks this pairing without any
      // compile error.
      id = com.belvatra.CALOpen.R.id.additional_switch_img;
      ImageView additionalIcon = rootView.findViewById(id);
      if (additionalIcon == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.additional_tv;
      TextView additionalTv = rootView.findViewById(id);
      if (additionalTv == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.basic_data_layout;
      RelativeLayout basicDataLayout = rootView.findViewById(id);
      if (basicDataLayout == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.button_apply;
      Button applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.button_back;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.button_basic_data;
      Button basicDataButton = rootView.findViewById(id);
      if (basicDataButton == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.button_confirm;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.button_question_data;
      Button questionDataButton = rootView.findViewById(id);
      if (questionDataButton == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.button_question_online_start;
      Button questionOnlineStartButton = rootView.findViewById(id);
      if (questionOnlineStartButton == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.button_signvideo;
      Button signVideoButton = rootView.findViewById(id);
      if (signVideoButton == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.button_upload;
      Button uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.button_upload_img;
      Button uploadImgButton = rootView.findViewById(id);
      if (uploadImgButton == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.contact_img;
      ImageView contactImg = rootView.findViewById(id);
      if (contactImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.contact_tv;
      TextView contactTv = rootView.findViewById(id);
      if (contactTv == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.data_confirm_dot_img;
      ImageView dataConfirmDotImg = rootView.findViewById(id);
      if (dataConfirmDotImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.data_confirm_img;
      ImageView dataConfirmImg = rootView.findViewById(id);
      if (dataConfirmImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.data_confirm_tv;
      TextView dataConfirmTv = rootView.findViewById(id);
      if (dataConfirmTv == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.data_img;
      ImageView dataImg = rootView.findViewById(id);
      if (dataImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.data_tv;
      TextView dataTv = rootView.findViewById(id);
      if (dataTv == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.date_img;
      ImageView dateImg = rootView.findViewById(id);
      if (dateImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.finish_date_img;
      ImageView finishDateImg = rootView.findViewById(id);
      if (finishDateImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.finish_tv_layout;
      LinearLayout finishTvLayout = rootView.findViewById(id);
      if (finishTvLayout == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.first_line;
      View firstLine = rootView.findViewById(id);
      if (firstLine == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.fourth_line;
      View fourthLine = rootView.findViewById(id);
      if (fourthLine == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.image_Contactted;
      ImageView imageContacted = rootView.findViewById(id);
      if (imageContacted == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.image_data_Check;
      ImageView imageDataCheck = rootView.findViewById(id);
      if (imageDataCheck == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.image_email_check;
      ImageView imageEmailCheck = rootView.findViewById(id);
      if (imageEmailCheck == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.image_PWD_success;
      ImageView imagePwdSuccess = rootView.findViewById(id);
      if (imagePwdSuccess == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.image_question_online_check;
      ImageView imageQuestionOnlineCheck = rootView.findViewById(id);
      if (imageQuestionOnlineCheck == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.mail_img;
      ImageView mailImg = rootView.findViewById(id);
      if (mailImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.mail_tv;
      TextView mailTv = rootView.findViewById(id);
      if (mailTv == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.progress_detail_layout;
      LinearLayout progressDetailLayout = rootView.findViewById(id);
      if (progressDetailLayout == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.progress_detail_layout_cal;
      LinearLayout progressDetailLayoutCal = rootView.findViewById(id);
      if (progressDetailLayoutCal == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.progress_icon;
      ImageView progressIcon = rootView.findViewById(id);
      if (progressIcon == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.progress_layout;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.progress_switch_img;
      ImageView progressSwitchImg = rootView.findViewById(id);
      if (progressSwitchImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.progress_tv;
      TextView progressTv = rootView.findViewById(id);
      if (progressTv == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.pw_img;
      ImageView pwImg = rootView.findViewById(id);
      if (pwImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.pw_tv;
      TextView pwTv = rootView.findViewById(id);
      if (pwTv == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.question_data_layout;
      RelativeLayout questionDataLayout = rootView.findViewById(id);
      if (questionDataLayout == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.question_img;
      ImageView questionImg = rootView.findViewById(id);
      if (questionImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.question_online_img;
      ImageView questionOnlineImg = rootView.findViewById(id);
      if (questionOnlineImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.question_online_line;
      View questionOnlineLine = rootView.findViewById(id);
      if (questionOnlineLine == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.question_online_tv;
      TextView questionOnlineTv = rootView.findViewById(id);
      if (questionOnlineTv == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.review_line;
      View reviewLine = rootView.findViewById(id);
      if (reviewLine == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.rl_data_confirm;
      RelativeLayout rlDataConfirm = rootView.findViewById(id);
      if (rlDataConfirm == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.rl_email;
      RelativeLayout rlEmail = rootView.findViewById(id);
      if (rlEmail == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.rl_finish_date;
      RelativeLayout rlFinishDate = rootView.findViewById(id);
      if (rlFinishDate == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.rl_finish_date_cal;
      RelativeLayout rlFinishDateCal = rootView.findViewById(id);
      if (rlFinishDateCal == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.rl_pwd;
      RelativeLayout rlPwd = rootView.findViewById(id);
      if (rlPwd == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.rl_question_online;
      RelativeLayout rlQuestionOnline = rootView.findViewById(id);
      if (rlQuestionOnline == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.rl_review;
      RelativeLayout rlReview = rootView.findViewById(id);
      if (rlReview == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.rl_start_date;
      RelativeLayout rlStartDate = rootView.findViewById(id);
      if (rlStartDate == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.rl_upload;
      RelativeLayout rlUpload = rootView.findViewById(id);
      if (rlUpload == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.second_line;
      ImageView secondLine = rootView.findViewById(id);
      if (secondLine == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.second_line_pressed;
      View secondLinePressed = rootView.findViewById(id);
      if (secondLinePressed == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.signature_img;
      ImageView signatureImg = rootView.findViewById(id);
      if (signatureImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.signvideo_layout;
      RelativeLayout signVideoLayout = rootView.findViewById(id);
      if (signVideoLayout == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.start_date_dot_img;
      ImageView startDateDotImg = rootView.findViewById(id);
      if (startDateDotImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.start_date_img;
      ImageView startDateImg = rootView.findViewById(id);
      if (startDateImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.start_date_tv;
      TextView startDateTv = rootView.findViewById(id);
      if (startDateTv == null) {
        break missingId;
      }

      // The root is not looked up by ID; it is the view passed in. If it is not a
      // SwipeRefreshLayout, this cast throws ClassCastException. That happens only after every
      // earlier lookup has succeeded, so a missing view above is reported first.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = com.belvatra.CALOpen.R.id.textview_Contact;
      TextView textviewContact = rootView.findViewById(id);
      if (textviewContact == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.textview_data_notCheck;
      TextView textviewDataNotCheck = rootView.findViewById(id);
      if (textviewDataNotCheck == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.textview_email_notcheck;
      TextView textviewEmailNotcheck = rootView.findViewById(id);
      if (textviewEmailNotcheck == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.textview_finishtime;
      TextView textviewFinishtime = rootView.findViewById(id);
      if (textviewFinishtime == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.textview_pwWait;
      TextView textviewPwWait = rootView.findViewById(id);
      if (textviewPwWait == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.textview_step1;
      TextView textviewStep1 = rootView.findViewById(id);
      if (textviewStep1 == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.textview_step2;
      TextView textviewStep2 = rootView.findViewById(id);
      if (textviewStep2 == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.third_line;
      View thirdLine = rootView.findViewById(id);
      if (thirdLine == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.tv_data_confirm_finish;
      TextView tvDataConfirmFinish = rootView.findViewById(id);
      if (tvDataConfirmFinish == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.tv_finish;
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.tv_finishdate;
      TextView tvFinishDate = rootView.findViewById(id);
      if (tvFinishDate == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.tv_start_date_finish;
      TextView tvStartDateFinish = rootView.findViewById(id);
      if (tvStartDateFinish == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.tv_upload_finish;
      TextView tvUploadFinish = rootView.findViewById(id);
      if (tvUploadFinish == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.tv_upload_img_finish;
      TextView tvUploadImgFinish = rootView.findViewById(id);
      if (tvUploadImgFinish == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.upload_icon_dot_img;
      ImageView uploadIconDotImg = rootView.findViewById(id);
      if (uploadIconDotImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.upload_icon_img;
      ImageView uploadIconImg = rootView.findViewById(id);
      if (uploadIconImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.upload_img;
      ImageView uploadImg = rootView.findViewById(id);
      if (uploadImg == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.upload_img_layout;
      RelativeLayout uploadImgLayout = rootView.findViewById(id);
      if (uploadImgLayout == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.upload_tv;
      TextView uploadTv = rootView.findViewById(id);
      if (uploadTv == null) {
        break missingId;
      }

      // This ID is just "view"; it is required but kept in no field.
      id = com.belvatra.CALOpen.R.id.view;
      View plainView = rootView.findViewById(id);
      if (plainView == null) {
        break missingId;
      }

      id = com.belvatra.CALOpen.R.id.write_data_img;
      ImageView writeDataImg = rootView.findViewById(id);
      if (writeDataImg == null) {
        break missingId;
      }

      // Every lookup has succeeded here, so every argument is non-null. The root is cast again,
      // but this cast cannot fail because the same cast above has already passed.
      FragmentQueryProgressBinding binding = new FragmentQueryProgressBinding((SwipeRefreshLayout) rootView, additionalDetailLayout,
          additionalIconImg, additionalLayout, additionalIcon, additionalTv, basicDataLayout,
          applyButton, backButton, basicDataButton, confirmButton, questionDataButton,
          questionOnlineStartButton, signVideoButton, uploadButton, uploadImgButton, contactImg,
          contactTv, dataConfirmDotImg, dataConfirmImg, dataConfirmTv, dataImg, dataTv, dateImg,
          finishDateImg, finishTvLayout, firstLine, fourthLine, imageContacted, imageDataCheck,
          imageEmailCheck, imagePwdSuccess, imageQuestionOnlineCheck, mailImg, mailTv,
          progressDetailLayout, progressDetailLayoutCal, progressIcon, progressLayout,
          progressSwitchImg, progressTv, pwImg, pwTv, questionDataLayout, questionImg,
          questionOnlineImg, questionOnlineLine, questionOnlineTv, reviewLine, rlDataConfirm,
          rlEmail, rlFinishDate, rlFinishDateCal, rlPwd, rlQuestionOnline, rlReview, rlStartDate,
          rlUpload, scrollView, secondLine, secondLinePressed, signatureImg, signVideoLayout,
          startDateDotImg, startDateImg, startDateTv, swipeRefreshLayout, textviewContact,
          textviewDataNotCheck, textviewEmailNotcheck, textviewFinishtime, textviewPwWait,
          textviewStep1, textviewStep2, thirdLine, tvDataConfirmFinish, tvFinish, tvFinishDate,
          tvStartDateFinish, tvUploadFinish, tvUploadImgFinish, uploadIconDotImg, uploadIconImg,
          uploadImg, uploadImgLayout, uploadTv, plainView, writeDataImg);
      id = com.belvatra.CALOpen.R.id.additional_background;
      if ((binding.additionalBackground = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.additional_content;
      if ((binding.additionalContent = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.additional_header;
      if ((binding.additionalHeader = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.applied_view;
      if ((binding.appliedView = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.basic_data_title;
      if ((binding.basicDataTitle = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.check_dot;
      if ((binding.checkDot = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.check_line;
      if ((binding.checkLine = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.finish_dot;
      if ((binding.finishDot = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.finished_layout;
      if ((binding.finishedLayout = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.progress_background;
      if ((binding.progressBackground = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.progress_container;
      if ((binding.progressContainer = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.progress_content;
      if ((binding.progressContent = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.rm_dot;
      if ((binding.rmDot = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.rm_layout;
      if ((binding.rmLayout = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.rm_line;
      if ((binding.rmLine = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.show_less;
      if ((binding.showLess = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.show_more;
      if ((binding.showMore = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.start_dot;
      if ((binding.startDot = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.start_line;
      if ((binding.startLine = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.text_check_date;
      if ((binding.textCheckDate = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.text_check_title;
      if ((binding.textCheckTitle = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.text_finish_date;
      if ((binding.textFinishDate = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.text_finish_title;
      if ((binding.textFinishTitle = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.text_rm_date;
      if ((binding.textRmDate = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.text_rm_title;
      if ((binding.textRmTitle = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.text_start_date;
      if ((binding.textStartDate = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.text_start_title;
      if ((binding.textStartTitle = rootView.findViewById(id)) == null) {
        break missingId;
      }
      id = com.belvatra.CALOpen.R.id.upload_img_title;
      if ((binding.uploadImgTitle = rootView.findViewById(id)) == null) {
        break missingId;
      }
      return binding;
    }
    // The name is the full resource name in the form package:id/entry, for example ending in
    // id/scroll_view. Only the first missing view in lookup order is reported. Others may also be
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with an exception rather than a null return. Callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
