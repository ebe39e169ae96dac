/*
 * Shows a non-cancelable bottom sheet for reporting an issue: the user picks an issue type and an
 * area from searchable choosers, types a description, attaches photos, then submits. The choice
 * lists come from ReportIssueViewModel through LiveData observers and are cached in issueList and
 * areaIssueList, so a chooser opened again is filled at once without a new fetch. The submit
 * button stays disabled until both an issue and an area are chosen. On submit, each photo still
 * shown as a thumbnail is resolved to a file path, scaled down, and uploaded under a fresh UUID,
 * and those ids go into the create-issue request. Success dismisses the sheet, failure shows an
 * error dialog, and callbackRegister runs whenever the fragment detaches.
 */
package com.quabera.timekeeping.ui.report

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.report.AreaIssueModel
import com.quabera.timekeeping.data.model.api.report.IssueModel
import com.quabera.timekeeping.data.model.api.report.RequestIssueModel
import com.quabera.timekeeping.extensions.setSafeOnClickListener
import com.quabera.timekeeping.extensions.setTextWithColor
import com.quabera.timekeeping.model.view.SimpleDataModel
import com.quabera.timekeeping.ui.base.adapter.ThumbnailChooseFileRecyclerAdapter
import com.quabera.timekeeping.ui.dialogerror.DialogError
import com.quabera.timekeeping.ui.dialogerror.DialogErrorCallback
import com.quabera.timekeeping.view.bottomsheet.SimpleChooseBottomSheetDialogFragment
import gun0912.tedimagepicker.builder.TedRxImagePicker
import io.reactivex.disposables.Disposable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReportIssueBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private var linearIssue: View? = null
    private var titleIssue: TextView? = null
    private var issueText: TextView? = null
    private var linearAreaIssue: View? = null
    private var titleAreaIssue: TextView? = null
    private var areaIssueText: TextView? = null
    private var descriptionEditText: EditText? = null
    private var linearChooseFile: View? = null
    private var recyclerThumb: RecyclerView? = null
    private var btnNegative: AppCompatButton? = null
    private var btnPositive: AppCompatButton? = null
    private var imgClose: View? = null
    private var userId: String? = null
    private var currentLocation: String? = null
    /**
     * URIs from the most recent pick; the thumbnail adapter may later drop some of them, so submit
     * filters this list against the adapter's items.
     */
    private val selectedUris = ArrayList<Uri>()
    /**
     * Rebuilt on every submit, so a retry after an error never carries ids from the earlier
     * attempt.
     */
    private val uploadedImageIds = ArrayList<String>()
    private var selectedIssue: IssueModel? = null
    private var selectedAreaIssue: AreaIssueModel? = null
    private var layoutProcessing: View? = null
    private var dialogError: DialogError? = null
    /**
     * Invoked from onDetach, so it fires however the sheet closes: success, the negative button or
     * the close icon.
     */
    var callbackRegister: () -> Unit = {}
    /**
     * A single chooser slot shared by the issue and area pickers; both observers push their lists
     * into whichever chooser is held here at that moment.
     */
    private var chooseDialogFragment: SimpleChooseBottomSheetDialogFragment? = null
    private var pickImagesDisposable: Disposable? = null
    private val viewModel: ReportIssueViewModel by viewModels()
    private val issueList = ArrayList<SimpleDataModel>()
    private val areaIssueList = ArrayList<SimpleDataModel>()
    private val thumbnailAdapter: ThumbnailChooseFileRecyclerAdapter by lazy {
        ThumbnailChooseFileRecyclerAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancel disabled, back and outside taps do nothing, so the negative button, the
        // close icon and a successful submit are the only ways out.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // Both values stay null when the caller passes no arguments; userId then becomes an empty
        // string at upload time.
        userId = arguments?.getString("userId")
        currentLocation = arguments?.getString("CURRENT_LOCATION")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_bottomsheet_report_issue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleIssue = view.findViewById(R.id.txt_title_issue)
        linearIssue = view.findViewById(R.id.linear_issue)
        issueText = view.findViewById(R.id.txt_issue)
        titleAreaIssue = view.findViewById(R.id.txt_title_area_issue)
        linearAreaIssue = view.findViewById(R.id.linear_area_issue)
        areaIssueText = view.findViewById(R.id.txt_area_issue)
        descriptionEditText = view.findViewById(R.id.etxt_description)
        linearChooseFile = view.findViewById(R.id.linear_choose_file)
        recyclerThumb = view.findViewById(R.id.recycler_thumb)
        btnNegative = view.findViewById(R.id.btn_negative)
        btnPositive = view.findViewById(R.id.btn_positive)
        imgClose = view.findViewById(R.id.img_close)
        layoutProcessing = view.findViewById(R.id.layout_processing)

        // Starts in the same disabled look that setupButtonEnable(false) applies, because neither
        // an issue nor an area is selected yet.
        btnPositive?.apply {
            isEnabled = false
            background = requireContext().getDrawable(R.drawable.bg_button_disable)
            setTextColor(Color.parseColor("#A0A4A8"))
        }

        (view.parent as? View)?.layoutParams?.let { params ->
            (params as? CoordinatorLayout.LayoutParams)?.behavior?.let { rawBehavior ->
                (rawBehavior as? BottomSheetBehavior<*>)?.apply {
                    // Thiết lập chiều cao mong muốn

                    peekHeight = 2000
                }
            }
        }

        // Context.getColor needs API 23, so below that the red asterisk marking the two required
        // fields is not added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleIssue?.setTextWithColor(requireContext().getColor(R.color.bg_red), "*")
            titleAreaIssue?.setTextWithColor(requireContext().getColor(R.color.bg_red), "*")
        }

        // Three columns, which matches the three-photo limit used in pickImages.
        recyclerThumb?.layoutManager = GridLayoutManager(requireContext(), 3, LinearLayoutManager.VERTICAL, false)
        recyclerThumb?.adapter = thumbnailAdapter
        btnPositive?.text = requireContext().getString(R.string.report_issue)

        linearIssue?.setSafeOnClickListener { showChooseIssue() }
        linearAreaIssue?.setSafeOnClickListener { showChooseAreaIssue() }
        linearChooseFile?.setSafeOnClickListener { pickImages() }
        btnNegative?.setSafeOnClickListener { dismiss() }
        btnPositive?.setSafeOnClickListener { handleReportIssue() }
        imgClose?.setSafeOnClickListener { dismiss() }

        // The cache is refreshed on every emission and then shown in the open chooser, so data
        // that arrives after the chooser is opened still appears.
        viewModel.observerListIssue.observe(viewLifecycleOwner) {
            issueList.clear()
            issueList.addAll(it)
            chooseDialogFragment?.setListData(issueList)
        }

        viewModel.observerListAreaIssue.observe(viewLifecycleOwner) {
            areaIssueList.clear()
            areaIssueList.addAll(it)
            chooseDialogFragment?.setListData(areaIssueList)
        }

    }

    /**
     * callbackRegister runs first; afterwards any open dialogs are closed and the picker
     * subscription is disposed so its result cannot reach a detached fragment.
     */
    override fun onDetach() {
        callbackRegister()
        super.onDetach()
        dialogError?.dismiss()
        chooseDialogFragment?.dismiss()
        pickImagesDisposable?.dispose()
    }

    /**
     * Switches the submit button's enabled state, background and text colour together so its look
     * always matches whether it can be pressed.
     */
    private fun setupButtonEnable(enable: Boolean) {
        btnPositive?.apply {
            isEnabled = enable
            background = requireContext().getDrawable(if (enable) R.drawable.bg_button_importance_positive else R.drawable.bg_button_disable)
            setTextColor(Color.parseColor(if (enable) "#ffffff" else "#A0A4A8"))
        }
    }

    /**
     * Replaces any open chooser with a new one. A pick stores the issue and enables submit only if
     * an area is already chosen. When nothing is cached yet, fetchListIssue is called: the lambda
     * passed to it sets an empty list, and the observer in onViewCreated delivers loaded data.
     */
    private fun showChooseIssue() {
        val title = requireContext().getString(R.string.list_issue)
        val textHint = requireContext().getString(R.string.search_issue)
        chooseDialogFragment?.dismiss()
        chooseDialogFragment = SimpleChooseBottomSheetDialogFragment()
        chooseDialogFragment?.let {
            it.setupTitle(title, textHint)
            it.setOnItemClick { issue ->
                issueText?.text = issue.display
                selectedIssue = IssueModel(issue.id, issue.display)
                setupButtonEnable(selectedAreaIssue != null)
            }
            it.show(childFragmentManager, SimpleChooseBottomSheetDialogFragment::class.simpleName)

            if (issueList.isEmpty()) {
                viewModel.fetchListIssue { _, _ ->
                    chooseDialogFragment?.setListData(listOf())
                }
            } else {
                chooseDialogFragment?.setListData(issueList)
            }
        }
    }

    /**
     * Mirrors showChooseIssue for areas, except that the stored model is taken from the picked
     * item's metaData rather than built from its id and display text.
     */
    private fun showChooseAreaIssue() {
        val title = requireContext().getString(R.string.report_area_issue)
        val textHint = requireContext().getString(R.string.search_area_issue)
        chooseDialogFragment?.dismiss()
        chooseDialogFragment = SimpleChooseBottomSheetDialogFragment()
        chooseDialogFragment?.let {
            it.setupTitle(title, textHint)
            it.setOnItemClick { area ->
                areaIssueText?.text = area.display
                // If metaData is not an AreaIssueModel, the selection becomes null and the submit
                // button stays disabled, even though the chosen text is shown.
                selectedAreaIssue = area.metaData as? AreaIssueModel
                setupButtonEnable(selectedIssue != null)
            }
            it.show(childFragmentManager, SimpleChooseBottomSheetDialogFragment::class.simpleName)

            if (areaIssueList.isEmpty()) {
                viewModel.fetchListAreaIssue { _, _ ->
                    chooseDialogFragment?.setListData(listOf())
                }
            } else {
                chooseDialogFragment?.setListData(areaIssueList)
            }
        }
    }

    /**
     * Creates a new DialogError on each call; when the fragment has no context, dialogError
     * becomes null and nothing is shown.
     */
    private fun showDialogError(title: String, content: String) {
        dialogError = context?.let { DialogError(it) }
        dialogError?.setDataContent(content)
        dialogError?.setClickListener(object : DialogErrorCallback {
            override fun close() {
                dialogError?.dismiss()
            }
        })
        dialogError?.show()
    }

    /**
     * Images up to 400 px wide are returned unchanged. Wider ones are scaled to 400 px width,
     * written as JPEG at quality 70 into the cache directory, and the new file is returned. Any
     * failure, including a file that cannot be decoded so that decodeFile returns null, falls back
     * to the original file.
     */
    private fun compressImage(imageFile: File): File {
        return try {
            val bmp = BitmapFactory.decodeFile(imageFile.absolutePath)
            val originWidth = bmp.width
            val originHeight = bmp.height
            val setWidth = 400

            if (originWidth > setWidth) {
                // Keeps the aspect ratio: 1200x900 gives 900 * 400 / 1200 = 300, 700x700 gives 400.
                val setHeight = originHeight * setWidth / originWidth

                val scaledBmp = Bitmap.createScaledBitmap(bmp, setWidth, setHeight, false)
                val baos = ByteArrayOutputStream()

                scaledBmp.compress(Bitmap.CompressFormat.JPEG, 70, baos)

                // The name comes from the source file's name, so sending the same image again
                // writes to the same cache file; FileOutputStream truncates it even when
                // createNewFile finds it already there.
                val newFile = File("${requireActivity().cacheDir}${File.separator}_decrease_${imageFile.name}")
                newFile.also {
                    it.createNewFile()
                    val fos = FileOutputStream(it)
                    fos.write(baos.toByteArray())
                    fos.close()
                }
            } else {
                imageFile
            }
        } catch (e: Throwable) {
            imageFile
        }
    }

    /**
     * The limit is three minus the current thumbnail count: with one thumbnail shown, at most two
     * more can be picked. The picked URIs then replace selectedUris and the adapter data, and the
     * grid or the choose-file row is shown depending on whether anything was picked.
     */
    private fun pickImages() {
        val maxImage = 3 - thumbnailAdapter.itemCount
        val imageLimitMessage = requireContext().getString(R.string.report_max_image)
        pickImagesDisposable = TedRxImagePicker.with(requireContext())
            .max(maxImage, imageLimitMessage)
            .startMultiImage()
            .subscribe(
                { listUri ->
                val pathList = listUri.mapNotNull { it.path }.toTypedArray()
                // Asks the media scanner to index the picked paths; no completion callback is
                // passed.
                MediaScannerConnection.scanFile(requireActivity(), pathList, null, null)
                selectedUris.clear()
                selectedUris.addAll(listUri)
                val listFileThumb = listUri.map { uri ->
                    SimpleDataModel("", uri.path ?: "", uri)
                }
                thumbnailAdapter.setData(listFileThumb)
                // Once the user removes every thumbnail, the choose-file row comes back and the
                // empty grid is hidden.
                thumbnailAdapter.onRemoveAllItem = {
                    linearChooseFile?.visibility = View.VISIBLE
                    recyclerThumb?.visibility = View.GONE
                }
                recyclerThumb?.visibility = if (listUri.isEmpty()) View.GONE else View.VISIBLE
                linearChooseFile?.visibility = if (listUri.isEmpty()) View.VISIBLE else View.GONE
            },
                { error -> error.printStackTrace() }
            )
    }

    /**
     * Shows the processing overlay, which is hidden again only by the error callback; on success
     * the sheet is dismissed with it still shown.
     */
    private fun handleReportIssue() {

        layoutProcessing?.visibility = View.VISIBLE
        uploadedImageIds.clear()

        // Only the photos still shown as thumbnails are sent.
        val imagesParts = selectedUris.filter { uri -> thumbnailAdapter.items.any { it.metaData == uri } }.map { uri ->
            val context = requireContext()
            // Looks up the file path in the MediaStore DATA column. A null cursor, an empty result
            // or any thrown exception gives an empty path, and compressImage then hands back
            // File("") unchanged.
            val path: String = runCatching {
                uri ?: return@runCatching null
                val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
                val cursor =
                    context.contentResolver.query(uri, projection, null, null, null) ?: return@runCatching null
                val dataPath: String? = if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
                } else null
                cursor.close()
                dataPath
            }.getOrNull() ?: ""

            compressImage(File(path))
        }

        // Each file gets a random UUID, and that same id is given to the upload call and listed in
        // the request, which is how the request refers to its images.
        imagesParts.forEach { file ->
            val imageId = UUID.randomUUID().toString()
            uploadedImageIds.add(imageId)
            viewModel.uploadImageIssue(userId.orEmpty(), imageId, file)
        }

        // The request is built from the chosen issue's code, the location from the arguments, the
        // description text, the area id and the generated image ids; issue and area are nullable
        // here, but the enabled button means both were chosen.
        viewModel.createIssue(
            RequestIssueModel(
                uploadedImageIds.toList(),
                null,
                selectedIssue?.code,
                currentLocation,
                descriptionEditText?.text?.toString(),
                null,
                null,
                null,
                selectedAreaIssue?.id
            ),
            {
                // Dismissing the sheet leads to onDetach, which runs callbackRegister.
                dismiss()
            },
            { _, message ->
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    layoutProcessing?.visibility = View.GONE
                    showDialogError("", message)
                }
            }
        )
    }
}
