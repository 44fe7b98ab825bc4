/*
 * Runs an online risk questionnaire whose answers come from four spinners, a radio group and seven
 * checkboxes, all passed to an OpenAccountViewModel. Spinner and radio choices reach the view
 * model as soon as they change. Checkbox states are read only when the confirm button is tapped.
 * The view model's resultLiveData, observed from onCreate, either sends "7" to the QueryProgress
 * screen and returns to the root, or shows a toast with the failure message. onCreateView must run
 * before any checkbox callback or click, because it fills the checkbox list those handlers read.
 */
package app.consent.ui

import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.annotation.ArrayRes
import androidx.lifecycle.Observer
import app.task.RiskItem
import app.task.TaskFail
import app.task.TaskSuccess
import app.viewmodel.AppViewModelFactory
import app.viewmodel.OpenAccountViewModel
import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.common.BaseFragment
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.common.FragmentNavigator
import com.belvatra.CALOpen.main.MainActivity
import com.belvatra.CALOpen.utils.DropdownHelper
import com.belvatra.CALOpen.utils.ToastUtils

class QuestionOnlineFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Created on first use and then shared by the spinner, radio and click handlers and by the
     * result observer.
     */
    private val viewModelLazy by lazy {
        AppViewModelFactory.createForFragment(this, OpenAccountViewModel::class.java)
    }

    /**
     * Lets onItemSelected find the RiskItem from the parent spinner's id; an id missing from this
     * map gives null.
     */
    private val spinnerTypes =
        mapOf(
            R.id.spinner_education to RiskItem.Education,
            R.id.spinner_income to RiskItem.Income,
            R.id.spinner_property to RiskItem.Property,
            R.id.spinner_experience to RiskItem.Experience
        )

    /**
     * Lazy because getString needs the fragment to be attached; submit's lambda uses these titles
     * to name the item left unanswered.
     */
    private val optionTitlesLazy by lazy {
        mapOf(
            RiskItem.Education to "${getString(R.string.quality_online_education_title)}",
            RiskItem.Financial to "${getString(R.string.quality_online_financial_title)}",
            RiskItem.Income to "${getString(R.string.quality_online_income_title)}",
            RiskItem.Property to "${getString(R.string.quality_online_property_title)}",
            RiskItem.Experience to "${getString(R.string.quality_online_experience_title)}",
            RiskItem.Favorite to "${getString(R.string.quality_online_favorite_title)}"
        )
    }

    /**
     * Order matters: index 0 is the exclusive first option, and each box's tag comes from its
     * position.
     */
    private val checkBoxesLazy by lazy {
        arrayListOf<CheckBox>()
    }

    private fun setupSpinner(spinner: Spinner, @ArrayRes arrayResId: Int, prompt: String = "請選擇") =
        spinner.apply {
            adapter = ArrayAdapter<Spanned>(
                mainActivity,
                R.layout.spinner_item,
                DropdownHelper.buildSpannedOptions(this@QuestionOnlineFragment.context, arrayResId, prompt)
            )
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only forwards a selection when an item view exists, and passes the raw
                    // adapter position as the option value.
                    view?.also {
                        viewModelLazy?.setSingleOption(spinnerTypes[parent?.id], position)
                    }
                }
            }
        }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Skips the first box; with seven boxes this covers indices 1 to 6. Only cb_financial1 has
        // this listener, so checking it clears and disables boxes 2 to 7, and unchecking it
        // enables them again.
        val tmpCBList = checkBoxesLazy.subList(1, checkBoxesLazy.size)
        if (isChecked) {
            tmpCBList.forEach {
                it.isChecked = false
                it.isEnabled = false
            }
        } else {
            tmpCBList.forEach {
                it.isEnabled = true
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == view?.findViewById<Button>(R.id.btn_confirm)) {
            // Order is clear, record every box by its tag and state, build the financial options,
            // then submit; the lambda turns a RiskItem into the not-filled message with that
            // item's title.
            viewModelLazy?.clearSelectedOptions()
            //設定金融資產值
            for (checkbox in checkBoxesLazy) {
                viewModelLazy?.setFinancialOption(checkbox.tag as Int, checkbox.isChecked)
            }
            viewModelLazy?.buildFinancialOptions()

            viewModelLazy?.submit(requireContext()) {
                getString(
                    R.string.quality_online_option_not_fill_out,
                    optionTitlesLazy[it]
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        mainActivity.apply {
            resetToolbar()
            setToolbarMode(MainActivity.ToolbarMode.CallService)
            bindBackClick()
        }
        setTitle("")

        val layout = inflater.inflate(R.layout.fragment_question_online, container, false)

        val educationSpinner = layout.findViewById<Spinner>(R.id.spinner_education)!!
        val incomeSpinner = layout.findViewById<Spinner>(R.id.spinner_income)!!
        val propertySpinner = layout.findViewById<Spinner>(R.id.spinner_property)!!
        val experienceSpinner = layout.findViewById<Spinner>(R.id.spinner_experience)!!

        setupSpinner(educationSpinner, R.array.education_rank, "請選擇您的教育程度")
        setupSpinner(incomeSpinner, R.array.income_rank)
        setupSpinner(propertySpinner, R.array.property_rank)
        setupSpinner(experienceSpinner, R.array.invest_experience_rank)

        layout.findViewById<RadioGroup>(R.id.rdg_favorite)!!.setOnCheckedChangeListener { group, checkedId ->
            val checkedIndex = group.indexOfChild(group.findViewById(checkedId)) + 1
            viewModelLazy?.setSingleOption(RiskItem.Favorite, checkedIndex)
        }

        layout.findViewById<Button>(R.id.btn_confirm)!!.setOnClickListener(this)
        layout.findViewById<CheckBox>(R.id.cb_financial1)!!.setOnCheckedChangeListener(this)

        // Cleared first so that recreating the view does not keep checkboxes from an earlier
        // layout; the boxes then carry tags 1 to 7.
        with(checkBoxesLazy) {
            clear()
            add(layout.findViewById<CheckBox>(R.id.cb_financial1)!!)
            add(layout.findViewById<CheckBox>(R.id.cb_financial2)!!)
            add(layout.findViewById<CheckBox>(R.id.cb_financial3)!!)
            add(layout.findViewById<CheckBox>(R.id.cb_financial4)!!)
            add(layout.findViewById<CheckBox>(R.id.cb_financial5)!!)
            add(layout.findViewById<CheckBox>(R.id.cb_financial6)!!)
            add(layout.findViewById<CheckBox>(R.id.cb_financial7)!!)
            //tag each checkbox with its 1-based option number
            forEachIndexed { index: Int, checkBox: CheckBox -> checkBox.tag = index + 1 }
        }

        return layout
    }

    //==== LIVECYCLE HOOK ====
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mainActivity.logAnalyticsEvent("證券_線上徵信")

        // Restores state from the arguments before observing, so results are handled with that
        // state in place.
        viewModelLazy?.restoreFromBundle(arguments)

        // Bound to the fragment's own lifecycle rather than the view's, so it stays active across
        // view recreation.
        viewModelLazy?.resultLiveData?.observe(this, Observer { taskResult ->
            CommonHelper.logInfo(tag, "taskResult: $taskResult")
            when (taskResult) {
                is TaskSuccess<*> -> {
                    sendDataToFragment(FragmentNavigator.Screen.QueryProgress.name, "7")
                    mainActivity.navigateToRoot()
                }

                is TaskFail -> {
                    // A failure with an empty or null message shows nothing.
                    if (!TextUtils.isEmpty(taskResult.message)) {
                        ToastUtils.showToast(mainActivity, taskResult.message)
                    }
                }
            }
        })

    }
    //==== LIVECYCLE HOOK ====
}
