/*
 * Shows a non-cancelable bottom sheet listing SimpleDataModel items that can be filtered with a
 * search box; picking an item passes it to a callback and closes the sheet. Callers may call
 * setupTitle, setListData or addListData before the view exists. The values are kept in fields and
 * in the lazily built adapter, then applied in onViewCreated. Text changes are debounced and
 * filtered against allData on the main thread. The text collector runs under the shared job, whose
 * children are cancelled in onDestroyView.
 */
package com.quabera.timekeeping.view.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quabera.timekeeping.R
import com.quabera.timekeeping.extensions.searchNoLatinString
import com.quabera.timekeeping.extensions.setSafeOnClickListener
import com.quabera.timekeeping.extensions.textChanges
import com.quabera.timekeeping.model.view.SimpleDataModel
import com.quabera.timekeeping.view.bottomsheet.adapter.SimpleChooseRecyclerAdapter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SimpleChooseBottomSheetDialogFragment : BottomSheetDialogFragment(), CoroutineScope {

    private var titleView: TextView? = null
    private var searchEditText: EditText? = null
    private var recyclerView: RecyclerView? = null
    private var noDataLayout: View? = null
    private var processingLayout: View? = null

    private var closeButton: View? = null

    /**
     * Set only by setListData; if data arrived before the view existed, onViewCreated uses it to
     * show the list or the empty layout and hide processing, otherwise processing stays as
     * inflated.
     */
    @Volatile
    private var dataLoaded: Boolean = false

    // Create a [Job] that represents this coroutine [Scope] and cancel all of its children coroutines when the scope is cancelled
    private val job = Job()

    /**
     * Lazy, so data calls made before onViewCreated still fill it; an item click first runs
     * onItemClickCallback, then dismisses the sheet.
     */
    private val adapter: SimpleChooseRecyclerAdapter by lazy {
        SimpleChooseRecyclerAdapter().apply {
            onItemAdapterCLick = {
                onItemClickCallback(it)
                dismiss()
            }
        }
    }

    /**
     * Kept so setupTitle works before the views are bound; onViewCreated copies them onto the
     * views.
     */
    private var title: String = ""
    private var hint: String = ""

    // Coroutines of this scope run on the default background dispatcher
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * Unfiltered source list; each search filters this, not what the adapter currently shows.
     */
    private val allData = ArrayList<SimpleDataModel>()

    /**
     * Appends to both allData and the adapter but changes neither dataLoaded nor any visibility.
     */
    fun addListData(newData: List<SimpleDataModel>) {
        allData.addAll(newData.toList())
        adapter.addData(newData.toMutableList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.txt_title)
        closeButton = view.findViewById(R.id.img_close)
        searchEditText = view.findViewById(R.id.etxt_search)
        recyclerView = view.findViewById(R.id.recycler_content)
        noDataLayout = view.findViewById(R.id.layout_no_data)
        processingLayout = view.findViewById(R.id.layout_processing)
        (view.parent as? View)?.let { parentView ->
            (parentView.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
                (params.behavior as? BottomSheetBehavior<*>?)?.let { behavior ->
                    behavior.peekHeight = 2000
                }
            }

        }
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            it.adapter = adapter
        }
        titleView?.text = title
        searchEditText?.hint = hint

        if (dataLoaded) {
            recyclerView?.isVisible = allData.isNotEmpty()
            noDataLayout?.isVisible = allData.isEmpty()
            processingLayout?.isVisible = false
        }

        // A query is filtered only after 500 ms with no further typing; the result replaces the
        // adapter data and toggles the empty layout.
        searchEditText?.textChanges()
            ?.debounce(500)
            ?.onEach {
                // Switches to Main because adapter data and view visibility change here; being a
                // child of job, cancelChildren also stops it.
                launch(Dispatchers.Main) {
                    val filterList = ArrayList<SimpleDataModel>()
                    allData.forEach { model ->
                        val content = model.display
                        if (it.toString().searchNoLatinString(content)) filterList.add(model)
                    }
                    adapter.setData(filterList)
                    noDataLayout?.isVisible = filterList.isEmpty()
                    recyclerView?.isVisible = filterList.isNotEmpty()
                }
            }?.launchIn(CoroutineScope(Dispatchers.Default + job))

        closeButton?.setSafeOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Ends the text-change collector of this view; the job stays usable for the next view.
        job.cancelChildren()
        super.onDestroyView()
    }

    /**
     * Shows the full list regardless of the current search text, hides processing and marks data
     * loaded; unbound views are skipped and restored later in onViewCreated.
     */
    fun setListData(newData: List<SimpleDataModel>) {
        allData.clear()
        allData.addAll(newData.toList())
        adapter.setData(allData)
        handleDisplayNoData(newData.isEmpty())
        processingLayout?.isVisible = false
        dataLoaded = true
    }

    /**
     * Does nothing for views not yet bound.
     */
    fun handleDisplayNoData(dataIsEmpty: Boolean) {
        noDataLayout?.isVisible = dataIsEmpty
        recyclerView?.isVisible = !dataIsEmpty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside touches do not close the sheet; in this class only the close
        // button and item clicks call dismiss.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.layout_simple_bottomsheet_choose_item,
            container,
            false
        )
    }

    /**
     * Default ignores the item, so until setOnItemClick is called a click only dismisses.
     */
    private var onItemClickCallback: (SimpleDataModel) -> Unit = { _ -> }
    fun setOnItemClick(callback: (SimpleDataModel) -> Unit) {
        onItemClickCallback = callback
    }

    /**
     * Stores the values for onViewCreated and also updates the views at once if they are already
     * bound.
     */
    fun setupTitle(title: String, hint: String) {
        this.title = title
        this.hint = hint
        titleView?.text = title
        searchEditText?.hint = hint
    }
}
