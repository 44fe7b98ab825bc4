/*
 * Runs a four-page account-opening wizard in a ViewPager and keeps a four-step header indicator in
 * step with the visible page. onCreate builds the child fragment list once. onCreateView binds the
 * header views, attaches the pager adapter and this page listener, then jumps to a step chosen
 * from flags in store. Each page change updates currentStep and the header. Between onStart and
 * onStop, the activity's back layout steps the wizard backward, saving the page being left, and
 * onStop hands back handling to the activity.
 */
package app.securities.steps

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.accountform.DataFragment
import app.account.documents.DocumentsFragment
import account.questionnaire.QuestionFragment
import app.signing.statement.StatementFragment2
import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.common.BaseOpenFragment
import com.belvatra.CALOpen.common.CustomViewPager
import com.belvatra.CALOpen.common.FragmentListPagerAdapter
import com.belvatra.CALOpen.main.MainActivity

class FourStepFragment : BaseOpenFragment(), ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The four page fragments are kept in these fields and also in fragments, in page order 0 to
     * 3; the back handler casts fragments by index, so the order in initFragments must match those
     * casts.
     */
    private lateinit var statementFragment: StatementFragment2
    private lateinit var firstStepLayout: View
    private lateinit var secondStepLayout: View
    private lateinit var thirdStepLayout: View
    private lateinit var forthStepLayout: View
    private lateinit var questionFragment: QuestionFragment
    private lateinit var tvStep1: TextView
    private lateinit var tvStep2: TextView
    private lateinit var tvStep3: TextView
    private lateinit var tvStep4: TextView

    /**
     * Zero-based index of the selected pager page, not the one-based step number used by setStep
     * and updateStepIndicator.
     */
    private var currentStep: Int = 0
    private lateinit var parentViewPager: CustomViewPager
    private lateinit var documentsFragment: DocumentsFragment
    private lateinit var dataFragment: DataFragment

    private fun getColorById(id: Int): Int {
        return mainActivity.resources.getColor(id)
    }

    /**
     * The resource dimension is already in pixels and is truncated to Int here, so callers pass it
     * to setTextSize with COMPLEX_UNIT_PX to avoid scaling it a second time.
     */
    private fun getDimensionPx(id: Int): Int {
        return mainActivity.resources.getDimension(id).toInt()
    }

    private var fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Called from onCreate, so the same child fragments survive a view rebuild and are reused by
     * the adapter built in onCreateView.
     */
    private fun initFragments() {
        fragments = ArrayList()
        documentsFragment = DocumentsFragment()
        dataFragment = DataFragment()
        questionFragment = QuestionFragment()
        statementFragment = StatementFragment2()
        fragments.add(documentsFragment)
        fragments.add(dataFragment)
        fragments.add(questionFragment)
        fragments.add(statementFragment)
    }

    /**
     * Every step is first reset to transparent background, gray text and the sp_15 size, and then
     * only the given step is highlighted. Steps before it turn black. For example, step 3 gives
     * black labels 1 and 2, a highlighted label 3 and a gray label 4. A step outside 1 to 4 leaves
     * everything in the reset state.
     */
    private fun updateStepIndicator(step: Int, title: String) {

        firstStepLayout.setBackgroundColor(getColorById(R.color.transparent))
        secondStepLayout.setBackgroundColor(getColorById(R.color.transparent))
        thirdStepLayout.setBackgroundColor(getColorById(R.color.transparent))
        forthStepLayout.setBackgroundColor(getColorById(R.color.transparent))

        tvStep1.setTextColor(getColorById(R.color.gray))
        tvStep2.setTextColor(getColorById(R.color.gray))
        tvStep3.setTextColor(getColorById(R.color.gray))
        tvStep4.setTextColor(getColorById(R.color.gray))

        tvStep1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_15).toFloat())
        tvStep2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_15).toFloat())
        tvStep3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_15).toFloat())
        tvStep4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_15).toFloat())

        app.apiService.searchByID(store.getSecureString("is_opening_mail"))

        when (step) {
            1 -> {
                firstStepLayout.setBackgroundColor(getColorById(R.color.step_shadow))
                tvStep1.setTextColor(getColorById(R.color.ctbcsec))
                tvStep1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_18).toFloat())
            }
            2 -> {
                secondStepLayout.setBackgroundColor(getColorById(R.color.step_shadow))
                tvStep1.setTextColor(getColorById(R.color.black))
                tvStep2.setTextColor(getColorById(R.color.ctbcsec))
                tvStep2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_18).toFloat())
            }
            3 -> {
                thirdStepLayout.setBackgroundColor(getColorById(R.color.step_shadow))
                tvStep1.setTextColor(getColorById(R.color.black))
                tvStep2.setTextColor(getColorById(R.color.black))
                tvStep3.setTextColor(getColorById(R.color.ctbcsec))
                tvStep3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_18).toFloat())
            }
            4 -> {
                forthStepLayout.setBackgroundColor(getColorById(R.color.step_shadow))
                tvStep1.setTextColor(getColorById(R.color.black))
                tvStep2.setTextColor(getColorById(R.color.black))
                tvStep3.setTextColor(getColorById(R.color.black))
                tvStep4.setTextColor(getColorById(R.color.ctbcsec))
                tvStep4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_18).toFloat())
            }
        }
    }

    // Maps the zero-based page index to the one-based step indicator.
    private fun selectStep(step: Int) {
        // Indices outside 0 to 3 match no branch and leave the indicator unchanged.
        when (step) {
            0 -> updateStepIndicator(1, "上傳證件")
            1 -> updateStepIndicator(2, "填寫資料")
            2 -> updateStepIndicator(3, "自填徵信")
            3 -> updateStepIndicator(4, "簽署契約")
        }
    }

    override fun onPageScrolled(i: Int, v: Float, i2: Int) {

    }

    /**
     * Fired when the user swipes and also when setStep changes currentItem, so currentStep follows
     * both kinds of navigation.
     */
    override fun onPageSelected(i: Int) {
        currentStep = i
        selectStep(currentStep)
    }

    /**
     * Takes a one-based step and shows page step minus one. The indicator is drawn directly
     * because setting currentItem to the page already shown fires no onPageSelected. Values
     * outside 1 to 4 do nothing.
     */
    override fun setStep(step: Int) {
        when (step) {
            1 -> {
                updateStepIndicator(1,"")
                parentViewPager.currentItem = 0
            }
            2 -> {
                updateStepIndicator(2,"")
                parentViewPager.currentItem = 1
            }
            3 -> {
                updateStepIndicator(3,"")
                parentViewPager.currentItem = 2
            }
            4 -> {
                updateStepIndicator(4,"")
                parentViewPager.currentItem = 3
            }
        }
    }

    override fun onPageScrollStateChanged(i: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_step_v2_4step, container, false)

        mainActivity.resetToolbar()
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService)
        setTitle("")
        mainActivity.commitFragments()

        firstStepLayout = view.findViewById(R.id.first_step_layout)!!
        secondStepLayout = view.findViewById(R.id.second_step_layout)!!
        thirdStepLayout = view.findViewById(R.id.third_step_layout)!!
        forthStepLayout = view.findViewById(R.id.forth_step_layout)!!
        tvStep1 = view.findViewById(R.id.textview_step1)!!
        tvStep2 = view.findViewById(R.id.textview_step2)!!
        tvStep3 = view.findViewById(R.id.textview_step3)!!
        tvStep4 = view.findViewById(R.id.textview_step4)!!
        view.findViewById<View>(R.id.green_line)
        parentViewPager = view.findViewById(R.id.parentViewPager)!!
        // The adapter is given the same list that the back handler indexes, so page positions and
        // list indices agree.
        val adapter = FragmentListPagerAdapter(childFragmentManager, fragments)

        // With four pages, a limit of 4 keeps every child fragment created while moving between
        // pages, so each page's state stays in place until it is saved.
        parentViewPager.setOffscreenPageLimit(4)

        parentViewPager.setAdapter(adapter)
        // The listener is added before the step restore below, so moving the pager there also
        // updates currentStep.
        parentViewPager.addOnPageChangeListener(this)

        // Flags are checked from the latest step down, and the first match wins. For example,
        // step_2 and step_3 set but step_4 unset gives step 2, because step 3 needs step_3, step_4
        // and step_5 together. With no flag set, the pager stays on page 0 and setStep is not
        // called.
        var selectedStep = 0
        if (store.getBoolean("step_9")) {
            selectedStep = 4
            setStep(selectedStep)
        } else if (store.getBoolean("step_3") && store.getBoolean("step_4") && store.getBoolean("step_5")) {
            selectedStep = 3
            setStep(selectedStep)
        } else if (store.getBoolean("step_2")) {
            selectedStep = 2
            setStep(selectedStep)
        } else if (store.getBoolean("step_1")) {
            selectedStep = 1
            setStep(selectedStep)
        }

        return view
    }

    override fun onClick(v: View) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onStart() {
        super.onStart()
        // Back goes to the previous page: setStep is one-based, so the current page index is the previous step.
        (mainActivity.backLayout).setOnClickListener {
            if (currentStep == 0) {
                mainActivity.navigateToRoot()
            } else {
                // The page being left saves its input before moving back. Page 0 has no save
                // branch because it leaves the wizard instead.
                when (currentStep) {
                    1 -> {
                        (fragments[1] as DataFragment).saveData()
                    }
                    2 -> {
                        (fragments[2] as QuestionFragment).saveData()
                    }
                    3 -> {
                        (fragments[3] as StatementFragment2).saveModel()
                    }
                }
                setStep(currentStep)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Hands back handling back to the activity, since onStart replaced the back layout's click
        // listener with this wizard's handler.
        mainActivity.bindBackClick()
    }

}
