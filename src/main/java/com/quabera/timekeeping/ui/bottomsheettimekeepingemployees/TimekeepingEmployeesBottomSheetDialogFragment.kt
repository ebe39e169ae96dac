/*
 * Decides whether the employee may check in or out, using two live sources. One is fused location
 * fixes compared against zone circles. The other is BLE scan batches compared against the zone
 * beacons' MAC addresses. setZoneTimekeeping must run before the view is created, because
 * onViewCreated reads infoUser and briefZones only once, to fill the header and to flatten the
 * zones into listZoneInfo and listBeaconInfo. Each location or scan callback updates its own
 * status row, sets validCoor or validBeacon, fills the shared checkinRequest and then calls
 * updateButtonStates. The check-in and check-out buttons pass that same request to
 * CheckFaceFragment through the host activity.
 */
package com.quabera.timekeeping.ui.bottomsheettimekeepingemployees

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.ble.BleScanner
import app.ble.DeviceRecord
import ble.ScanListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.Beacon
import com.quabera.timekeeping.data.model.api.BeaconsItem
import com.quabera.timekeeping.data.model.api.CheckInRequest
import com.quabera.timekeeping.data.model.api.CoordinatesItem
import com.quabera.timekeeping.data.model.api.InfoUser
import com.quabera.timekeeping.data.model.api.ZoneItem
import com.quabera.timekeeping.model.view.SimpleDataModel
import com.quabera.timekeeping.ui.base.BaseActivity
import com.quabera.timekeeping.ui.checkface.CheckFaceFragment
import com.quabera.timekeeping.ui.checkface.EnumTimekeeping
import com.quabera.timekeeping.ui.map.OsmMapActivity
import com.quabera.timekeeping.view.bottomsheet.SimpleChooseBottomSheetDialogFragment
import kotlin.math.roundToInt

/**
 * Location updates and the beacon scan start in onViewCreated and stop in onDestroyView, so their
 * callbacks touch the bound views only between those two points.
 */
class TimekeepingEmployeesBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private val viewModel: TimekeepingEmployeesViewModel by viewModels()
    /**
     * Cleared and refilled in full on each emission of the matching view model LiveData.
     */
    private val lstIssue = ArrayList<SimpleDataModel>()
    private val lstAreaIssue = ArrayList<SimpleDataModel>()

    private var locationManager: LocationManager? = null
    private var locationListener: LocationListener? = null

    private var beaconScanner:BleScanner?  = null
    private var currentLocation: Location? = null
    /**
     * Reset at the start of every scan batch; validBeacon and validCoor are the results that
     * updateButtonStates reads.
     */
    private var beaconFound = false
    private var gpsInRange = false
    private var validBeacon = false
    private var validCoor = false
    /**
     * Third condition in updateButtonStates: while false, that method disables both buttons
     * whatever the beacon and GPS results are.
     */
    var statusModelAI = false

    /**
     * Every circle of every zone, each tested against every location fix; loadZones appends to
     * this list without clearing it.
     */
    private val listZoneInfo = ArrayList<CoordinatesItem>()

    /**
     * Beacons of every zone whose MAC addresses are compared with each scan batch.
     */
    private val listBeaconInfo = ArrayList<BeaconsItem>()

    /**
     * One request shared by all callbacks. loadZones sets zoneId, location fixes set coordinate,
     * and beacon matches set beacon and may replace zoneId. setZoneTimekeeping sets userId, and
     * the buttons set eventCategoryCode just before passing the request on.
     */
    private val checkinRequest = CheckInRequest()

    private lateinit var txtMyLocation: TextView
    private lateinit var txtMyBeacon: TextView
    private lateinit var txtStatusBeacon: TextView
    private lateinit var txtStatusGPS: TextView
    private lateinit var imgStatusGPS: ImageView
    private lateinit var imgStatusBeacon: ImageView
    private lateinit var txtName: TextView
    private lateinit var btnCheckIn: AppCompatButton
    private lateinit var btnCheckOut: AppCompatButton
    private lateinit var btnCancel: AppCompatImageButton
    private lateinit var btnShowMap: AppCompatImageButton
    private lateinit var txtCode: TextView
    private lateinit var txtUnits: TextView

    private var infoUser: InfoUser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme) // Đảm bảo sử dụng style tùy chỉnh
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate giao diện bottom sheet
        return inflater.inflate(R.layout.layout_bottomsheet_timekeeping_employees, container, false)

    }
    private fun bindViews(view: View) {
        txtMyLocation = view.findViewById(R.id.txtMyLocation)
        txtMyBeacon = view.findViewById(R.id.txtMyBeacon)
        txtStatusBeacon = view.findViewById(R.id.txtStatusBeacon)
        txtStatusGPS = view.findViewById(R.id.txtStatusGPS)
        imgStatusGPS = view.findViewById(R.id.imgStatusGPS)
        imgStatusBeacon = view.findViewById(R.id.imgStatusBeacon)
        txtName = view.findViewById(R.id.txtName)
        txtCode = view.findViewById(R.id.txtCode)
        txtUnits = view.findViewById(R.id.txtUnits)
        btnCheckIn = view.findViewById(R.id.btnCheckIn)
        btnCheckOut = view.findViewById(R.id.btnCheckOut)
        btnCancel = view.findViewById(R.id.btnCancel)
        btnShowMap = view.findViewById(R.id.btnShowMap)

        // infoUser comes from setZoneTimekeeping; if it is null, these views receive null text and
        // show nothing.
        txtName.text = infoUser?.fullName
        txtCode.text = infoUser?.userCode
        txtUnits.text = infoUser?.userGroupName

        btnCheckIn.setOnClickListener(::onCheckInClick)
        btnCancel.setOnClickListener(::onCancelClick)
        btnShowMap.setOnClickListener(::onShowMapClick)
        btnCheckOut.setOnClickListener(::onCheckOutClick)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)

        viewModel.observerListIssue.observe(viewLifecycleOwner) { listData ->
            lstIssue.clear()
            lstIssue.addAll(listData)

            getSimpleBottomSheetChoose()?.setListData(lstIssue)
        }

        viewModel.observerListAreaIssue.observe(viewLifecycleOwner) { listData ->
            lstAreaIssue.clear()
            lstAreaIssue.addAll(listData)

            getSimpleBottomSheetChoose()?.setListData(lstAreaIssue)
        }
        // briefZones is read only here, so zones set after the view exists never reach the GPS or
        // beacon checks.
        loadZones(briefZones)
        //check gps
        locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {

                // Mock locations are ignored
                if (location.isFromMockProvider) {
                    return
                }

                // Reset on every fix so that leaving all zones turns the status red again. The
                // loop does not stop at the first match, so any one zone in range is enough.
                gpsInRange = false
                currentLocation = location
                txtMyLocation.text = "${location.latitude}, ${location.longitude}"

                for (zone in listZoneInfo) {
                    val distance = calculateDistance(zone, location)

                    // Zones with a missing latitude or longitude give a null distance and never
                    // count. With the 111 m example from calculateDistance, a radius of 100 fails
                    // and a radius of 150 passes.
                    if (distance != null && distance <= zone.radius) {
                        gpsInRange = true
                        txtStatusGPS.text = getString(R.string.valid_coor)
                        txtStatusGPS.setTextColor(requireActivity().resources.getColor(R.color.text_green))
                        imgStatusGPS.setImageResource(R.drawable.tick_success)
                        // Written only while in range, so after the device leaves every zone the
                        // request keeps the last in-range coordinate.
                        checkinRequest.coordinate = "${location.latitude},${location.longitude}"
                    }
                }

                if (!gpsInRange) {
                    txtStatusGPS.text = getString(R.string.invalid_coor)
                    txtStatusGPS.setTextColor(requireActivity().resources.getColor(R.color.text_error))
                    imgStatusGPS.setImageResource(R.drawable.tick_failed)
                }
                validCoor = gpsInRange
                updateButtonStates()
            }

            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }

        // Asks for a fix every 2 s with no minimum distance; location permission must already be
        // granted, or the platform throws SecurityException.
        locationManager?.requestLocationUpdates(
            LocationManager.FUSED_PROVIDER,
            2000,  // 2 giây/lần
            0f,
            locationListener!!)

        //check beacon
        initBeaconScanner()
    }


    private fun onCheckInClick(view: View) {
        // Dismisses the sheet first, then the host shows the face check with the shared request
        // tagged as a check-in. The host must be a BaseActivity, or the cast throws.
        dismiss()
        checkinRequest.eventCategoryCode = "APP_CHECKED_IN"
        (activity as BaseActivity<*>).onFragmentAttached(
            CheckFaceFragment.newInstance(EnumTimekeeping.CHECK_IN, infoUser, checkinRequest),
            CheckFaceFragment.TAG
        )
    }


    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onCheckOutClick(view: View) {
        dismiss()
        // Same flow as check-in, with the same request object, now tagged as a check-out.
        checkinRequest.eventCategoryCode = "APP_CHECKED_OUT"
        (activity as BaseActivity<*>).onFragmentAttached(
            CheckFaceFragment.newInstance(EnumTimekeeping.CHECK_OUT, infoUser, checkinRequest),
            CheckFaceFragment.TAG
        )
    }


    private fun onShowMapClick(view: View) {
        val intent = Intent(activity, OsmMapActivity::class.java)
        // Before the first accepted fix, currentLocation is null and both coordinates are passed
        // as null.
        intent.putExtra("ARG_LATITUDE", currentLocation?.latitude)
        intent.putExtra("ARG_LONGITUDE", currentLocation?.longitude)
        intent.putExtra("ARG_VIEW_ONLY", true)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops both sources, since their callbacks write to views and call requireActivity or
        // requireContext.
        beaconScanner?.stopScan()
        locationManager?.removeUpdates(locationListener!!)
    }

    override fun onDetach() {
        super.onDetach()
    }

    private var briefZones:List<ZoneItem>? = ArrayList()

    private fun getSimpleBottomSheetChoose(): SimpleChooseBottomSheetDialogFragment? {
        return null
    }


    /**
     * Haversine great-circle distance on a 6371 km sphere, rounded to whole metres; null when the
     * zone lacks a coordinate. Example: from 0,0 to 0,0.001, dLon is 1.745e-5 rad, a is about
     * 7.6e-11, c is about 1.745e-5, and 6371000 × c rounds to 111.
     */
    private fun calculateDistance(coordinate:CoordinatesItem, location: Location): Int? {
        val earthRadius = 6371000 // Bán kính Trái Đất (mét)

        val lat1: Double? = coordinate.latitude
        val lon1: Double? = coordinate.longitude
        val lat2: Double = location.latitude
        val lon2: Double = location.longitude

        if (lat1 == null || lon1 == null) return null

        val lat1Rad = Math.toRadians(lat1)
        val lon1Rad = Math.toRadians(lon1)
        val lat2Rad = Math.toRadians(lat2)
        val lon2Rad = Math.toRadians(lon2)

        val dLat = lat2Rad - lat1Rad
        val dLon = lon2Rad - lon1Rad

        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1Rad) * Math.cos(lat2Rad) * Math.sin(dLon / 2) * Math.sin(dLon / 2)

        // c is the central angle in radians, so multiplying it by the radius gives the arc length
        // in metres.
        val c:Double = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))

        return (earthRadius * c).roundToInt()
    }

    /**
     * Either location source is enough, but statusModelAI is always required. For example, a valid
     * beacon with invalid GPS and statusModelAI true enables both buttons.
     */
    private fun updateButtonStates() {
        val isValid =
            (validBeacon || validCoor) && statusModelAI
        btnCheckIn.isEnabled = isValid
        btnCheckOut.isEnabled = isValid
    }

    /**
     * Defaults zoneId to the first zone, which a later beacon match may replace. A zone with null
     * coordinates or null beacons adds nothing for that part.
     */
    private fun loadZones(briefZones: List<ZoneItem>?) {

        checkinRequest.zoneId = briefZones?.firstOrNull()?.id

        var sZone: String? = null
        if (briefZones != null) {
            for (zone in briefZones) {
                if (zone.coordinates != null)
                    for (coor in zone.coordinates) {
                        sZone = if(sZone == null){
                            "${coor.latitude}, ${coor.longitude}, bán kính ${coor.radius}m"
                        } else {
                            "${sZone}\n${coor.latitude}, ${coor.longitude}, bán kính ${coor.radius}m"
                        }
                        listZoneInfo.add(coor)
                    }
                if (zone.beacons != null)
                    for (beacon in zone.beacons) {
                        listBeaconInfo.add(beacon)
                    }
            }
        }

    }

    private fun initBeaconScanner() {
        // Quét tìm Beacon
        if (BleScanner.instance == null) {
            // Double-checked creation of the shared scanner. The context is assigned only when the
            // instance is first created, and is the application's, which outlives every screen.
            synchronized(BleScanner::class.java) {
                if (BleScanner.instance == null) {
                    BleScanner.instance = BleScanner()
                    BleScanner.appContext = activity?.applicationContext
                }
            }
        }
        beaconScanner = BleScanner.instance
        beaconScanner?.startScan()
        // Every scan batch goes to onBeaconsScanned.
        beaconScanner?.listener = ScanListener { devices -> onBeaconsScanned(devices) }
    }



    /**
     * Compares each scanned address with listBeaconInfo, ignoring case. The return inside forEach
     * is non-local: the first match ends the whole method. The not-found branch below therefore
     * runs only when no device in the batch matched, which includes an empty batch.
     */
    private fun onBeaconsScanned(devices: List<DeviceRecord>) {
        try {
            beaconFound = false

            devices.onEach { device ->
                val frame = device.frame
                val deviceAddress = frame.deviceAddress

                // So sánh MAC Address với danh sách Beacon
                listBeaconInfo.forEach { beacon ->
                    if (beacon.macAddress.equals(deviceAddress, ignoreCase = true)) {
                        txtMyBeacon.text = deviceAddress
                        beaconFound = true
                        validBeacon = true
                        checkinRequest.beacon = Beacon(beacon.macAddress, beacon.index, frame.rssi)

                        briefZones?.let {
                            for (zone in it) {
                                // If several zones list this beacon, the last one in briefZones
                                // sets zoneId.
                                if (zone.beacons?.map { it?.macAddress?.uppercase() }?.contains(deviceAddress.uppercase()) == true) {
                                    checkinRequest.zoneId = zone.id
                                }
                            }
                        }
                        txtStatusBeacon.text = getString(R.string.valid_device)
                        txtStatusBeacon.setTextColor(requireContext().resources.getColor(R.color.text_green))
                        imgStatusBeacon.setImageResource(R.drawable.tick_success)
                        updateButtonStates()

                        return
                    }
                }
            }

            if (!beaconFound) {
                txtStatusBeacon.text = getString(R.string.invalid_device)
                txtStatusBeacon.setTextColor(requireContext().resources.getColor(R.color.text_error))
                imgStatusBeacon.setImageResource(R.drawable.tick_failed)

                // beaconFound is false here, so this clears a validBeacon that an earlier batch
                // had set.
                validBeacon = beaconFound
                updateButtonStates()
            }
        }
        catch (ise : IllegalStateException){
            beaconScanner?.stopScan()
        }

    }

    /**
     * Must be called before the view is created; drops null zones and stores the user id in the
     * shared request.
     */
    fun setZoneTimekeeping(infoUser: InfoUser?) {
        this.infoUser = infoUser
        briefZones = infoUser?.briefZones?.filterNotNull()
        checkinRequest.userId = this.infoUser?.id
    }
}
