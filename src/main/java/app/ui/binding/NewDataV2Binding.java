/*
 * Binds the new-data v2 layout. inflate builds the view tree detached, optionally adds it to the
 * parent and passes the root to bind. bind looks up every child by id in a fixed order, hands
 * container views to the matching nested binding's bind, and then either constructs the binding or
 * throws with the resource name of the first id not found. The constructor keeps the root, a few
 * line and id-statement views and all eight nested bindings; the remaining views are only
 * verified.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.widget.QuestionnaireLayout;

/**
 * View binding for {@link com.belvatra.CALOpen.R.layout#fragment_new_data_v2}.
 */
public final class NewDataV2Binding {
  /**
   * The layout root itself, cast to RelativeLayout in bind and returned by getRoot.
   */
  private final RelativeLayout rootView;

  /**
   * Bound from fifth_line. Together with fifthLinePressed and fourthLinePressed, these are the
   * only line views kept; first_line, second_line, third_line and fourth_line and their pressed
   * views other than these are checked but dropped.
   */
  public final ImageView fifthLine;

  public final View fifthLinePressed;

  public final View fourthLinePressed;

  /**
   * The four idStatement fields come from the id_statement_* ids and are the only header views
   * kept; the basicinfo, company_info and question header views are checked but dropped.
   */
  public final ImageView idStatementIcon;

  public final RelativeLayout idStatementLayout;

  public final ImageView idStatementSwitchImg;

  public final TextView idStatementTv;

  /**
   * Holds the EmploymentInfoBinding that bind creates from the open_account_em_layout child.
   */
  public final EmploymentInfoBinding emergencyContactBinding;

  /**
   * Holds the TaxInfoBinding created from open_account_id_layout.
   */
  public final TaxInfoBinding idAccountBinding;

  /**
   * Holds the SalesVisitBinding created from open_account_layout.
   */
  public final SalesVisitBinding accountBinding;

  /**
   * Holds the PersonalInfoBinding created from open_account_pro_layout.
   */
  public final PersonalInfoBinding professionBinding;

  /**
   * Holds the BeneficiaryInfoBinding created from question_detail_beneficiary_layout.
   */
  public final BeneficiaryInfoBinding beneficiaryBinding;

  /**
   * Holds the ETradeBinding created from question_detail_funds_layout.
   */
  public final ETradeBinding fundsBinding;

  /**
   * Holds the TradeFormBinding created from question_detail_risk_layout.
   */
  public final TradeFormBinding riskBinding;

  /**
   * Holds the DerivativesBinding created from question_detail_trade_layout.
   */
  public final DerivativesBinding tradeBinding;

