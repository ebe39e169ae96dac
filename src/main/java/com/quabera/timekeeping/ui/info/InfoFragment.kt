/*
 * onViewCreated finds the views, wires the buttons, and asks the view model to load the user. The
 * results come back through the navigator methods: setProfile, saveImageSuccess,
 * saveModelAISuccess and setData. setData stores the zones and starts both location updates and
 * beacon scanning. Each GPS fix or scan batch recomputes zoneAtLocation or zoneAtBeacon, and every
 * such change goes through updateButtonStates. Check-in and check-out stay enabled only while the
 * face, the model and at least one zone are ready. openCheckFace then packs the chosen zone and
 * its proof into a CheckInRequest for the check-face screen.
 */
package com.quabera.timekeeping.ui.info

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import app.ble.BleScanner
import app.ble.DeviceRecord
import com.quabera.timekeeping.BR
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.model.api.Beacon
import com.quabera.timekeeping.data.model.api.CheckInRequest
import com.quabera.timekeeping.data.model.api.Profile
import com.quabera.timekeeping.data.model.api.ZoneItem
import com.quabera.timekeeping.ui.base.BaseFragment
import com.quabera.timekeeping.ui.checkface.CheckFaceFragment
import com.quabera.timekeeping.ui.checkface.EnumTimekeeping
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirm
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirmCallback
import com.quabera.timekeeping.ui.dialogpercentdownload.DialogPercentDownload
import com.quabera.timekeeping.ui.listtimekeepingemployees.ListTimekeepingEmployeesFragment
import com.quabera.timekeeping.ui.report.ReportIssueBottomSheetDialogFragment
import com.quabera.timekeeping.utils.AppConstants
import java.io.File

/**
 * The home screen: the signed-in user's profile and face photo, the face model download, the
 * rules, and check-in or check-out at a zone proven by a GPS fix inside one of its locations or a
 * scan of one of its beacons.
 */
class InfoFragment : BaseFragment<InfoViewModel>(), InfoNavigator {

    /**
     * getViewModel sets this. onCreate reads it with !!, so getViewModel must already have run by
     * then.
     */
    private var viewModel: InfoViewModel? = null
    private var profile: Profile? = null
    private var zones: List<ZoneItem> = emptyList()
    /**
     * The face and model flags, together with a zone match, are the three conditions
     * updateButtonStates checks.
     */
    private var faceReady = false
    private var modelReady = false
    /**
     * The zone matched by the latest accepted GPS fix, or null when that fix is in none of the
     * zones' locations.
     */
    private var zoneAtLocation: ZoneItem? = null
    /**
     * The zone matched by the latest scan batch, or null when the batch holds none of the zones'
     * beacons.
     */
    private var zoneAtBeacon: ZoneItem? = null
    /**
     * Holds "latitude,longitude" from the last accepted fix, whether or not that fix matched a
     * zone. Both the request and the report sheet send it.
     */
    private var coordinate: String? = null
    /**
     * Keeps the last matched beacon even after zoneAtBeacon is cleared. openCheckFace sends it
     * only when the chosen zone is the beacon's zone.
     */
    private var beacon: Beacon? = null

    private var locationManager: LocationManager? = null
    private var beaconScanner: BleScanner? = null
    private var percentDialog: DialogPercentDownload? = null

    private lateinit var txtName: TextView
    private lateinit var txtCode: TextView
    private lateinit var imgFace: ImageView
    private lateinit var txtStatusFace: TextView
    private lateinit var txtStatusGPS: TextView
    private lateinit var txtStatusBeacon: TextView
    private lateinit var btnCheckIn: AppCompatButton
    private lateinit var btnCheckOut: AppCompatButton
    private lateinit var btnTimeKeepingStaff: AppCompatButton

    /**
     * A single instance, so that removeUpdates in onDestroyView removes the same listener that
     * startLocationUpdates registered.
     */
    private val locationListener = LocationListener { location -> onLocation(location) }

