/*
 * Shows one zone and lets the user edit its locations, beacons and staff, attach a proof file with
 * a reason, and send the changes. On view creation it binds the views, then asks the view model
 * for the zone detail and the proof list. The view model answers through the navigator callbacks,
 * which fill the three adapters and the manager tags. Edits from the checkboxes, the reason field
 * and the chosen proof file are written straight into one shared ZoneRequest. Saving checks the
 * last location and last beacon rows, fills in the remaining lists and calls updateZone. Child
 * screens report back through callbacks that either reload the zone or make areaDetail.zoneUsers
 * match the staff adapter.
 */
package com.quabera.timekeeping.ui.areadetail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.quabera.timekeeping.BR
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.model.api.AreaDetail
import com.quabera.timekeeping.data.model.api.AreaDetailRes
import com.quabera.timekeeping.data.model.api.BaseModel
import com.quabera.timekeeping.data.model.api.CoordinatesItem
import com.quabera.timekeeping.data.model.api.Employees
import com.quabera.timekeeping.data.model.api.ProofFile
import com.quabera.timekeeping.data.model.api.UploadFile
import com.quabera.timekeeping.data.model.api.ZoneBeaconsItem
import com.quabera.timekeeping.data.model.api.ZoneRequest
import com.quabera.timekeeping.data.model.api.ZoneUsersItem
import com.quabera.timekeeping.model.view.SimpleDataModel
import com.quabera.timekeeping.ui.base.BaseFragment
import com.quabera.timekeeping.ui.bottomsheetselectbeacons.OnItemClickListener
import com.quabera.timekeeping.ui.bottomsheetselectbeacons.SelectBeaconsBottomSheetDialogFragment
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirm
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirmCallback
import com.quabera.timekeeping.ui.dialogerror.DialogError
import com.quabera.timekeeping.ui.dialogerror.DialogErrorCallback
import com.quabera.timekeeping.ui.dialogselectfile.DialogSelectFile
import com.quabera.timekeeping.ui.employeedetail.EmployeeDetailFragment
import com.quabera.timekeeping.ui.map.OsmMapActivity
import com.quabera.timekeeping.ui.registerface.RegisterFaceFragment
import com.quabera.timekeeping.ui.selectstaff.SelectStaffFragment
import com.quabera.timekeeping.ui.showallstaff.ShowAllStaffFragment
import com.quabera.timekeeping.utils.CommonFile
import com.quabera.timekeeping.view.tag.TagRecyclerAdapter

/**
 * Acts as the view model's navigator for load, proof, upload and update results, and as the
 * SendListEmployees receiver for the staff picked in SelectStaffFragment.
 */