  /**
   * Parameters arrive in bind's lookup order. The questionnaire binding, the stock questionnaire
   * layout, the question detail layout, questionTextView and the duplicate rootLayout are accepted
   * but not stored.
   */
  private NewDataV2Binding(RelativeLayout rootView, ImageView basicinfoIcon,
      RelativeLayout basicinfoLayout, ImageView basicinfoSwitchImg, TextView basicinfoTv,
      Button buttonConfirmNext, ImageView companyInfoIcon, RelativeLayout companyInfoLayout,
      ImageView companyInfoSwitchImg, TextView companyInfoTv, ImageView fifthLine,
      View fifthLinePressed, View firstLine, ImageView fourthLine, View fourthLinePressed,
      ImageView idStatementIcon, RelativeLayout idStatementLayout, ImageView idStatementSwitchImg,
      TextView idStatementTv, EmploymentInfoBinding emergencyContactBinding,
      TaxInfoBinding idAccountBinding, SalesVisitBinding accountBinding,
      PersonalInfoBinding professionBinding, BeneficiaryInfoBinding beneficiaryBinding,
      ETradeBinding fundsBinding, LinearLayout questionDetailLayout,
      QuestionnaireBinding questionnaireBinding, QuestionnaireLayout questionDetailStockLayout,
      TradeFormBinding riskBinding, DerivativesBinding tradeBinding, ImageView questionIcon,
      RelativeLayout questionLayout, ImageView questionSwitchImg, TextView questionTextView,
      RelativeLayout rootLayout, ImageView secondLine, View secondLinePressed, ImageView thirdLine,
      View thirdLinePressed) {
    this.rootView = rootView;
    this.fifthLine = fifthLine;
    this.fifthLinePressed = fifthLinePressed;
    this.fourthLinePressed = fourthLinePressed;
    this.idStatementIcon = idStatementIcon;
    this.idStatementLayout = idStatementLayout;
    this.idStatementSwitchImg = idStatementSwitchImg;
    this.idStatementTv = idStatementTv;
    this.emergencyContactBinding = emergencyContactBinding;
    this.idAccountBinding = idAccountBinding;
    this.accountBinding = accountBinding;
    this.professionBinding = professionBinding;
    this.beneficiaryBinding = beneficiaryBinding;
    this.fundsBinding = fundsBinding;
    this.riskBinding = riskBinding;
    this.tradeBinding = tradeBinding;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static NewDataV2Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false, so the returned view is the layout root that bind casts.
    // Adding it to the parent afterwards keeps that root.
    View root = inflater.inflate(R.layout.fragment_new_data_v2, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NewDataV2Binding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the missing child for the
    // exception below. The block only completes normally by returning.
    missingId: {
      id = R.id.basicinfo_icon;
      ImageView basicinfoIcon = rootView.findViewById(id);
      if (basicinfoIcon == null) {
        break missingId;
      }

      id = R.id.basicinfo_layout;
      RelativeLayout basicinfoLayout = rootView.findViewById(id);
      if (basicinfoLayout == null) {
        break missingId;
      }

      id = R.id.basicinfo_switch_img;
      ImageView basicinfoSwitchImg = rootView.findViewById(id);
      if (basicinfoSwitchImg == null) {
        break missingId;
      }

      id = R.id.basicinfo_tv;
      TextView basicinfoTv = rootView.findViewById(id);
      if (basicinfoTv == null) {
        break missingId;
      }

      id = R.id.button_confirm_next;
      Button buttonConfirmNext = rootView.findViewById(id);
      if (buttonConfirmNext == null) {
        break missingId;
      }

      id = R.id.company_info_icon;
      ImageView companyInfoIcon = rootView.findViewById(id);
      if (companyInfoIcon == null) {
        break missingId;
      }

      id = R.id.company_info_layout;
      RelativeLayout companyInfoLayout = rootView.findViewById(id);
      if (companyInfoLayout == null) {
        break missingId;
      }

      id = R.id.company_info_switch_img;
      ImageView companyInfoSwitchImg = rootView.findViewById(id);
      if (companyInfoSwitchImg == null) {
        break missingId;
      }

      id = R.id.company_info_tv;
      TextView companyInfoTv = rootView.findViewById(id);
      if (companyInfoTv == null) {
        break missingId;
      }

      id = R.id.fifth_line;
      ImageView fifthLine = rootView.findViewById(id);
      if (fifthLine == null) {
        break missingId;
      }

      id = R.id.fifth_line_pressed;
      View fifthLinePressed = rootView.findViewById(id);
      if (fifthLinePressed == null) {
        break missingId;
      }

      id = R.id.first_line;
      View firstLine = rootView.findViewById(id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.fourth_line;
      ImageView fourthLine = rootView.findViewById(id);
      if (fourthLine == null) {
        break missingId;
      }

      id = R.id.fourth_line_pressed;
      View fourthLinePressed = rootView.findViewById(id);
      if (fourthLinePressed == null) {
        break missingId;
      }

      id = R.id.id_statement_icon;
      ImageView idStatementIcon = rootView.findViewById(id);
      if (idStatementIcon == null) {
        break missingId;
      }

      id = R.id.id_statement_layout;
      RelativeLayout idStatementLayout = rootView.findViewById(id);
      if (idStatementLayout == null) {
        break missingId;
      }

      id = R.id.id_statement_switch_img;
      ImageView idStatementSwitchImg = rootView.findViewById(id);
      if (idStatementSwitchImg == null) {
        break missingId;
      }

      id = R.id.id_statement_tv;
      TextView idStatementTv = rootView.findViewById(id);
      if (idStatementTv == null) {
        break missingId;
      }

      // Container children are found as plain Views and null-checked, then passed to the nested
      // binding's bind before any later id is searched.
      id = R.id.open_account_em_layout;
      View openAccountEmLayout = rootView.findViewById(id);
      if (openAccountEmLayout == null) {
        break missingId;
      }
      EmploymentInfoBinding binding_openAccountEmLayout = EmploymentInfoBinding.bind(openAccountEmLayout);

      id = R.id.open_account_id_layout;
      View openAccountIdLayout = rootView.findViewById(id);
      if (openAccountIdLayout == null) {
        break missingId;
      }
      TaxInfoBinding binding_openAccountIdLayout = TaxInfoBinding.bind(openAccountIdLayout);

      id = R.id.open_account_layout;
      View openAccountLayout = rootView.findViewById(id);
      if (openAccountLayout == null) {
        break missingId;
      }
      SalesVisitBinding binding_openAccountLayout = SalesVisitBinding.bind(openAccountLayout);

      id = R.id.open_account_pro_layout;
      View openAccountProLayout = rootView.findViewById(id);
      if (openAccountProLayout == null) {
        break missingId;
      }
      PersonalInfoBinding binding_openAccountProLayout = PersonalInfoBinding.bind(openAccountProLayout);

      id = R.id.question_detail_beneficiary_layout;
      View questionDetailBeneficiaryLayout = rootView.findViewById(id);
      if (questionDetailBeneficiaryLayout == null) {
        break missingId;
      }
      BeneficiaryInfoBinding binding_questionDetailBeneficiaryLayout = BeneficiaryInfoBinding.bind(questionDetailBeneficiaryLayout);

      id = R.id.question_detail_funds_layout;
      View questionDetailFundsLayout = rootView.findViewById(id);
      if (questionDetailFundsLayout == null) {
        break missingId;
      }
      ETradeBinding binding_questionDetailFundsLayout = ETradeBinding.bind(questionDetailFundsLayout);

      // question_detail_layout has no nested binding; it is verified and passed to the
      // constructor, which does not store it.
      id = R.id.question_detail_layout;
      LinearLayout questionDetailLayout = rootView.findViewById(id);
      if (questionDetailLayout == null) {
        break missingId;
      }

      id = R.id.question_detail_layout_others;
      View questionDetailLayoutOthers = rootView.findViewById(id);
      if (questionDetailLayoutOthers == null) {
        break missingId;
      }
      // This QuestionnaireBinding is likewise handed to the constructor but not stored.
      QuestionnaireBinding binding_questionDetailLayoutOthers = QuestionnaireBinding.bind(questionDetailLayoutOthers);

      // The generic findViewById result is assigned to QuestionnaireLayout without a check, so a
      // view of another type throws ClassCastException instead of the missing-id exception.
      id = R.id.question_detail_layout_stock;
      QuestionnaireLayout questionDetailLayoutStock = rootView.findViewById(id);
      if (questionDetailLayoutStock == null) {
        break missingId;
      }

      id = R.id.question_detail_risk_layout;
      View questionDetailRiskLayout = rootView.findViewById(id);
      if (questionDetailRiskLayout == null) {
        break missingId;
      }
      TradeFormBinding binding_questionDetailRiskLayout = TradeFormBinding.bind(questionDetailRiskLayout);

      id = R.id.question_detail_trade_layout;
      View questionDetailTradeLayout = rootView.findViewById(id);
      if (questionDetailTradeLayout == null) {
        break missingId;
      }
      DerivativesBinding binding_questionDetailTradeLayout = DerivativesBinding.bind(questionDetailTradeLayout);

      id = R.id.question_icon;
      ImageView questionIcon = rootView.findViewById(id);
      if (questionIcon == null) {
        break missingId;
      }

      id = R.id.question_layout;
      RelativeLayout questionLayout = rootView.findViewById(id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.question_switch_img;
      ImageView questionSwitchImg = rootView.findViewById(id);
      if (questionSwitchImg == null) {
        break missingId;
      }

      // Looked up as R.id.questtion_tv; the result becomes the constructor's questionTextView
      // argument, which is not stored.
      id = R.id.questtion_tv;
      TextView questtionTv = rootView.findViewById(id);
      if (questtionTv == null) {
        break missingId;
      }

      // The root is cast here without a lookup, so id still holds questtion_tv. A root that is not
      // a RelativeLayout throws ClassCastException, not the missing-id exception.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.second_line;
      ImageView secondLine = rootView.findViewById(id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.second_line_pressed;
      View secondLinePressed = rootView.findViewById(id);
      if (secondLinePressed == null) {
        break missingId;
      }

      id = R.id.third_line;
      ImageView thirdLine = rootView.findViewById(id);
      if (thirdLine == null) {
        break missingId;
      }

      id = R.id.third_line_pressed;
      View thirdLinePressed = rootView.findViewById(id);
      if (thirdLinePressed == null) {
        break missingId;
      }

      // relativeLayout is passed both as rootView and as rootLayout, so both refer to the same
      // view.
      return new NewDataV2Binding(relativeLayout, basicinfoIcon, basicinfoLayout,
          basicinfoSwitchImg, basicinfoTv, buttonConfirmNext, companyInfoIcon, companyInfoLayout,
          companyInfoSwitchImg, companyInfoTv, fifthLine, fifthLinePressed, firstLine, fourthLine,
          fourthLinePressed, idStatementIcon, idStatementLayout, idStatementSwitchImg,
          idStatementTv, binding_openAccountEmLayout, binding_openAccountIdLayout,
          binding_openAccountLayout, binding_openAccountProLayout,
          binding_questionDetailBeneficiaryLayout, binding_questionDetailFundsLayout,
          questionDetailLayout, binding_questionDetailLayoutOthers, questionDetailLayoutStock,
          binding_questionDetailRiskLayout, binding_questionDetailTradeLayout, questionIcon,
          questionLayout, questionSwitchImg, questtionTv, relativeLayout, secondLine,
          secondLinePressed, thirdLine, thirdLinePressed);
    }
    // Reached only through a break. getResourceName turns the last assigned id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
