/*
 * Shows one employee's details within a zone and lets the user delete the employee, toggle the
 * check-point switch, or register or delete the face. Zone and user ids, flags and proof files
 * come from the arguments; onViewCreated asks the view model for staff info, and the view model
 * answers through the navigator's setData. Deleting the employee and toggling the switch both open
 * the same approve dialog, and isDeleteAction records which of the two its success or cancel
 * applies to. Confirmed switch changes are held in allowCheckPointValue and reported through
 * canDeleteChange on detach; a confirmed delete calls shouldReloadData and pops back.
 */
package com.quabera.timekeeping.ui.employeedetail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.switchmaterial.SwitchMaterial
import com.quabera.timekeeping.BR
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.model.api.InfoUser
import com.quabera.timekeeping.data.model.api.ProofFile
import com.quabera.timekeeping.data.model.api.ProofFileRequest
import com.quabera.timekeeping.data.model.api.UploadFile
import com.quabera.timekeeping.data.model.api.ZoneUsersItem
import com.quabera.timekeeping.extensions.setSafeOnClickListener
import com.quabera.timekeeping.model.view.SimpleDataModel
import com.quabera.timekeeping.ui.base.BaseFragment
import com.quabera.timekeeping.ui.dialogapprove.DialogApprove
import com.quabera.timekeeping.ui.dialogapprove.DialogApproveCallback
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirm
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirmCallback
import com.quabera.timekeeping.ui.registerface.RegisterFaceFragment
import com.quabera.timekeeping.utils.CommonFile
import com.quabera.timekeeping.view.tag.TagRecyclerAdapter