class AreaDetailFragment : BaseFragment<AreaDetailViewModel>(), AreaDetailNavigator,
    SendListEmployees {
    lateinit var txtCode: TextView
    lateinit var txtName: TextView
    lateinit var txtAddress: TextView
    lateinit var rlLocation: RecyclerView
    lateinit var rlBeacons: RecyclerView
    lateinit var rlStaff: RecyclerView
    lateinit var btnAddStaff: ImageButton
    lateinit var btnAddLocation: AppCompatButton
    lateinit var btnViewMore: ConstraintLayout
    lateinit var btnClear: AppCompatButton
    lateinit var btnAddBeacons: AppCompatButton
    lateinit var btnSave: AppCompatButton
    lateinit var checkBoxLocation: CheckBox
    lateinit var checkBoxBeacons: CheckBox
    lateinit var recyclerContent: RecyclerView
    lateinit var btnSelectFile: LinearLayout
    lateinit var layoutUploadFile: LinearLayout

    lateinit var imgFileSelect: ImageView
    lateinit var txtFileSelect: TextView
    lateinit var edtReason: EditText
    lateinit var btnDeleteFile: ImageButton
    lateinit var cardViewFile: CardView
    lateinit var viewSelectFile: LinearLayout

    /**
     * The last loaded zone. clearForm restores from it, and saveZone compares against it to find
     * staff that are new. Its zoneUsers list is rebuilt from the staff adapter after removals and
     * check-point changes.
     */
    private var areaDetail: AreaDetail? = null
    /**
     * Read from the arguments in onCreate and dereferenced with !! in several places, so the
     * fragment must be created through newInstance with a non-null id.
     */
    private var zoneId: String? = null

    private var beaconsAdapter: BeaconsAdapter? = null
    private lateinit var locationAdapter: LocationAdapter
    private var staffAdapter: StaffAdapter? = null

    /**
     * The last selection returned by SelectStaffFragment. It is handed back to that fragment on
     * reopen so the earlier choices are kept.
     */
    private var selectedEmployees: ArrayList<Employees>? = null

    /**
     * Stays null if no context is attached when it is first read, and keeps that value afterwards
     * because lazy caches it.
     */
    private val dialogError by lazy{
        context?.let {
            DialogError(it)
        }
    }
    /**
     * One instance is reused every time showAllStaff runs. setDataShowAll pushes fresh users into
     * it.
     */
    private val fragmentShowAllStaff by lazy {
        ShowAllStaffFragment.newInstance()
    }

    private val tagAdapter by lazy { TagRecyclerAdapter() }

    /**
     * The single request that setData, the checkbox listeners, the reason watcher and file
     * selection all write into. saveZone adds the lists and sends it. Only the proof fields and
     * the reason are reset by clearForm.
     */
    private val zoneRequest: ZoneRequest = ZoneRequest()
    /**
     * Grows on every setDataProof call and is never cleared. It is passed to
     * EmployeeDetailFragment, ShowAllStaffFragment and DialogSelectFile.
     */
    private val proofFiles: ArrayList<ProofFile> = ArrayList()

    /**
     * Registered as a field initializer so registration happens before the fragment is created,
     * which the Activity Result API requires.
     */
    private val mapLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onLocationPicked(result)
    }

    /**
     * OpenDocument returns null when the user cancels, and that null is passed on as it is.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        uploadPickedFile(uri)
    }

    override fun getBindingVariable(): Int = BR.viewModel
    override fun getLayoutId(): Int = R.layout.fragment_area_detail
    override fun getTitle(): String = getString(R.string.area_details)
    override fun goBack() {
        baseActivity?.onFragmentDetached(TAG)
    }

    override fun handleError(throwable: Throwable?) {}

    /**
     * ViewModelProviders.of(this) returns the instance already stored for this fragment, so the
     * many getViewModel() calls share one view model. The factory is only used the first time.
     */
    override fun getViewModel(): AreaDetailViewModel =
        ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()))
        )[AreaDetailViewModel::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before onViewCreated sends any request, so every result has a navigator to
        // report to.
        getViewModel().setNavigator(this)
        arguments?.let {
            zoneId = it.getString(ID_AREA)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
        // bindViews must run first because setData writes into the views and adapters it creates.
        // The !! throws if the arguments held no id.
        getViewModel().getZoneDetail(zoneId!!)
        getViewModel().getProof()
    }

    private fun bindViews() {
        txtCode = mRootView.findViewById(R.id.txtCode)
        txtName = mRootView.findViewById(R.id.txtName)
        txtAddress = mRootView.findViewById(R.id.txtAddress)
        rlLocation = mRootView.findViewById(R.id.rl_location)
        rlBeacons = mRootView.findViewById(R.id.rl_beacons)
        rlStaff = mRootView.findViewById(R.id.rl_staff)
        btnAddStaff = mRootView.findViewById(R.id.btnAddStaff)
        btnAddLocation = mRootView.findViewById(R.id.btnAddLocation)
        btnViewMore = mRootView.findViewById(R.id.btnViewMore)
        btnClear = mRootView.findViewById(R.id.btnClear)
        btnAddBeacons = mRootView.findViewById(R.id.btnAddBeacons)
        btnSave = mRootView.findViewById(R.id.btnSave)
        checkBoxLocation = mRootView.findViewById(R.id.checkBoxLocation)
        checkBoxBeacons = mRootView.findViewById(R.id.checkBoxBeacons)
        recyclerContent = mRootView.findViewById(R.id.recycler_content)
        btnSelectFile = mRootView.findViewById(R.id.btnSelectFile)
        layoutUploadFile = mRootView.findViewById(R.id.btnUpLoadFile)
        imgFileSelect = mRootView.findViewById(R.id.imgThumbnail)
        txtFileSelect = mRootView.findViewById(R.id.txtNameFile)
        edtReason = mRootView.findViewById(R.id.edtReason)
        btnDeleteFile = mRootView.findViewById(R.id.btnDeleteFile)
        cardViewFile = mRootView.findViewById(R.id.cardViewFile)
        viewSelectFile = mRootView.findViewById(R.id.viewSelectFile)

        //Location
        locationAdapter = LocationAdapter()
        rlLocation.layoutManager = LinearLayoutManager(context)
        rlLocation.itemAnimator = DefaultItemAnimator()
        rlLocation.adapter = locationAdapter
        // Whether another row may be added is decided by the adapter through onEnable; the button
        // only mirrors that.
        btnAddLocation.setOnClickListener(this::addLocation)
        btnViewMore.setOnClickListener(this::showAllStaff)
        locationAdapter.itemClickListener = object : LocationAdapter.OnItemClickListener {
            override fun onEnable(isEnable: Boolean) {
                btnAddLocation.isEnabled = isEnable
            }

            override fun onItemClickListener(item: CoordinatesItem) {}

            // Opens the map centred on the adapter's current row. The chosen point comes back
            // through mapLauncher to onLocationPicked.
            override fun onPickLocation() {
                val data = locationAdapter.zoneLocationsItem
                val intent = Intent(activity, OsmMapActivity::class.java).apply {
                    putExtra("ARG_LATITUDE", data.latitude)
                    putExtra("ARG_LONGITUDE", data.longitude)
                }
                mapLauncher.launch(intent)
            }

            // View-only map for an existing point. No result is expected, so it uses startActivity
            // rather than the launcher.
            override fun onShowLocation(item: CoordinatesItem) {
                val intent = Intent(activity, OsmMapActivity::class.java).apply {
                    putExtra("ARG_LATITUDE", item.latitude)
                    putExtra("ARG_LONGITUDE", item.longitude)
                    putExtra("ARG_VIEW_ONLY", true)
                }
                startActivity(intent)
            }
        }

        // Beacons
        beaconsAdapter = context?.let { BeaconsAdapter(it) }
        rlBeacons.layoutManager = LinearLayoutManager(context)
        rlBeacons.itemAnimator = DefaultItemAnimator()
        rlBeacons.adapter = beaconsAdapter
        btnAddBeacons.setOnClickListener(this::addBeacons)
        beaconsAdapter?.itemClickListener = object : BeaconsAdapter.OnItemClickListener {
            override fun onClickSelectBeacons() {
                // The bottom sheet is shown on childFragmentManager, so it belongs to this
                // fragment. Each beacon picked in it is added to the adapter's current selection.
                val fragment = SelectBeaconsBottomSheetDialogFragment()
                fragment.setOnItemClickListener(object : OnItemClickListener{
                    override fun onItemClickListener(item: ZoneBeaconsItem?) {
                        beaconsAdapter?.addBeaconSelect(item)
                    }
                })
                fragment.show(childFragmentManager, SelectBeaconsBottomSheetDialogFragment::class.simpleName)
            }

            override fun onEnable(isEnable: Boolean) {
                btnAddBeacons.isEnabled = isEnable
            }

            override fun onItemClickListener(item: ZoneBeaconsItem) {}
        }

        //Staff list
        staffAdapter = context?.let { StaffAdapter(this) }
        rlStaff.layoutManager = LinearLayoutManager(context)
        rlStaff.itemAnimator = DefaultItemAnimator()

        rlStaff.adapter = staffAdapter
        staffAdapter?.itemClickListener = object : StaffAdapter.OnItemClickListener {
            // A staff member who already has a face image must confirm before registering again;
            // one without an image goes straight to registration. In both cases callbackRegister
            // reloads the zone so the new face state is shown.
            override fun onItemClickImageListener(item: ZoneUsersItem) {
                if (item.faceModel?.imageFileUrl != null) {
                    val dialog = context?.let { DialogConfirm(it) }
                    dialog?.setClickListener(object : DialogConfirmCallback {
                        override fun clickRight() {
                            baseActivity?.onFragmentAttached(
                                RegisterFaceFragment.newInstance(item).apply {
                                    callbackRegister = {
                                        this@AreaDetailFragment.getViewModel().getZoneDetail(zoneId!!)
                                    }
                                },
                                RegisterFaceFragment.TAG
                            )
                        }
                    })
                    dialog?.show()
                } else {
                    baseActivity?.onFragmentAttached(
                        RegisterFaceFragment.newInstance(item).apply {
                            callbackRegister = {
                                this@AreaDetailFragment.getViewModel().getZoneDetail(zoneId!!)
                            }
                        },
                        RegisterFaceFragment.TAG
                    )
                }
            }

            // The detail screen sends removals to removeUser and check-point toggles to
            // setUserCheckPoint, so this screen updates without a reload.
            override fun onItemClickListener(item: ZoneUsersItem) {
                baseActivity?.onFragmentAttached(
                    EmployeeDetailFragment.newInstance(item, proofFiles).apply {
                        shouldReloadData = this@AreaDetailFragment::removeUser
                        canDeleteChange = this@AreaDetailFragment::setUserCheckPoint
                    },
                    EmployeeDetailFragment.TAG
                )
            }
        }

        btnAddStaff.setOnClickListener(this::showStaffSelect)
        btnClear.setOnClickListener(this::clearForm)
        checkBoxLocation.setOnCheckedChangeListener(this::onLocationCheckChanged)
        checkBoxBeacons.setOnCheckedChangeListener(this::onBeaconCheckChanged)
        btnSave.setOnClickListener(this::saveZone)
        btnSelectFile.setOnClickListener(this::showDialogSelectFile)

        layoutUploadFile.setOnClickListener(this::launchFilePicker)
        btnDeleteFile.setOnClickListener(this::deleteFile)

        edtReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Save needs both a non-blank reason and a chosen proof. For example, typing "  "
            // stores an empty reason and keeps save disabled.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                zoneRequest.reason = s.toString().trim()
                btnSave.isEnabled = s.isNotBlank() && zoneRequest.proofId != null
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Manager tags are laid out in a two-column vertical staggered grid.
        recyclerContent.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerContent.adapter = tagAdapter
    }

    /**
     * Copies the server values into zoneRequest first, so a save without edits sends them back
     * unchanged. mapNotNullTo drops null groups and null ids, so groups [id "a", null, id null]
     * give ["a"].
     */
    override fun setData(areaDetail: AreaDetailRes) {
        this.areaDetail = areaDetail.data
        val data = areaDetail.data
        zoneRequest.address = data?.address
        zoneRequest.code = data?.code
        zoneRequest.hotline = data?.hotline
        zoneRequest.isUseBeacon = data?.isUseBeacon
        zoneRequest.isUseGPS = data?.isUseGPS
        zoneRequest.name = data?.name
        zoneRequest.status = data?.status
        zoneRequest.userGroupIds =
            data?.userGroups?.mapNotNullTo(arrayListOf()) { it?.id }
        data?.let { data ->
            txtCode.text = data.code
            txtName.text = data.name
            txtAddress.text = data.address
            // "== true" turns a null flag into unchecked. Setting isChecked fires the listeners
            // bound earlier, which write the same value back into zoneRequest.
            checkBoxLocation.isChecked = data.isUseGPS == true
            checkBoxBeacons.isChecked = data.isUseBeacon == true
            locationAdapter.setDatas(data.zoneLocations)
            beaconsAdapter?.setDatas(data.zoneBeacons)
            staffAdapter?.setDatas(data.zoneUsers)
        }

        // Null managers are skipped, and a missing id or name becomes an empty string in the tag
        // model.
        areaDetail.data?.zoneManagers?.let { list ->
            val listData = list.filterNotNull().map {
                SimpleDataModel(it.id ?: "", it.fullName ?: "", it)
            }
            tagAdapter.setData(listData.toMutableList())
        }
    }

    override fun setDataShowAll(zoneUsers: ArrayList<ZoneUsersItem>?) {
        fragmentShowAllStaff.resetData(zoneUsers)
    }

    /**
     * A finished update closes this screen.
     */
    override fun setDataUpdateZone(zoneDetail: BaseModel?) {
        onBackPressed()
    }

    override fun senDataEmployees(employees: ArrayList<Employees>?) {
        this.selectedEmployees = employees
        staffAdapter?.employees = employees
    }

    /**
     * The select-file button is hidden once no proofs exist and is never shown again by this code.
     */
    override fun setDataProof(proof: List<ProofFile>?) {
        proofFiles.addAll(proof ?: arrayListOf())
        if (proofFiles.isEmpty()) {
            btnSelectFile.visibility = View.GONE
        }
    }

    /**
     * Uses the same state change as choosing an existing proof in showDialogSelectFile: the file
     * card replaces the picker, the proof fields are stored, and save depends only on the reason.
     * Glide falls back to the ic_pdf icon when the icon cannot be loaded.
     */
    override fun setChooseFile(file: UploadFile?) {
        cardViewFile.visibility = View.VISIBLE
        viewSelectFile.visibility = View.GONE
        zoneRequest.proofId = file?.id
        zoneRequest.proofName = file?.name
        zoneRequest.proofType = file?.type?.toString()
        txtFileSelect.text = file?.name
        Glide.with(requireContext()).load(file?.iconType).centerCrop().error(R.drawable.ic_pdf).into(imgFileSelect)
        btnSave.isEnabled = !zoneRequest.reason.isNullOrBlank()
    }

    companion object {
        val TAG = "AreaDetailFragment"
        private const val ID_AREA = "ID_AREA"
        /**
         * Stores the id under ID_AREA, where onCreate reads it back.
         */
        fun newInstance(idZone: String?): AreaDetailFragment {
            val args = Bundle()
            args.putString(ID_AREA, idZone)
            val fragment = AreaDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun showStaffSelect(v: View) {
        // Passes the earlier selection in; the new one arrives through senDataEmployees.
        val fragment = SelectStaffFragment.newInstance().apply {
            setSendTextListener(this@AreaDetailFragment)
            setDataEmployeesSelect(selectedEmployees)
        }
        baseActivity?.onFragmentAttached(
            fragment, SelectStaffFragment.TAG
        )
    }

    /**
     * Restores the checkboxes and lists from the last loaded zone. Clearing edtReason fires the
     * watcher, which empties zoneRequest.reason. resetFileSelection then drops the proof and
     * disables save.
     */
    private fun clearForm(v: View) {
        checkBoxLocation.isChecked = areaDetail?.isUseGPS == true
        checkBoxBeacons.isChecked = areaDetail?.isUseBeacon == true
        locationAdapter.setDatas(areaDetail?.zoneLocations)
        beaconsAdapter?.setDatas(areaDetail?.zoneBeacons)
        staffAdapter?.setDatas(areaDetail?.zoneUsers)
        edtReason.setText("")
        resetFileSelection()
    }

    /**
     * Runs through rlStaff.post so the change happens on the UI thread after callbacks coming from
     * another fragment. After updating the adapter, areaDetail.zoneUsers is replaced by the
     * adapter's non-null users so both hold the same list.
     */
    fun setUserCheckPoint(userId: String, isSelect: Boolean) {
        rlStaff.post {
            staffAdapter?.userCanCheckPoint(userId, isSelect)
            areaDetail?.zoneUsers?.find { it?.userId == userId }?.enabled = isSelect
            areaDetail?.zoneUsers?.clear()
            staffAdapter?.zoneUsers?.filterNotNull()?.let { areaDetail?.zoneUsers?.addAll(it) }
        }
    }

    private fun onBeaconCheckChanged(button: CompoundButton, isSelect: Boolean) {
        zoneRequest.isUseBeacon = isSelect
    }

    private fun saveZone(view: View) {
        // externalUserIds are the adapter's ids that are not already in areaDetail.zoneUsers. For
        // example, existing [u1, u2] and adapter [u1, u2, u5] give [u5]. removeIf needs API 24, so
        // below that the list is sent unfiltered.
        val listUserId = areaDetail?.zoneUsers?.map { it?.userId }
        val tmp = staffAdapter?.getListUseID()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tmp?.removeIf { listUserId?.contains(it) == true }
        }
        zoneRequest.externalUserIds = tmp?.filterNotNullTo(arrayListOf())

        // Only the last location row is checked. It must split on "," into exactly two numbers,
        // and with spaces removed it must not equal any earlier row. So "10.5, 106.7" passes,
        // "10.5" fails, and a copy of row one fails.
        val list = locationAdapter.getDatas()
        val listLatlong: List<String?> = list.map { it?.latlong?.replace(" ", "") }
        val latLong = list.lastOrNull()?.latlong ?: ""
        if (list.isNotEmpty()) {
            val arr = latLong.split(",").toTypedArray()
            if (arr.size != 2 || arr[0].trim().toDoubleOrNull() == null || arr[1].trim()
                    .toDoubleOrNull() == null || listLatlong.subList(0, listLatlong.size - 1)
                    .contains(latLong.replace(" ", ""))
            ) {
                getDialogError()?.setDataContent(requireContext().getString(R.string.invalid_input_data))
                getDialogError()?.setClickListener(object :
                    DialogErrorCallback {
                    override fun close() {
                        getDialogError()?.dismiss()
                    }
                })
                getDialogError()?.show()
                return
            }
        }
        zoneRequest.locations = list

        // The check is skipped when there is exactly one beacon. Otherwise the last index must not
        // appear among the earlier ones, so indices [1, 2, 1] fail and [1, 2, 3] pass. A null list
        // or a null last index passes.
        val listBeacon = beaconsAdapter?.getListBeacon()
        val listIndex: List<Int?>? = listBeacon?.map { it?.index }
        val index = listBeacon?.lastOrNull()?.index
        if (listBeacon?.size != 1) {
            if (index != null && listIndex?.subList(0, listIndex.size - 1)?.contains(index) == true) {
                getDialogError()?.setDataContent(requireContext().getString(R.string.invalid_input_data))
                getDialogError()?.setClickListener(object :
                    DialogErrorCallback {
                    override fun close() {
                        getDialogError()?.dismiss()
                    }
                })
                getDialogError()?.show()
                return
            }
        }
        zoneRequest.beacons = listBeacon
        // zoneRequest already holds the reason, proof and flags from earlier steps. A successful
        // update ends in setDataUpdateZone.
        getViewModel().updateZone(zoneRequest, zoneId!!)
    }

    /**
     * Posted for the same reason as setUserCheckPoint, and rebuilds areaDetail.zoneUsers from the
     * adapter in the same way.
     */
    fun removeUser(userId: String) {
        rlStaff.post {
            staffAdapter?.removeUserById(userId)
            areaDetail?.zoneUsers?.clear()
            staffAdapter?.zoneUsers?.filterNotNull()?.let { areaDetail?.zoneUsers?.addAll(it) }
        }
    }

    private fun addBeacons(view: View) {
        beaconsAdapter?.addBeacons()
    }

    private fun onLocationCheckChanged(button: CompoundButton, isSelect: Boolean) {
        zoneRequest.isUseGPS = isSelect
    }

    private fun onLocationPicked(result: ActivityResult) {
        // Canceled results and results without data are ignored. Missing extras become 0.0, so a
        // point at 0,0 would be added.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return

            val lat = data.getDoubleExtra("ARG_LATITUDE", 0.0)
            val long = data.getDoubleExtra("ARG_LONGITUDE", 0.0)
            locationAdapter.addLocationSelect(lat, long)
        }
    }

    private fun launchFilePicker(view: View) {
        // Limits the picker to Word (.doc, .docx), PDF, PNG and JPEG documents.
        filePickerLauncher.launch(
            arrayOf(
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/pdf",
                "image/png",
                "image/jpeg"
            )
        )
    }

    private fun uploadPickedFile(uri: Uri?) {
        // Stops silently when the Uri cannot be turned into a file, for example after a cancel.
        val file = CommonFile.handleFileUri(uri, requireContext()) ?: return
        getViewModel().uploadFile(file)
    }

    /**
     * Disables save even when a reason is present, because saving requires a proof.
     */
    private fun resetFileSelection() {
        zoneRequest.proofId = null
        zoneRequest.proofName = null
        zoneRequest.proofType = null
        cardViewFile.visibility = View.GONE
        viewSelectFile.visibility = View.VISIBLE
        btnSave.isEnabled = false
    }

    private fun deleteFile(view: View) {
        resetFileSelection()
    }

    private fun addLocation(v: View) {
        locationAdapter.addLocation()
    }

    private fun showAllStaff(view: View) {
        // The reused instance gets its callbacks again on every open, replacing the previous ones.
        // Check-point changes come as a map from user id to flag, and a null flag counts as true.
        // callbackShowAllStaff reloads the zone with the second argument set to true.
        fragmentShowAllStaff.apply {
            onUserRemoved = { list ->
                list.forEach {
                    removeUser(it)
                }
            }

            onUserCheckPointChanged = { list ->
                list.keys.forEach {
                    setUserCheckPoint(it, list[it] ?: true)
                }
            }

            callbackShowAllStaff = {
                this@AreaDetailFragment.getViewModel().getZoneDetail(zoneId!!, true)
            }

            setDatas(areaDetail?.zoneUsers)
            setProofFile(this@AreaDetailFragment.proofFiles)
            this@AreaDetailFragment.baseActivity?.onFragmentAttached(this, ShowAllStaffFragment.TAG)
        }
    }

    private fun showDialogSelectFile(view: View) {
        // Nothing is shown if no context is attached. Picking an item sets the same state as
        // setChooseFile, but from an existing ProofFile.
        DialogSelectFile(context ?: return).apply {
            setDatas(proofFiles)
            setClickListener(object : DialogSelectFile.DialogSelectFileCallback {
                override fun onSelectFile(item: ProofFile) {
                    cardViewFile.visibility = View.VISIBLE
                    viewSelectFile.visibility = View.GONE

                    zoneRequest.proofId = item.id
                    zoneRequest.proofName = item.proofName
                    zoneRequest.proofType = item.proofType.toString()
                    txtFileSelect.text = item.proofName
                    Glide.with(requireContext()).load(item.iconType).centerCrop().error(R.drawable.ic_pdf).into(imgFileSelect)
                    btnSave.isEnabled = !zoneRequest.reason.isNullOrBlank()
                }
            })
            show()
        }
    }

    /**
     * Renames the JVM method so it does not share the name getDialogError with the accessor that
     * backs the delegated dialogError property.
     */
    @JvmName("dialogErrorOrNull")
    fun getDialogError(): DialogError? {
        return dialogError
    }

}
