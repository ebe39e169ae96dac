/*
 * Lets the user pick or view a point on an osmdroid map, held as the map centre. onCreate reads
 * the start point from the intent and wires the views. From then on every change of centre goes
 * through moveTo or the map listener into showCenter, which rewrites the coordinate label. An
 * address search runs from the edit text to getAddress, whose result comes back through the
 * addresses LiveData and moves the map. confirm reads the centre once more and returns it.
 */
package com.quabera.timekeeping.ui.map

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.androidnetworking.error.ANError
import com.quabera.timekeeping.BR
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.ui.base.BaseActivity
import com.quabera.timekeeping.ui.base.BaseNavigator
import java.util.Locale
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * Shows a point on an OpenStreetMap map. The point is the map's centre, under the pin: in pick mode
 * the user moves the map (or finds an address) and confirms, and the centre goes back to the
 * caller as ARG_LATITUDE and ARG_LONGITUDE. With ARG_VIEW_ONLY the point is only shown.
 */
class OsmMapActivity : BaseActivity<OsmViewModel>(), BaseNavigator {

    /**
     * map, coordinatorText and addressText are assigned in onCreate before the listener and moveTo
     * read them; using them earlier throws.
     */
    private lateinit var map: MapView
    private lateinit var coordinatorText: TextView
    private lateinit var addressText: EditText

    override fun getBindingVariable(): Int = BR.viewModel

    override fun getLayoutId(): Int = R.layout.activity_osm_map

    /**
     * ViewModelProviders hands back the instance already stored for this activity, so every call
     * here shares one OsmViewModel and one addresses LiveData.
     */
    override fun getViewModel(): OsmViewModel =
        ViewModelProviders.of(this, ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper())))
            .get(OsmViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        // osmdroid sends this user agent with its requests; it is set first so it is in place
        // before the map view is used.
        Configuration.getInstance().userAgentValue = packageName
        super.onCreate(savedInstanceState)
        getViewModel().setNavigator(this)
        val viewOnly = intent.getBooleanExtra(ARG_VIEW_ONLY, false)
        // as? yields null when the extra is missing or stored as another type such as Float, and
        // then the default location is used.
        val latitude = intent.extras?.get(ARG_LATITUDE) as? Double
        val longitude = intent.extras?.get(ARG_LONGITUDE) as? Double

        map = findViewById(R.id.map)
        coordinatorText = findViewById(R.id.txtCoordinator)
        addressText = findViewById(R.id.locationAddress)
        map.setMultiTouchControls(true)
        map.controller.setZoom(DEFAULT_ZOOM)
        map.addMapListener(object : MapListener {
            override fun onScroll(event: ScrollEvent?): Boolean = showCenter()
            override fun onZoom(event: ZoomEvent?): Boolean = showCenter()
        })
        // Both coordinates must be present: extras 10.5 and 106.7 centre the map there, but a
        // latitude alone falls back to DEFAULT_LOCATION.
        moveTo(if (latitude != null && longitude != null) GeoPoint(latitude, longitude) else DEFAULT_LOCATION)

        val confirmButton = findViewById<View>(R.id.btnConfirm)
        // View-only mode hides confirm and disables the search field, but the my-location icon and
        // map gestures still move the centre.
        confirmButton.visibility = if (viewOnly) View.GONE else View.VISIBLE
        confirmButton.setOnClickListener { confirm() }
        // myLocation returns null when no fix is available, and then the tap does nothing.
        findViewById<View>(R.id.iconMyLocation).setOnClickListener { myLocation()?.let { moveTo(it) } }
        addressText.isEnabled = !viewOnly
        // Returning true for every action consumes it, even when the text is blank or the action
        // is not a search.
        addressText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && view.text.isNotBlank()) {
                // The query is trimmed, so "  Main St " is sent as "Main St", and the answer
                // arrives later through addresses.
                getViewModel().getAddress(view.text.toString().trim())
            }
            true
        }
        getViewModel().addresses.observe(this) { found ->
            val first = found.firstOrNull { it.lat?.toDoubleOrNull() != null && it.lon?.toDoubleOrNull() != null }
            if (first != null) {
                addressText.setText(first.displayName)
                // The !! cannot fail here because the filter above already checked that both
                // values parse.
                moveTo(GeoPoint(first.lat!!.toDouble(), first.lon!!.toDouble()))
            }
        }
    }

    private fun moveTo(point: GeoPoint) {
        map.controller.setCenter(point)
        // Refreshes the label directly rather than waiting for the map listener.
        showCenter()
    }

    private fun showCenter(): Boolean {
        val center = map.mapCenter
        coordinatorText.text = getString(R.string.coordinator_display) + ": " +
            String.format(Locale.US, "%.6f, %.6f", center.latitude, center.longitude)
        return true
    }

    @SuppressLint("MissingPermission")
    private fun myLocation(): GeoPoint? {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Asks each enabled provider for its cached fix and keeps the newest by time. Fixes at
        // times 1000 and 5000 give the 5000 one. runCatching turns a thrown SecurityException into
        // null.
        val location = runCatching {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        }.getOrNull() ?: return null
        return GeoPoint(location.latitude, location.longitude)
    }

    private fun confirm() {
        // The result is the centre at the moment of the tap, not the point passed in or the last
        // search hit.
        val center = map.mapCenter
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(ARG_LATITUDE, center.latitude)
            putExtra(ARG_LONGITUDE, center.longitude)
        })
        // setResult comes before finish so the caller receives RESULT_OK with both extras; leaving
        // any other way sets no result here.
        finish()
    }

    override fun handleError(error: ANError) {}

    override fun showHideSetting() {}

    companion object {
        /**
         * The same keys name both the input extras and the result extras.
         */
        const val ARG_LATITUDE = "ARG_LATITUDE"
        const val ARG_LONGITUDE = "ARG_LONGITUDE"
        const val ARG_VIEW_ONLY = "ARG_VIEW_ONLY"
        private const val DEFAULT_ZOOM = 17.0
        /**
         * Used when either coordinate extra is missing or is not a Double.
         */
        private val DEFAULT_LOCATION = GeoPoint(21.0285, 105.8542)
    }
}
