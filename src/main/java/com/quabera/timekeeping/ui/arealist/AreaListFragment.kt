/*
 * Shows a searchable list of timekeeping zones and opens a detail screen for the zone that is
 * tapped. When the view is created, it wires up the adapter and the search field, then asks the
 * view model for the list with the loading indicator shown; later searches reload without it. The
 * view model reports back through the navigator methods, and setData pushes each result into the
 * adapter.
 */
package com.quabera.timekeeping.ui.arealist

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
import com.quabera.timekeeping.data.model.api.ListZone
import com.quabera.timekeeping.data.model.api.ZoneTimekeeping
import com.quabera.timekeeping.extensions.setOnDelayQueryTextListener
import com.quabera.timekeeping.ui.areadetail.AreaDetailFragment
import com.quabera.timekeeping.ui.base.BaseFragment

class AreaListFragment : BaseFragment<AreaListViewModel>(), AreaListNavigator {
    private var viewModel: AreaListViewModel? = null
    private var adapter:AreaListAdapter?=null
    private lateinit var rlArea:RecyclerView
    private lateinit var searchView: SearchView
    /**
     * Builds the view model through a factory that wraps the API helper, and keeps it in
     * viewModel. ViewModelProviders hands back the same instance for this fragment on later calls,
     * so the repeated calls in onViewCreated reuse it.
     */
    override fun getViewModel(): AreaListViewModel {
        viewModel = ViewModelProviders.of(
            this, ViewModelFactory(
                ApiHelper(
                    ApiServiceImpl(),
                    AppPreferencesHelper()
                ),context)
        ).get(AreaListViewModel::class.java)
        return viewModel!!
    }

    override fun getBindingVariable(): Int {
        return BR.viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_arealist
    }

    override fun getTitle(): String {
        return getString(R.string.area_list)
    }

    override fun goBack() {
        baseActivity?.onFragmentDetached(TAG)
    }

    override fun handleError(throwable: Throwable) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel is assigned only inside getViewModel, so that must already have run here or
        // this line throws. Setting the navigator is what lets results reach setData.
        viewModel!!.navigator = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rlArea = mRootView.findViewById(R.id.rl_area)
        // With no attached context the adapter stays null, and the safe calls on it below then do
        // nothing.
        adapter = context?.let { AreaListAdapter(it) }
        rlArea.layoutManager = LinearLayoutManager(context)
        rlArea.itemAnimator = DefaultItemAnimator()
        rlArea.adapter = adapter
        adapter?.setItemClickListener(object : AreaListAdapter.OnItemClickListener{
            override fun onItemClickListener(item: ZoneTimekeeping) {
                // Only the zone id goes to the detail screen, which is attached under its own tag.
                baseActivity?.onFragmentAttached(
                    AreaDetailFragment.newInstance(
                        item.id
                    ), AreaDetailFragment.TAG)
            }

        })
        searchView= mRootView.findViewById(R.id.searchView)
        searchView.setOnClickListener {
            // Open the search field and focus it when tapped (API 26+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                searchView.isFocusable = true
                searchView.isIconified = false
                searchView.requestFocusFromTouch()
            }
        }
        // Each query this listener delivers reloads with isLoading false, so typing never shows
        // the loading indicator.
        searchView.setOnDelayQueryTextListener {
            getViewModel().getListZone(it, false)
            }
        // The first load passes an empty keyword with isLoading true, which makes it the only
        // request that shows and hides the loading indicator.
        getViewModel().getListZone("", true)
    }

    override fun setData(data: ListZone?) {
        // The list inside the result goes straight to the adapter and replaces its rows; a null
        // result or a null list leaves zero rows.
        adapter?.addDatas(data?.data)
    }

    companion object{
        val TAG: String = AreaListFragment::class.java.simpleName

        /**
         * The bundle stays empty, so the fragment needs no arguments.
         */
        fun newInstance() : AreaListFragment {
            val args = Bundle()
            val fragment = AreaListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
