/*
 * Shows a bottom sheet that lists zone beacons, lets the user search them, and can narrow the list
 * to beacons the shared BleScanner currently reports. onViewCreated sets up the views, asks the
 * view model for the full list, registers this sheet as its navigator and starts the scanner.
 * Results come back through setListBeacons, which filters by the scanned MAC set when the nearby
 * toggle is on. The scanner listener keeps allowedMacs current, and onDetach stops the scan.
 * Tapping a row reports it to the listener given to setOnItemClickListener and then closes the
 * sheet.
 */
package com.quabera.timekeeping.ui.bottomsheetselectbeacons

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SearchView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ble.BleScanner

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.model.api.Beacons
import com.quabera.timekeeping.data.model.api.ZoneBeaconsItem


import java.util.Locale

class SelectBeaconsBottomSheetDialogFragment : BottomSheetDialogFragment(),
    SelectBeaconsNavigator {


    private var adapter: SelectBeaconsAdapter? = null

    private var viewModel: SelectBeaconsViewModel? = null

    private var recyclerView: RecyclerView? = null

    /**
     * A new factory is built on each call, but the provider returns the existing view model once
     * one exists, so every caller here shares a single instance.
     */
    private fun getViewModel(): SelectBeaconsViewModel {
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(
                ApiHelper(
                    ApiServiceImpl(),
                    AppPreferencesHelper()
                )
            )
        ).get(
            SelectBeaconsViewModel::class.java
        )

        return viewModel!!
    }

    private var itemClickListener: OnItemClickListener? = null

    private lateinit var searchView: SearchView

    private var nearbyLayout: LinearLayout? = null
    private var groupLayout: LinearLayout? = null

    private var beaconScanner: BleScanner? = null

    /**
     * When true, setListBeacons keeps only rows whose MAC the scanner has reported. Each tap on
     * the nearby layout flips it.
     */
    private var filterEnabled = false
    /**
     * Holds the lower-cased MACs from the latest scan callback. It stays empty until the first
     * callback, so turning the filter on before then shows no rows.
     */
    private var allowedMacs: ArrayList<String?> = arrayListOf()

    private fun initView(view: View) {

        searchView = view.findViewById(R.id.searchView)
        nearbyLayout = view.findViewById(R.id.linearLayoutBeaconsNearby)
        // groupLayout is sized from the screen height below. For example, a 2000 px screen gives a
        // 1600 px sheet.
        groupLayout = view.findViewById(R.id.linearLayoutGroup)

        //Lấy kích thước màn
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        //Số pixels màn
        val height = displayMetrics.heightPixels
        //Kích thước của height của dialog fragment 80%

        groupLayout?.layoutParams?.height = (height * 0.8).toInt()

        searchView.setOnClickListener(::focusSearchView)

        nearbyLayout?.setOnClickListener(::toggleNearbyFilter)

        // Each text change, including clearing the field, reloads the list with the current text
        // as the keyword. Submit is consumed and does nothing more.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                getViewModel().getListBeacons(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

        })

        recyclerView = view.findViewById(R.id.rlBeacons)

        adapter = SelectBeaconsAdapter()

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.adapter = adapter

        // A row tap goes to the outer listener first and then closes the sheet. If no listener was
        // set, the tap only closes the sheet.
        adapter?.setItemClickListener(object : OnItemClickListener {

            override fun onItemClickListener(item: ZoneBeaconsItem?) {
                itemClickListener?.onItemClickListener(item)
                dismiss()
            }
        })

    }

    /**
     * Replaces any earlier listener. It must be set before the user taps a row, or the tap is
     * lost.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * Opens the search field and gives it focus. On devices below API 26 a tap here does nothing.
     */
    private fun focusSearchView(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            searchView.isFocusable = true
            searchView.isIconified = false
            searchView.requestFocusFromTouch()
        }
    }

    /**
     * Flips the filter and reloads the list with an empty keyword. If a query is present, clearing
     * it fires onQueryTextChange with empty text, which does the same reload. Either way the list
     * loads once.
     */
    private fun toggleNearbyFilter(view: View) {
        filterEnabled = !filterEnabled

        if(searchView.query.isNotEmpty())
        {
            searchView.setQuery("", false)
            searchView.clearFocus()
        }
        else
        {
            getViewModel().getListBeacons("")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user can cancel the sheet.
        isCancelable = true
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }


    /**
     * Opens fully expanded. skipCollapsed makes a downward drag hide the sheet instead of stopping
     * at the collapsed height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.skipCollapsed = true
        return bottomSheetDialog
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_bottomsheet_select_beacons, container, false)
    }

    override fun onDetach() {
        // The shared scan and this sheet's listener end with the sheet.
        beaconScanner?.stopScan()
        beaconScanner?.setLiveDataListener(null)
        super.onDetach()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first so the adapter exists by the time results reach setListBeacons.
        initView(view)
        getViewModel().getListBeacons("")
        viewModel?.setNavigator(this)
        setupBeaconScanner()
    }

    /**
     * With the filter on, a row stays only if its MAC, lower-cased with the default locale like
     * the scanned MACs, is in allowedMacs. For example, "AA:BB" matches a scanned "aa:bb". A row
     * with a null MAC never matches. A null result or null rows empties the list.
     */
    override fun setListBeacons(data: Beacons?) {
        if(filterEnabled)
        {
            //Nghĩa là hiển thị những thiết bị quét được
            adapter?.setDatas(
                data?.rows?.filter { zoneBeaconsItem ->
                    allowedMacs.contains(zoneBeaconsItem?.macAddress?.lowercase(Locale.getDefault()))
                }
            )
        }
        else
        {
            //Nghĩa là không hiện thị những thiết bị quét được
            adapter?.setDatas(data?.rows)
        }
    }

    private fun setupBeaconScanner()
    {
        // The scanner is shared and created once, with a double check under the lock. appContext
        // keeps the application context, so no activity outlives its screen through it.
        if(BleScanner.instance == null)
        {
            synchronized(BleScanner::class.java) {
                if (BleScanner.instance == null) {
                    BleScanner.instance = BleScanner()
                    BleScanner.appContext = activity?.applicationContext
                }
            }
        }

        beaconScanner = BleScanner.instance

        // Scanning starts each time the view is created. The listener replaces any earlier one and
        // rebuilds allowedMacs from each callback's full peripheral list, so a beacon missing from
        // the latest list drops out. A new set takes effect on the next setListBeacons call; rows
        // already shown are not filtered again.
        beaconScanner?.startScan()

        beaconScanner?.setLiveDataListener { peripherals ->
            allowedMacs = ArrayList(peripherals.map { it.frame.mac.lowercase(Locale.getDefault()) })
        }
    }

}