    override fun getViewModel(): InfoViewModel {
        // The provider keeps one InfoViewModel per fragment store, so repeated calls, as in
        // onViewCreated and showRules, get the same instance.
        viewModel = ViewModelProviders.of(this, ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()), context))
            .get(InfoViewModel::class.java)
        return viewModel!!
    }

    override fun getBindingVariable(): Int = BR.viewModel

    override fun getLayoutId(): Int = R.layout.fragment_info

    override fun getTitle(): String = getString(R.string.timekeeping)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigator is set before onViewCreated triggers any loading, so no callback can
        // arrive without it.
        viewModel!!.setNavigator(this)
        // The staff sheet and the beacon picker share BleScanner.instance and leave it stopped or
        // on their own listener, so it is taken back when this screen is on top again.
        parentFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Fires when any fragment's view in the parent manager is destroyed; the false means
            // nested child fragments are not watched.
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                // Scanning restarts only when this screen is resumed, scanning has started once
                // (beaconScanner is set by startBeaconScan), and no fragment other than this one
                // and the one going away still has a view.
                if (isResumed && beaconScanner != null && fm.fragments.none { it !== this@InfoFragment && it !== f && it.view != null }) startBeaconScan()
            }
        }, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        txtName = view.findViewById(R.id.txtName)
        txtCode = view.findViewById(R.id.txtCode)
        imgFace = view.findViewById(R.id.imgRegister)
        txtStatusFace = view.findViewById(R.id.txtStatusFace)
        txtStatusGPS = view.findViewById(R.id.txtStatusGPS)
        txtStatusBeacon = view.findViewById(R.id.txtStatusBeacon)
        btnCheckIn = view.findViewById(R.id.btnCheckIn)
        btnCheckOut = view.findViewById(R.id.btnCheckOut)
        btnTimeKeepingStaff = view.findViewById(R.id.btnTimeKeepingStaff)
        // Check-in and check-out differ only in the timekeeping type and the event category code
        // they put in the request.
        btnCheckIn.setOnClickListener { openCheckFace(EnumTimekeeping.CHECK_IN, AppConstants.APP_CHECKED_IN) }
        btnCheckOut.setOnClickListener { openCheckFace(EnumTimekeeping.CHECK_OUT, AppConstants.APP_CHECKED_OUT) }
        btnTimeKeepingStaff.setOnClickListener {
            baseActivity?.onFragmentAttached(ListTimekeepingEmployeesFragment.newInstance(), ListTimekeepingEmployeesFragment.TAG)
        }
        view.findViewById<View>(R.id.txtTerms).setOnClickListener { showRules(true) }
        // All flags start false, so both buttons start disabled.
        updateButtonStates()
        // The results arrive later through setProfile, setData and the other navigator methods.
        getViewModel().getInfoUser()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // GPS and scanning stop with the view, because their callbacks write to views that are now
        // gone.
        locationManager?.removeUpdates(locationListener)
        beaconScanner?.stopScan()
        percentDialog?.dismiss()
    }

    private fun openCheckFace(type: EnumTimekeeping, eventCategoryCode: String) {
        // Does nothing without a profile or a zone.
        val profile = profile ?: return
        // A beacon zone takes precedence over a location zone when both are set.
        val zone = zoneAtBeacon ?: zoneAtLocation ?: return
        // Only the proof for the chosen zone is filled in. Example: beacon zone A and GPS zone B
        // give zone A with the beacon and a null coordinate. When both proofs point to the same
        // zone, both are sent.
        val request = CheckInRequest(
            beacon = if (zone == zoneAtBeacon) beacon else null,
            coordinate = if (zone == zoneAtLocation) coordinate else null,
            zoneId = zone.id,
            eventCategoryCode = eventCategoryCode,
            userId = profile.userId,
            fromManager = false
        )
        baseActivity?.onFragmentAttached(CheckFaceFragment.newInstance(type, profile, request), CheckFaceFragment.TAG)
    }

    private fun updateButtonStates() {
        // Example: face and model ready, no GPS match but a beacon match enables both buttons.
        // Losing the face, the model, or both zones disables them.
        val valid = faceReady && modelReady && (zoneAtLocation != null || zoneAtBeacon != null)
        btnCheckIn.isEnabled = valid
        btnCheckOut.isEnabled = valid
    }

    fun showBottomSheetReport() {
        val sheet = ReportIssueBottomSheetDialogFragment()
        sheet.arguments = Bundle().apply {
            // Either value may be null: there may be no profile yet, or no fix yet.
            putString(AppConstants.USER_ID, profile?.userId)
            putString(AppConstants.CURRENT_LOCATION, coordinate)
        }
        sheet.show(childFragmentManager, ReportIssueBottomSheetDialogFragment::class.simpleName)
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Registers only once, so later setData calls don't add a second request.
        if (locationManager != null) return
        locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Any exception from the request, such as a missing location permission, is swallowed, and
        // no fixes arrive.
        runCatching {
            // Asks the fused provider for a fix every 2000 ms with no minimum distance.
            locationManager?.requestLocationUpdates(LocationManager.FUSED_PROVIDER, 2000, 0f, locationListener)
        }
    }

    private fun onLocation(location: Location) {
        // A mock fix changes nothing: the previous zone and coordinate stay as they were.
        if (location.isFromMockProvider || !isAdded) return
        val distance = FloatArray(1)
        // Picks the first zone, in list order, with any location inside its radius. Locations
        // missing a latitude or longitude are skipped. Example: a fix 80 m from a location with
        // radius 100 matches.
        zoneAtLocation = zones.firstOrNull { zone ->
            zone.coordinates?.any { item ->
                val latitude = item.latitude ?: return@any false
                val longitude = item.longitude ?: return@any false
                // distanceBetween writes the distance in metres into distance[0], and the same
                // array is reused for each location.
                Location.distanceBetween(latitude, longitude, location.latitude, location.longitude, distance)
                distance[0] <= item.radius
            } == true
        }
        coordinate = "${location.latitude},${location.longitude}"
        showStatus(txtStatusGPS, zoneAtLocation != null, R.string.valid_coor, R.string.invalid_coor)
    }

    private fun startBeaconScan() {
        // Creates the shared scanner with double-checked locking on the class. The application
        // context is set only when the scanner is created.
        if (BleScanner.instance == null) {
            synchronized(BleScanner::class.java) {
                if (BleScanner.instance == null) {
                    BleScanner.instance = BleScanner()
                    BleScanner.appContext = activity?.applicationContext
                }
            }
        }
        beaconScanner = BleScanner.instance
        beaconScanner?.startScan()
        // The listener is set again on every start, so taking the shared scanner back also points
        // its results at this screen.
        beaconScanner?.setLiveDataListener { devices -> onBeacons(devices) }
    }

    private fun onBeacons(devices: List<DeviceRecord>) {
        if (!isAdded) return
        // The first device whose MAC matches any zone's beacon, compared without case, decides the
        // zone. Devices without a MAC are skipped.
        for (device in devices) {
            val mac = device.frame.mac ?: continue
            for (zone in zones) {
                val item = zone.beacons?.firstOrNull { it.macAddress.equals(mac, ignoreCase = true) } ?: continue
                zoneAtBeacon = zone
                // The address and index come from the zone's beacon list; the signal strength
                // comes from the scanned frame.
                beacon = Beacon(item.macAddress, item.index, device.frame.rssi)
                showStatus(txtStatusBeacon, true, R.string.valid_device, R.string.invalid_device)
                return
            }
        }
        // A batch with no match clears the beacon zone, so the beacon proof lasts only as long as
        // scans keep finding a configured beacon.
        zoneAtBeacon = null
        showStatus(txtStatusBeacon, false, R.string.valid_device, R.string.invalid_device)
    }

    private fun showStatus(view: TextView, valid: Boolean, validText: Int, invalidText: Int) {
        view.setText(if (valid) validText else invalidText)
        view.setTextColor(requireContext().getColor(if (valid) R.color.text_green else R.color.text_error))
        view.setCompoundDrawablesWithIntrinsicBounds(if (valid) R.drawable.tick_success else R.drawable.tick_failed, 0, 0, 0)
        // Every status change re-checks whether the buttons should be enabled.
        updateButtonStates()
    }

    override fun goBack() {
        baseActivity?.onBackPressed()
    }

    override fun setData(data: List<ZoneItem>?) {
        // A null list becomes empty, which means no fix or scan can match a zone.
        zones = data ?: emptyList()
        startLocationUpdates()
        startBeaconScan()
    }

    override fun setProfile(data: Profile?) {
        profile = data
        txtName.text = data?.fullName
        txtCode.text = data?.userCode
    }

    override fun setProgressDownload(total: Long, progress: Long) {
        // The dialog is created once and reused for each progress update until a dismiss.
        val dialog = percentDialog ?: DialogPercentDownload(requireContext()).also { percentDialog = it }
        // The arithmetic stays in Long before the final toInt. Example: 500 of 2000 gives 25; a
        // total of 0 gives 0 rather than dividing.
        val percent = if (total > 0) (progress * 100 / total).toInt() else 0
        dialog.findViewById<ProgressBar>(R.id.idPBLoading)?.progress = percent
        dialog.findViewById<TextView>(R.id.idTVHeading)?.text = "${getString(R.string.loading_information)} $percent%"
        if (!dialog.isShowing) dialog.show()
    }

    override fun downloadFailed() {
        percentDialog?.dismiss()
        showError(getString(R.string.download_failed_information), getString(R.string.error_please_again))
    }

    override fun faceNotRegistered() {
        faceReady = false
        txtStatusFace.setText(R.string.face_not_registered)
        imgFace.setImageResource(R.drawable.ic_empty_image)
        updateButtonStates()
    }

    override fun saveImageSuccess() {
        // The face counts as ready only when this file exists in filesDir. If it is missing, the
        // flag clears but the old text and image stay.
        val file = File(requireContext().filesDir, "ImageRegister.jpg")
        faceReady = file.exists()
        if (faceReady) {
            txtStatusFace.setText(R.string.registered_face)
            imgFace.setImageBitmap(BitmapFactory.decodeFile(file.path))
        }
        updateButtonStates()
    }

    override fun saveModelAISuccess() {
        percentDialog?.dismiss()
        // The model is marked ready without checking any file.
        modelReady = true
        updateButtonStates()
    }

    override fun setManager(zoneManager: Boolean?, checkForStaff: Boolean?) {
        // A null flag counts as false for both the manager mode and the staff button.
        baseActivity?.setManager(zoneManager == true)
        btnTimeKeepingStaff.visibility = if (checkForStaff == true) View.VISIBLE else View.GONE
    }

    override fun showError(title: String, content: String) {
        val dialog = DialogConfirm(requireContext())
        dialog.setTitle(title)
        dialog.setDataContent(content)
        dialog.setOneButton(true)
        dialog.setTextAction(null, getString(R.string.close))
        dialog.show()
    }

    /**
     * Asks once to accept the rules; declining leaves the module. With isOnlyView they are only
     * shown again.
     */
    override fun showRules(isOnlyView: Boolean?) {
        val dialog = DialogConfirm(requireContext())
        dialog.setTitle(getString(R.string.terms_conditions))
        dialog.setDataContent(getString(R.string.terms_plans))
        // In accept mode the dialog shows two buttons, exit and accept; in view-only mode it shows
        // a single close button with no listener.
        dialog.setOneButton(isOnlyView == true)
        dialog.setTextAction(getString(R.string.exit), getString(if (isOnlyView == true) R.string.close else R.string.accept))
        if (isOnlyView != true) {
            dialog.setClickListener(object : DialogConfirmCallback {
                override fun clickRight() {
                    // Accepting saves the acceptance through the view model; this dialog does
                    // nothing else.
                    getViewModel().saveStatusAcceptRules(true)
                }

                override fun clickLeft() {
                    // Declining finishes the whole host activity, not just this screen.
                    activity?.finish()
                }
            })
        }
        dialog.show()
    }

    companion object {
        val TAG: String = InfoFragment::class.java.simpleName

        /**
         * Takes no arguments; everything this screen shows is loaded through the view model after
         * its view is created.
         */
        fun newInstance(): InfoFragment = InfoFragment()
    }
}
