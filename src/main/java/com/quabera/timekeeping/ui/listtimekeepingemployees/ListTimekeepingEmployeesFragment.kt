/*
 * Lists employees for attendance, filters them by a search query and opens a bottom sheet for a
 * chosen employee. onViewCreated wires the views and sends searches and row taps to the view
 * model. The view model answers through the navigator methods: setData fills the adapter,
 * showPopupTimekeepingStaff opens the sheet and showError offers a retry dialog. selectedId links
 * a row tap to that retry, so retry repeats the detail request for the last tapped employee.
 */
package com.quabera.timekeeping.ui.listtimekeepingemployees

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quabera.timekeeping.BR
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.model.api.Employees
import com.quabera.timekeeping.data.model.api.InfoUser
import com.quabera.timekeeping.extensions.setOnDelayQueryTextListener
import com.quabera.timekeeping.ui.base.BaseFragment
import com.quabera.timekeeping.ui.bottomsheettimekeepingemployees.TimekeepingEmployeesBottomSheetDialogFragment
import com.quabera.timekeeping.ui.dialogRetry.DialogRetry
import com.quabera.timekeeping.ui.dialogRetry.DialogRetryCallback
import com.quabera.timekeeping.ui.timekeepinghistory.TimekeepingHistoryFragment
import java.util.ArrayList

class ListTimekeepingEmployeesFragment :
    BaseFragment<ListTimekeepingEmployeesViewModel>(), ListTimekeepingEmployeesNavigator {
    private lateinit var rlStaff: RecyclerView
    private lateinit var searchView: SearchView
    private lateinit var btnHistory: AppCompatImageView
    /**
     * getViewModel reassigns this field on each call.
     */
    private var viewModel: ListTimekeepingEmployeesViewModel? = null
    private var adapter: ListTimekeepingEmployeesAdapter? = null
    private var selectedId: String? = null

    override fun getViewModel(): ListTimekeepingEmployeesViewModel {
        // ViewModelProviders returns the same instance for this fragment on repeated calls, so
        // calling getViewModel often does not create new view models.
        viewModel = ViewModelProviders.of(this, ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()), context))
            .get(ListTimekeepingEmployeesViewModel::class.java)
        return viewModel!!
    }

    override fun getBindingVariable(): Int = BR.viewModel

    override fun getLayoutId(): Int = R.layout.fragment_list_timekeeping_employees

    override fun getTitle(): String = getString(R.string.employee_attendance)

    override fun handleError(throwable: Throwable?) {

    }

    override fun goBack() {
        getBaseActivity()?.onFragmentDetached(TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel must already be set through getViewModel before this runs, or the !! throws.
        viewModel!!.setNavigator(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rlStaff = mRootView.findViewById(R.id.rl_staff)
        searchView = mRootView.findViewById(R.id.searchView)
        btnHistory = mRootView.findViewById(R.id.imageHistory)
        adapter = ListTimekeepingEmployeesAdapter(this)
        rlStaff.layoutManager = LinearLayoutManager(context)
        rlStaff.itemAnimator = DefaultItemAnimator()
        rlStaff.adapter = adapter
        adapter?.itemClickListener = object : ListTimekeepingEmployeesAdapter.OnItemClickListener {
            override fun onItemClickListener(item: Employees?) {
                // Taps on employees without an id are ignored. Otherwise the search box loses
                // focus, and the id is stored before the detail request so a later retry can
                // repeat it.
                item?.id?.let {
                    searchView.clearFocus()
                    selectedId = it
                    getViewModel().getDetailTimekeepingEmployee(it)
                }
            }
        }
        searchView.setOnClickListener {
            // Opens the search field for typing on a tap, but only on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                searchView.isFocusable = true
                searchView.isIconified = false
                searchView.requestFocusFromTouch()
            }
        }
        // Each query from the listener reloads the list through the view model.
        searchView.setOnDelayQueryTextListener {
            getViewModel().getListTimekeepingEmployee(it)
        }
        btnHistory.visibility = View.VISIBLE
        btnHistory.setOnClickListener {
            getBaseActivity()?.onFragmentAttached(
                TimekeepingHistoryFragment.newInstance(),
                TimekeepingHistoryFragment.TAG
            )
        }
        // The first load runs with an empty query.
        getViewModel().getListTimekeepingEmployee("")
    }

    override fun setData(data: ArrayList<Employees>?) {
        // A null list clears the rows, because the adapter counts a null list as empty.
        adapter?.datas = data
    }

    override fun showError(title: String, content: String) {
        // With no attached context no dialog is built, and every call after this is skipped.
        val dialogRetry = context?.let { context -> DialogRetry(context) }
        dialogRetry?.setTitle(title)
        dialogRetry?.setDataContent(content)
        dialogRetry?.setClickListener(object : DialogRetryCallback {
            override fun close() {
                dialogRetry?.dismiss()
            }

            override fun retry() {
                dialogRetry?.dismiss()
                // If no employee has been tapped yet, retry only dismisses the dialog.
                selectedId?.let {
                    getViewModel().getDetailTimekeepingEmployee(it)
                }
            }
        })
        dialogRetry?.show()
    }

    override fun showPopupTimekeepingStaff(data: InfoUser?) {
        val fragment = TimekeepingEmployeesBottomSheetDialogFragment()
        fragment.setZoneTimekeeping(data)
        // The sheet gets the area data and the view model's model status before it is shown, and
        // it is added to this fragment's child manager.
        fragment.statusModelAI = getViewModel().getStatusModelAI()
        fragment.show(childFragmentManager, TimekeepingEmployeesBottomSheetDialogFragment::class.simpleName)
    }

    companion object {
        /**
         * This is the tag the fragment is reported under in goBack.
         */
        val TAG: String = "ListTimekeepingEmployeesFragment"
        fun newInstance(): ListTimekeepingEmployeesFragment {
            val args = Bundle()
            val fragment = ListTimekeepingEmployeesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