class EmployeeDetailFragment : BaseFragment<EmployeeDetailViewModel>(),
    EmployeeDetailNavigator {

    companion object {
        val TAG = "EmployeeDetailFragment"
        /**
         * The keys written here must match the lazy readers below. A null canDelete becomes false
         * and a null enabled becomes true, so an item with enabled = null opens with the switch
         * on.
         */
        fun newInstance(item: ZoneUsersItem, proof: ArrayList<ProofFile>): EmployeeDetailFragment {
            val employeeDetailFragment = EmployeeDetailFragment()
            val args = Bundle()
            args.putString("ZONE_ID", item.zoneId)
            args.putString("userId", item.userId)
            args.putBoolean("USER_CAN_DELETE", item.canDelete ?: false)
            args.putBoolean("USER_ALLOW_CHECK_POINT", item.enabled ?: true)
            args.putParcelableArrayList("PROOVES", proof)
            employeeDetailFragment.arguments = args
            return employeeDetailFragment
        }
    }

    private var nameText: TextView? = null
    private var codeText: TextView? = null
    private var unitsText: TextView? = null
    private var phoneText: TextView? = null
    private var emailText: TextView? = null
    private var statusText: TextView? = null
    private var effectTimeText: TextView? = null
    private var avatarImage: ImageView? = null
    private var registerButton: AppCompatButton? = null
    private var deleteFaceLayout: RelativeLayout? = null
    private lateinit var btnDeleteStaff: AppCompatImageView
    private var allowCheckPointSwitch: SwitchMaterial? = null
    /**
     * The last confirmed switch value; onDetach compares it with the argument to decide whether to
     * report a change.
     */
    private var allowCheckPointValue = false
    private var userInfo: InfoUser? = null
    private lateinit var recycler: RecyclerView
    private val tagAdapter: TagRecyclerAdapter by lazy { TagRecyclerAdapter() }
    /**
     * Each argument is read once on first access. Bundle.getBoolean returns false for a missing
     * key, so the ?: true fallbacks on allowCheckPoint only apply when arguments is null.
     */
    private val userId: String? by lazy { arguments?.getString("userId") }
    private val zoneId: String? by lazy { arguments?.getString("ZONE_ID") }
    private val proofFiles: ArrayList<ProofFile>? by lazy {
        arguments?.getParcelableArrayList<ProofFile>(
            "PROOVES"
        )
    }
    private val canDelete: Boolean? by lazy { arguments?.getBoolean("USER_CAN_DELETE") }
    private val allowCheckPoint: Boolean? by lazy { arguments?.getBoolean("USER_ALLOW_CHECK_POINT") }
    /**
     * Selects the branch of the shared approve dialog: true for deleting the employee, false for
     * the check-point switch; set just before each show.
     */
    private var isDeleteAction = true

    /**
     * Lazy because it needs a context; it is first created when onViewCreated attaches its
     * callback.
     */
    private val approveDialog: DialogApprove by lazy {
        DialogApprove(requireContext())
    }
    /**
     * Registered as a field initializer because the result launcher must be registered before the
     * fragment is created. The view model uploads the file only when handleFileUri returns one.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        CommonFile.handleFileUri(uri, requireContext())?.let { file ->
            getViewModel().uploadFile(file)
        }
    }
    /**
     * Host-supplied hooks that do nothing by default; shouldReloadData fires after a successful
     * delete.
     */
    var shouldReloadData: (userId: String) -> Unit = { _ -> }
    /**
     * Called from onDetach with the user id and the confirmed allow value, only if that value
     * differs from the argument.
     */
    var canDeleteChange: (userId: String,allow: Boolean) -> Unit = { _, _ -> }
    /**
     * Navigator callback that passes the upload result on to the approve dialog.
     */
    override fun setChooseFile(file: UploadFile?) {
        approveDialog.setDataUploadFile(file)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigator must be set before getInfoStaff runs in onViewCreated, so that the setData
        // reply has a target.
        getViewModel().setNavigator(this)
        // Until a change is confirmed, the confirmed value is the one passed in.
        allowCheckPointValue = allowCheckPoint ?: true
    }

    override fun onDetach() {
        // Example: the switch was passed as true and the user confirmed turning it off, so false
        // != true and canDeleteChange(id, false) fires. If the update failed, the value stays true
        // and nothing is reported.
        if(allowCheckPointValue != allowCheckPoint){
            canDeleteChange(userId ?: "", allowCheckPointValue)
        }
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameText = mRootView.findViewById(R.id.txtName)
        codeText = mRootView.findViewById(R.id.txtCode)
        unitsText = mRootView.findViewById(R.id.txtUnits)
        phoneText = mRootView.findViewById(R.id.txtNumberPhone)
        emailText = mRootView.findViewById(R.id.txtEmail)
        statusText = mRootView.findViewById(R.id.txtStatus)
        effectTimeText = mRootView.findViewById(R.id.txtEffectiveTime)
        avatarImage = mRootView.findViewById(R.id.imgRegister)
        registerButton = mRootView.findViewById(R.id.btnRegister)
        deleteFaceLayout = mRootView.findViewById(R.id.btnDeleteFace)
        btnDeleteStaff = mRootView.findViewById(R.id.imageDeleteButton)
        allowCheckPointSwitch = mRootView.findViewById(R.id.switch_allow_check_point)
        // The delete icon shows only when the argument is true; a false or missing flag hides it.
        btnDeleteStaff.visibility = if (canDelete == true) View.VISIBLE else View.GONE
        btnDeleteStaff.setOnClickListener {
            this.onDeleteStaffClick(it)
        }

        registerButton!!.setOnClickListener {
            onRegisterClick(it)
        }
        // Requires the "userId" argument, because !! throws when it is absent.
        getViewModel().getInfoStaff(userId!!)
        recycler = mRootView.findViewById(R.id.recycler_content)
        // Zone tags are laid out as a two-column vertical staggered grid.
        recycler.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler.adapter = tagAdapter
        deleteFaceLayout!!.setOnClickListener {
            onDeleteFaceClick(it)
        }

        // One callback serves both actions, so every path branches on isDeleteAction as it was set
        // by the last click.
        approveDialog.setClickListener(object : DialogApproveCallback {
            override fun onSuccess(proofFileRequest: ProofFileRequest) {
                if (isDeleteAction) {
                    // Null ids are sent as empty strings. The screen leaves only when the delete
                    // reports success.
                    getViewModel().deleteUserZone(zoneId ?: "", userId ?: "", proofFileRequest) { isDeleted ->
                        if (isDeleted) {
                            shouldReloadData(userId ?: "")
                            requireActivity().onBackPressed()
                        }
                    }

                } else {
                    // A switch toggles itself before its click listener runs, so isChecked here
                    // already holds the value the user asked for.
                    getViewModel().updateUserAllow(
                        userId ?: "",
                        zoneId ?: "",
                        proofFileRequest,
                        allowCheckPointSwitch?.isChecked ?: true
                    ) { isSuccess ->
                        if (isSuccess.not()) {
                            // On failure the switch is flipped back. Example: on, tapped to off,
                            // request fails, on again, and allowCheckPointValue keeps its old
                            // value.
                            allowCheckPointSwitch?.isChecked = allowCheckPointSwitch?.isChecked?.not() ?: true
                        } else {
                            // Only a successful update moves the confirmed value, which onDetach
                            // later reports.
                            allowCheckPointValue = allowCheckPointSwitch?.isChecked ?: true
                        }
                    }
                }
            }

            override fun onChooseFile() {
                // Lets the user pick a Word (.doc/.docx), PDF, PNG or JPEG document as proof.
                filePicker.launch(
                    arrayOf(
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/pdf",
                        "image/png",
                        "image/jpeg"
                    )
                )
            }

            override fun onCancel() {
                // Cancelling the switch flow undoes the toggle the click already made; cancelling
                // a delete changes nothing.
                if(!isDeleteAction){
                    allowCheckPointSwitch?.isChecked = allowCheckPointSwitch?.isChecked?.not() ?: true

                }
            }
        })
    }

    private fun onRegisterClick(view: View) {
        // When a face image is already registered, a confirm dialog runs first: the right button
        // opens registration and the left one only closes it.
        if (userInfo?.faceModel?.imageFileUrl != null) {
            // update
            context?.let {
                DialogConfirm(it).apply {
                    setClickListener(object : DialogConfirmCallback {
                        override fun clickLeft() {

                        }

                        override fun clickRight() {
                            getBaseActivity()?.onFragmentAttached(
                                RegisterFaceFragment.newInstance(
                                    userId,
                                    userInfo?.userCode,
                                    userInfo?.fullName
                                ), RegisterFaceFragment.TAG
                            )
                        }

                    })
                }.show()
            }
        } else {
            // With no registered face, registration opens straight away with the user id, code and
            // name.
            getBaseActivity()?.onFragmentAttached(
                RegisterFaceFragment.newInstance(userId, userInfo?.userCode, userInfo?.fullName),
                RegisterFaceFragment.TAG
            )
        }
    }

    private fun onDeleteStaffClick(view: View) {
        // Set before show so that the dialog's success takes the delete branch.
        isDeleteAction = true
        approveDialog.setDataProofFiles(proofFiles ?: arrayListOf())
        approveDialog.show()
    }

    private fun onDeleteFaceClick(view: View) {
        // Does nothing when no face image id is known. On completion the avatar falls back to the
        // placeholder and the delete-face button is hidden.
        userInfo?.faceModel?.imageFileId?.let {
            getViewModel().deleteFace(it, userId!!) {
                Glide.with(this).load(R.drawable.ic_empty_image).centerCrop()
                    .error(R.drawable.ic_empty_image)
                    .into(avatarImage!!)
                deleteFaceLayout!!.visibility = View.GONE
            }
        }
    }

    override fun getViewModel(): EmployeeDetailViewModel {
        // ViewModelProviders returns the view model already stored for this fragment when one
        // exists. A new factory is built on each call, but it is only used to create the first
        // instance.
        return ViewModelProviders.of(this, ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper())))[
        EmployeeDetailViewModel::class.java]
    }

    override fun getBindingVariable(): Int = BR.viewModel

    override fun getLayoutId(): Int = R.layout.fragment_employee_detail

    override fun getTitle(): String = getString(R.string.employee_details)

    override fun goBack() {
        getBaseActivity()?.onFragmentDetached(TAG)
    }

    /**
     * Errors reported by the view model are ignored on this screen.
     */
    override fun handleError(throwable: Throwable) {

    }

    /**
     * Caches the info so that face registration and face deletion can use its code, name and image
     * id later.
     */
    override fun setData(data: InfoUser?) {
        userInfo = data
        nameText!!.text = data?.fullName
        codeText!!.text = data?.userCode
        unitsText!!.text = data?.userGroupName
        phoneText!!.text = data?.phoneNumber
        emailText!!.text = data?.email

        // Only "ACTIVE" shows the active label; null or any other status shows inactive.
        val status = data?.status ?: ""
        statusText!!.text = requireContext().getString(
            when (status) {
                "ACTIVE" -> R.string.status_active
                else -> R.string.status_inactive
            }
        )

        // Only "UNLIMITED" shows the unlimited label; null or anything else shows limited.
        val effectTimeType = data?.effectTimeType ?: ""
        effectTimeText!!.text = requireContext().getString(
            when (effectTimeType) {
                "UNLIMITED" -> R.string.time_effect_unlimited
                else -> R.string.time_effect_limited
            }
        )
        // Each call resets both the switch and the confirmed value to the value passed in the
        // arguments.
        allowCheckPointValue = allowCheckPoint ?: true
        allowCheckPointSwitch?.apply {
            isChecked = allowCheckPoint ?: true
            // Tapping the switch does not apply the change directly; it opens the approve dialog
            // in switch mode, and success or cancel then decides the outcome.
            setSafeOnClickListener {
                isDeleteAction = false
                approveDialog.setDataProofFiles(proofFiles?: arrayListOf())
                approveDialog.show()
            }
        }
        // Without an image URL the placeholder is shown and face deletion is hidden. With a URL
        // the image loads, the placeholder shows on error, and the delete-face visibility is left
        // as it was.
        if (data?.faceModel?.imageFileUrl == null) {
            Glide.with(this).load(R.drawable.ic_empty_image).centerCrop()
                .error(R.drawable.ic_empty_image)
                .into(avatarImage!!)
            deleteFaceLayout!!.visibility = View.GONE
        } else
            Glide.with(this).load(data.faceModel!!.imageFileUrl).centerCrop()
                .error(R.drawable.ic_empty_image)
                .into(avatarImage!!)

        // When zones is null the tag list is left as it was. Null zones are dropped, and a missing
        // id or name becomes an empty string.
        data?.zones?.let {
            val tags = ArrayList<SimpleDataModel>()
            it.filterNotNull().forEach { zone ->
                tags.add(SimpleDataModel(zone.id ?: "", zone.name ?: "", zone))
            }
            tagAdapter.setData(tags)
        }
        print("DEVUSER1:  $proofFiles")
    }

}
