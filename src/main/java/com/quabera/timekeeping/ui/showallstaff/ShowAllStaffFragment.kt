/*
 * Shows a searchable list of zone users and, for a tapped row, opens either face registration or
 * an employee detail screen. The host passes the list in through setDatas before the view is
 * built, or through resetData afterwards, and passes proof files through setProofFile. Edits made
 * in the detail screen are copied into the adapter and buffered in removedUserIds and
 * checkPointChanges. When the fragment detaches, it reports them to the host through the callback
 * properties.
 */
package com.quabera.timekeeping.ui.showallstaff

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SearchView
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
import com.quabera.timekeeping.data.model.api.ProofFile
import com.quabera.timekeeping.data.model.api.ZoneUsersItem
import com.quabera.timekeeping.extensions.stripAccents
import com.quabera.timekeeping.ui.base.BaseFragment
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirm
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirmCallback
import com.quabera.timekeeping.ui.employeedetail.EmployeeDetailFragment
import com.quabera.timekeeping.ui.registerface.RegisterFaceFragment
import java.util.Locale

class ShowAllStaffFragment : BaseFragment<ShowAllStaffViewModel>(), ShowAllStaffNavigator {

    companion object {
        val TAG = "ShowAllStaffFragment"

        /**
         * Creates the fragment with an empty argument Bundle; all data arrives later through
         * setDatas, resetData and setProofFile.
         */
        fun newInstance(): ShowAllStaffFragment {
            val args = Bundle()
            val fragment = ShowAllStaffFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var viewModel: ShowAllStaffViewModel? = null
    private var staffAdapter: StaffAdapter? = null
    /**
     * Full, unfiltered list that the search filter reads from; the adapter may hold only a
     * filtered subset of it.
     */
    private var zoneUsers: ArrayList<ZoneUsersItem> = ArrayList()
    /**
     * User ids deleted in the detail screen; a user removed twice is appended twice.
     */
    private val removedUserIds: ArrayList<String> = ArrayList()
    /**
     * Latest can-delete flag per user id; a later change for the same user overwrites the earlier
     * one.
     */
    private val checkPointChanges: HashMap<String, Boolean> = hashMapOf()
    var onUserRemoved: (removedUserIds: List<String>) -> Unit = {}
    var onUserCheckPointChanged: ((change: HashMap<String, Boolean>) -> Unit) = {}
    var callbackShowAllStaff: () -> Unit = {}
    private val proofFiles = ArrayList<ProofFile>()
    private lateinit var staffRecyclerView: RecyclerView
    private lateinit var searchView: SearchView

    /**
     * Opens the search field for typing only on API 26 and above; on older versions a tap does
     * nothing here.
     */
    private fun expandSearchView(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            searchView.isFocusable = true
            searchView.isIconified = false
            searchView.requestFocusFromTouch()
        }
    }

    override fun getBindingVariable(): Int = BR.viewModel

    override fun getLayoutId(): Int = R.layout.fragment_show_all_staff

    override fun getTitle(): String = getString(R.string.list_employee)

    /**
     * Stores the view model in viewModel, which onCreate reads with !!, so this must run before
     * onCreate or that call throws.
     */
    override fun getViewModel(): ShowAllStaffViewModel {
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()))
        ).get(
            ShowAllStaffViewModel::class.java
        )
        return viewModel!!
    }

    override fun goBack() {
        baseActivity?.onFragmentDetached(TAG)
    }

    override fun handleError(throwable: Throwable?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel!!.setNavigator(this)
    }

    override fun onDetach() {
        // Removed ids are reported even when the list is empty, while checkpoint changes are
        // reported only if at least one was made.
        onUserRemoved.invoke(removedUserIds)

        if (checkPointChanges.isNotEmpty()) {
            onUserCheckPointChanged.invoke(checkPointChanges)
        }

        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        staffRecyclerView = mRootView.findViewById(R.id.rl_staff)
        searchView = mRootView.findViewById(R.id.searchView)

        staffAdapter = StaffAdapter(this)
        staffRecyclerView.layoutManager = LinearLayoutManager(context)
        staffRecyclerView.itemAnimator = DefaultItemAnimator()
        staffAdapter?.setItemClickListener(object : StaffAdapter.OnItemClickListener {
            override fun onItemClickImageListener(item: ZoneUsersItem) {
                // A registered face image asks for confirmation before registering again
                if (item.faceModel?.imageFileUrl != null) {
                    // Without a context the dialog is null, and the tap does nothing.
                    val dialogConfirm = context?.let { context -> DialogConfirm(context) }
                    dialogConfirm?.setClickListener(object : DialogConfirmCallback {
                        // The left button does nothing more; registering again happens only
                        // through the right button.
                        override fun clickLeft() {
                        }

                        override fun clickRight() {
                            baseActivity?.let { activity ->
                                val fragment = RegisterFaceFragment.newInstance(item)
                                // Completion of a registration is forwarded to the host through
                                // callbackShowAllStaff.
                                fragment.callbackRegister = {
                                    callbackShowAllStaff.invoke()
                                }
                                activity.onFragmentAttached(fragment, RegisterFaceFragment.TAG)
                            }
                        }

                    })

                    dialogConfirm?.show()
                } else {
                    baseActivity?.let { activity ->
                        val fragment = RegisterFaceFragment.newInstance(item)
                        fragment.callbackRegister = {
                            callbackShowAllStaff.invoke()
                        }
                        activity.onFragmentAttached(fragment, RegisterFaceFragment.TAG)
                    }
                }
            }

            override fun onItemClickListener(item: ZoneUsersItem) {
                baseActivity?.let { activity ->
                    val fragment = EmployeeDetailFragment.newInstance(item, proofFiles)
                    // Records the deletion for onDetach and removes the row; post defers the
                    // adapter change to a later turn of the RecyclerView's message queue.
                    fragment.shouldReloadData = { userId ->
                        removedUserIds.add(userId)
                        staffRecyclerView.post { staffAdapter?.removeUserById(userId) }
                    }
                    // Records the new flag for onDetach and updates the matching row in the same
                    // deferred way.
                    fragment.canDeleteChange = { userId, canDelete ->
                        checkPointChanges[userId] = canDelete
                        staffRecyclerView.post { staffAdapter?.userCanCheckPoint(userId, canDelete) }
                    }
                    activity.onFragmentAttached(fragment, EmployeeDetailFragment.TAG)
                }
            }

        })
        staffRecyclerView.adapter = staffAdapter

        searchView.setOnClickListener { v -> expandSearchView(v) }

        // Shows whatever setDatas stored before the view was created, or an empty list if nothing
        // was set.
        staffAdapter?.setDatas(zoneUsers)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // The query is accent-stripped and lowercased before matching; an empty query is
                // contained in every non-null field, so it brings back every user with at least
                // one of the three fields set.
                val lowerCaseQuery = newText.stripAccents().lowercase(Locale.getDefault())

                val filteredList = ArrayList<ZoneUsersItem>()

                // Match the query against full name, user code or user name
                zoneUsers.forEach { item ->
                    if (item?.fullName?.stripAccents()?.contains(lowerCaseQuery) == true
                        || item?.userCode?.stripAccents()?.contains(lowerCaseQuery) == true
                        || item?.userName?.stripAccents()?.contains(lowerCaseQuery) == true
                    ) {
                        filteredList.add(item)
                    }
                }

                // Filtering always starts from zoneUsers, so deleting characters from the query
                // widens the result again.
                staffAdapter?.setDatas(filteredList)

                return true
            }

        })
    }

    /**
     * Replaces the stored list and updates the adapter at once; a null list leaves both untouched.
     */
    fun resetData(data: ArrayList<ZoneUsersItem>?) {
        data?.let {
            zoneUsers = it
            staffAdapter?.setDatas(data)
        }
    }

    /**
     * Stores the list without touching the adapter, so it appears only once onViewCreated runs or
     * the search filter is used.
     */
    fun setDatas(data: ArrayList<ZoneUsersItem>?) {
        data?.let { zoneUsers = it }
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate files; this list is passed to
     * each detail screen opened.
     */
    fun setProofFile(proofFile: ArrayList<ProofFile>) {
        proofFiles.addAll(proofFile)
    }
}
