/*
 * Shows timekeeping history and lets the user pick a date to search it. When the view is created
 * it asks the ViewModel for history with no date, then sets up the list, the date field and the
 * search button. The ViewModel hands rows back through setHistoryTimekeeping, which passes them to
 * the adapter. A picked date is kept in calendar and is sent to the ViewModel only when search is
 * tapped.
 */
package com.quabera.timekeeping.ui.timekeepinghistory

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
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
import com.quabera.timekeeping.data.model.api.HistoryTimekeeping
import com.quabera.timekeeping.extensions.convertDateToddMMyyyy
import com.quabera.timekeeping.ui.base.BaseFragment
import java.util.Calendar

class TimekeepingHistoryFragment : BaseFragment<TimekeepingHistoryViewModel>(), TimekeepingHistoryNavigator {

    private var rcvHistory: RecyclerView? = null
    private var viewModel: TimekeepingHistoryViewModel? = null
    private var adapter: TimekeepingHistoryAdapter? = null
    private var txtSelectDate: TextView? = null
    private var btnSearch: AppCompatButton? = null
    /**
     * Holds the picked date. It stays null until the date picker is first opened, and search does
     * nothing while it is null.
     */
    private var calendar: Calendar? = null

    companion object {
        val TAG = "TimekeepingHistoryFragment"

        /**
         * The arguments bundle is empty, and no extras are read from it.
         */
        fun newInstance(): TimekeepingHistoryFragment {
            val args = Bundle()
            val fragment = TimekeepingHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * ViewModelProviders returns the same ViewModel for this fragment on repeated calls, so the
     * click handlers that call this again reuse it rather than building a new one. Each call also
     * reassigns the viewModel field.
     */
    override fun getViewModel(): TimekeepingHistoryViewModel {
        viewModel = ViewModelProviders.of(
            this, ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()))
        )[TimekeepingHistoryViewModel::class.java]
        return viewModel!!
    }

    override fun getBindingVariable(): Int {
        return BR.viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_timekeeping_history
    }

    override fun getTitle(): String {
        return getString(R.string.history_timekeeping)
    }

    override fun goBack() {
        // TAG tells the host activity which fragment is leaving.
        baseActivity?.onFragmentDetached(TAG)
    }

    override fun handleError(throwable: Throwable) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on getViewModel having set viewModel before this point; otherwise the !! throws.
        viewModel!!.setNavigator(this)
    }

    private fun onSelectDateClick(view: View) {
        showDatePicker()
    }

    private fun onSearchClick(view: View) {
        this.calendar?.time?.let { getViewModel()?.getHistoryTimekeeping(it) }
    }

    private fun onDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based like Calendar's, so they pass straight through. set
        // leaves the time-of-day fields as they were when calendar was created.
        calendar!!.set(year, month, dayOfMonth)
        txtSelectDate!!.text = calendar!!.time.convertDateToddMMyyyy()
    }

    private fun showDatePicker() {
        // The dialog always opens on today's date, not on a date picked earlier.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        // A date picked earlier stays until another is set, so a cancelled picker changes nothing.
        calendar = calendar ?: Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            { picker: DatePicker, year1: Int, month1: Int, dayOfMonth: Int ->
                onDateSet(picker, year1, month1, dayOfMonth)
            }, year, month, c[Calendar.DAY_OF_MONTH]
        ).show()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load asks for history with no chosen date.
        getViewModel()?.getHistoryTimekeeping(null)
        rcvHistory = mRootView.findViewById(R.id.rcvHistory)
        adapter = TimekeepingHistoryAdapter()
        rcvHistory!!.layoutManager = LinearLayoutManager(context)
        rcvHistory!!.itemAnimator = DefaultItemAnimator()
        rcvHistory!!.adapter = adapter
        txtSelectDate = mRootView.findViewById(R.id.txtSelectDate)
        btnSearch = mRootView.findViewById(R.id.btnSearch)
        txtSelectDate?.setOnClickListener { onSelectDateClick(it) }
        btnSearch?.setOnClickListener { onSearchClick(it) }
    }

    override fun setHistoryTimekeeping(rows: List<HistoryTimekeeping?>?) {
        adapter?.setDatas(rows)
    }
}
