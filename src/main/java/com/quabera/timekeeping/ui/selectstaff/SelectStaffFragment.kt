/*
 * Shows a searchable list of employees that the user can tick, then hands the ticked ones to a
 * SendListEmployees listener. The host sets the preselected employees and the listener before the
 * view is created. onViewCreated builds the EmployeeAdapter, gives it the preselection and asks
 * the view model for the full list with an empty key. Each search query reloads through
 * SelectStaffViewModel, and its result comes back through setData, which replaces the adapter's
 * list while the adapter keeps the selection. Save passes the adapter's selection to the listener
 * and goes back, while Cancel only goes back.
 */
package com.quabera.timekeeping.ui.selectstaff

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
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
import com.quabera.timekeeping.extensions.setOnDelayQueryTextListener
import com.quabera.timekeeping.ui.areadetail.SendListEmployees
import com.quabera.timekeeping.ui.base.BaseFragment

class SelectStaffFragment : BaseFragment<SelectStaffViewModel>(), SelectStaffNavigator {

    companion object {
        val TAG = "SelectStaffFragment"

        /**
         * The arguments bundle is empty, so the preselection and the listener come through the
         * setters instead.
         */
        fun newInstance(): SelectStaffFragment {
            val args = Bundle()
            val fragment = SelectStaffFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var viewModel: SelectStaffViewModel? = null

    private lateinit var rlStaff: RecyclerView
    private lateinit var searchView: SearchView
    private lateinit var btnSave: AppCompatButton
    private lateinit var btnCancel: AppCompatButton
    private lateinit var txtEmpty: TextView

    private var adapter: EmployeeAdapter? = null

    private var sendListEmployees: SendListEmployees? = null

    private var dataEmployeesSelect: ArrayList<Employees>? = null

    /**
     * ViewModelProviders returns the same instance for this fragment on every call, and the result
     * is also cached in viewModel.
     */
    override fun getViewModel(): SelectStaffViewModel {
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()))
        ).get(SelectStaffViewModel::class.java)

        return viewModel!!
    }

    private fun onSearchClick(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            searchView.isFocusable = true
            searchView.isIconified = false
            searchView.requestFocusFromTouch()
        }
    }

    private fun onSaveClick(view: View) {
        // The listener gets the adapter's live dataSelects list, not a copy, or null if no adapter
        // was built; with no listener nothing is sent, but the screen still goes back.
        sendListEmployees?.senDataEmployees(dataSelects = adapter?.dataSelects)
        onBackPressed()
    }

    private fun onCancelClick(view: View) {
        onBackPressed()
    }

    override fun getBindingVariable(): Int {
        return BR.viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_staff
    }

    override fun getTitle(): String {
        return getString(R.string.list_employee)
    }

    override fun goBack() {
        baseActivity?.onFragmentDetached(TAG)
    }

    override fun handleError(throwable: Throwable) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel must already be set by a getViewModel call before this point, or the !!
        // throws.
        viewModel!!.setNavigator(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rlStaff = mRootView.findViewById(R.id.rl_staff)
        searchView = mRootView.findViewById(R.id.searchView)
        btnSave = mRootView.findViewById(R.id.btnSave)
        btnCancel = mRootView.findViewById(R.id.btnCancel)
        txtEmpty = mRootView.findViewById(R.id.txtEmpty)

        adapter = EmployeeAdapter(this)
        rlStaff.layoutManager = LinearLayoutManager(context)
        rlStaff.itemAnimator = DefaultItemAnimator()
        rlStaff.adapter = adapter
        // dataEmployeesSelect must be set before the view is created, because later calls to
        // setDataEmployeesSelect on the fragment do not reach the adapter.
        adapter?.setDataEmployeesSelect(dataEmployeesSelect)

        searchView.setOnClickListener {
            onSearchClick(it)
        }

        // Each query reported by the delayed listener reloads the list with that text as the key.
        searchView.setOnDelayQueryTextListener {
            getViewModel().getListEmployee(key = it)
        }

        btnSave.setOnClickListener {
            onSaveClick(it)
        }

        btnCancel.setOnClickListener {
            onCancelClick(it)
        }

        // The first load uses an empty key.
        getViewModel().getListEmployee(key = "")
    }

    override fun setData(data: ArrayList<Employees>?) {
        // Null and empty results both show the empty-state text, and both leave the adapter with
        // zero rows.
        txtEmpty.visibility = (if (data.isNullOrEmpty()) View.VISIBLE else View.GONE)
        adapter?.datas = data
    }

    fun setDataEmployeesSelect(employees: ArrayList<Employees>?) {
        dataEmployeesSelect = employees
    }

    fun setSendTextListener(sendListEmployees: SendListEmployees) {
        this.sendListEmployees = sendListEmployees
    }

}
