/*
 * Shows one category of items (images, videos, apps, audios or documents) taken from global lists,
 * and lets the user add them to or remove them from the global pathListToTransfer, which holds
 * selections from every tab. The type from the arguments decides in onViewCreated whether a
 * three-column grid or a linear list is used. loadData then appends the matching global list to
 * mArrayList, which backs both adapters, and fills in the header. Item clicks and the select-all
 * controls change the isSelected flags and the shared list, then report the shared list's size to
 * the activity-scoped MainViewModel. onViewCreated must have created the adapters before loadData,
 * updateSelection or an item click runs.
 */
package com.example.smartswitch.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.smartswitch.R
import com.example.smartswitch.adapters.NewLinearMediaDisplayAdapter
import com.example.smartswitch.adapters.NewMediaDisplayAdapter
import com.example.smartswitch.databinding.FragmentDisplayMediaBinding
import com.example.smartswitch.interfaces.ItemClickWithListInterface
import com.example.smartswitch.models.FileCustomModel
import com.example.smartswitch.utils.Constants.allAppsPackageNameList
import com.example.smartswitch.utils.Constants.allAudiosPathList
import com.example.smartswitch.utils.Constants.allDocumentsPathList
import com.example.smartswitch.utils.Constants.allImagesPathList
import com.example.smartswitch.utils.Constants.allVideosPathList
import com.example.smartswitch.utils.Constants.pathListToTransfer
import com.example.smartswitch.utils.permission_package.EasyFunctions
import com.example.smartswitch.viewmodel.MainViewModel
import dmax.dialog.SpotsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DisplayMediaFragment(type: String) : Fragment(), ItemClickWithListInterface {
    /**
     * Kept in the arguments, which the framework gives back to a fragment it recreates.
     */
    val type: String get() = requireArguments().getString("type", "Images")

    init {
        // Inside init, type names the constructor parameter rather than the property, so the value
        // passed to the constructor is what gets stored.
        arguments = Bundle().apply { putString("type", type) }
    }

    @SuppressLint("NotifyDataSetChanged")
    private lateinit var adapter: NewMediaDisplayAdapter
    /**
     * Both adapters read this same list. loadData only appends to it, and isSelected flags on its
     * items are changed both here and on a background thread in updateSelection.
     */
    private val mArrayList = ArrayList<FileCustomModel>()
    private lateinit var adapterLinear: NewLinearMediaDisplayAdapter
    private lateinit var binding: FragmentDisplayMediaBinding
    /**
     * Blocks a second select-all pass while one is running. It adds to the two-second debounce,
     * because a pass can outlast the debounce window.
     */
    var isRun = false
    private var TAG = "dataAdded"
    private val sharedViewModel: MainViewModel by activityViewModels() // Shared ViewModel

    /**
     * The fragment framework recreates fragments through the no-arg constructor, then restores
     * their arguments, and with them the type.
     */
    constructor() : this("Images") {

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentDisplayMediaBinding.inflate(layoutInflater, container, false)


        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapters are created only when this check passes. loadData, updateSelection and
        // onItemWithListClick all notify both adapters, so they need it to have passed.
        if (EasyFunctions.myCheckPermissions(requireContext())) {

            adapter = NewMediaDisplayAdapter(requireContext(), mArrayList, this@DisplayMediaFragment)
            adapterLinear = NewLinearMediaDisplayAdapter(requireContext(), mArrayList, this@DisplayMediaFragment)


            // Images and Videos get a grid, while Apps, Audios and Documents get a list. Any other
            // type string sets no layout manager or adapter on the RecyclerView.
            if (type == "Videos") {
                initRV()


            }
            if (type == "Images") {

                initRV()

            }
            if (type == "Apps") {

                initRVLinear()


            }
            if (type == "Audios") {
                initRVLinear()

            }
            if (type == "Documents") {
                initRVLinear()

            }
        }
        // The checkbox and the label share this logic. The current label text decides whether to
        // select or unselect, and the label and checkbox are flipped before updateSelection runs.
        binding.checkBox.clickWithDebounce {
            if (!isRun) {
                isRun = true
                binding.progressBarS.visibility = View.GONE
                binding.transparentOverlay.visibility = View.VISIBLE
                initDialog()
                Log.e(TAG, "onCreateView: clcick")
                if (binding.tvSelect.text == "Select All") {
                    binding.tvSelect.text = "Unselect All"
                    binding.checkBox.isChecked = true
                    updateSelection(true)


                } else {
                    binding.tvSelect.text = "Select All"
                    binding.checkBox.isChecked = false
                    updateSelection(false)

                }
            }

        }




        binding.tvSelect.clickWithDebounce {
            if (!isRun) {
                isRun = true
                binding.progressBarS.visibility = View.GONE
                binding.transparentOverlay.visibility = View.VISIBLE
                initDialog()
                Log.e(TAG, "onCreateView: clcick")
                if (binding.tvSelect.text == "Select All") {
                    binding.tvSelect.text = "Unselect All"
                    binding.checkBox.isChecked = true
                    updateSelection(true)


                } else {
                    binding.tvSelect.text = "Select All"
                    binding.checkBox.isChecked = false
                    updateSelection(false)

                }
            }
        }


    }


    /**
     * The listener object keeps its own lastClickTime, so each view wrapped this way is debounced
     * on its own.
     */
    fun View.clickWithDebounce(debounceTime: Long = 2000L, action: () -> Unit) {
        this.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {

                // Suppose a click is accepted at elapsed time 10000 ms. A click at 11500 ms is
                // dropped because 1500 < 2000, and a click at 12100 ms is accepted.
                if ((SystemClock.elapsedRealtime() - lastClickTime) < debounceTime) {
                    return

                } else {
                    action()
                }
                // Dropped clicks return before this line, so the window is measured from the last
                // accepted click.
                lastClickTime = SystemClock.elapsedRealtime()

            }


        })

    }


    private fun initRV() {

        // Replaces the adapter built in onViewCreated with a new one that still wraps mArrayList.
        adapter = NewMediaDisplayAdapter(requireContext(), mArrayList, this@DisplayMediaFragment)
        binding.rv.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rv.adapter = adapter

    }

    private fun initRVLinear() {
        // The grid adapter is rebuilt even though the list shows adapterLinear. Both must stay
        // initialized, because other methods notify both of them.
        adapter = NewMediaDisplayAdapter(requireContext(), mArrayList, this@DisplayMediaFragment)
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = adapterLinear

    }


    /**
     * Appends without clearing, so a second call for the same type adds the items again. An
     * unknown type adds nothing, but the header and adapter refresh still run.
     */
    fun loadData(type: String) {
        when (type) {
            "Images" -> {
                mArrayList.addAll(allImagesPathList)

            }

            "Videos" -> {
                mArrayList.addAll(allVideosPathList)

            }

            "Documents" -> {
                mArrayList.addAll(allDocumentsPathList)

            }

            "Apps" -> {
                mArrayList.addAll(allAppsPackageNameList)
            }

            "Audios" -> {
                mArrayList.addAll(allAudiosPathList)

            }

        }

        updateText()
        adapter.notifyDataSetChanged()
        adapterLinear.notifyDataSetChanged()


    }

    fun updateSelectedFilesTextNum() {
        // Reports the size of the shared list, which counts selections from every tab, not only
        // this one.
        sharedViewModel.updateSelectedFilesNumber(pathListToTransfer.size)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateViews() {

        adapter.notifyDataSetChanged()
        adapterLinear.notifyDataSetChanged()

    }


    @SuppressLint("NotifyDataSetChanged")
    private fun updateSelection(isSelected: Boolean) {
        // Runs on an IO thread, so mArrayList and pathListToTransfer are changed off the main
        // thread. View updates are posted back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            if (isSelected) {
                val pathsToCheck = mArrayList.map { it.filePath }

                // Removing this tab's paths first, then re-adding all of them, leaves each path in
                // the list once. For example, with 3 items of which 2 are already selected, the
                // size grows by 1.
                mArrayList.forEach { item ->
                    if (pathListToTransfer.contains(item.filePath)) {
                        pathListToTransfer.remove(item.filePath)
                    }
                    item.isSelected = true
                }


                // After the removal loop, this check is true only when mArrayList is empty, since
                // containsAll of an empty list is true. In that case nothing is added and the
                // label is left as the click handler set it.
                if (!pathListToTransfer.containsAll(pathsToCheck)) {
                    pathListToTransfer.addAll(pathsToCheck)


                    // The label and adapters are refreshed once the shared list holds all of this
                    // tab's paths, whatever other tabs hold (the 5-versus-3 case above included).
                    if (pathListToTransfer.containsAll(pathsToCheck)) {
                        CoroutineScope(Dispatchers.Main).launch {
                            binding.tvSelect.text = "Unselect All"
                            adapter.notifyDataSetChanged()
                            adapterLinear.notifyDataSetChanged()
                        }


                    }
                    Log.d(
                        TAG,
                        "updateSelection: added = Constants.pathListToTransfer = ${pathListToTransfer.size}"
                    )
                }


            } else {

                // Unselecting acts only when every path of this tab is in the shared list. If one
                // item was already deselected by hand, nothing changes here, and only the count
                // and overlay are updated below.
                val pathsToCheck = mArrayList.map { it.filePath }

                // Check if all paths are in pathListToTransfer
                if (pathListToTransfer.containsAll(pathsToCheck)) {

                    // Remove paths from pathListToTransfer if they exist
                    pathListToTransfer.removeAll(pathsToCheck)
                    // removeAll drops every occurrence of each path, and the item flags are
                    // cleared to match.
                    mArrayList.forEach { item ->
                        item.isSelected = false
                    }
                    if (pathsToCheck.none { it in pathListToTransfer }) {
                        CoroutineScope(Dispatchers.Main).launch {
                            binding.tvSelect.text = "Select All"
                            adapter.notifyDataSetChanged()
                            adapterLinear.notifyDataSetChanged()
                        }


                    }

                    Log.d(
                        TAG,
                        "updateSelection: removed =  Constants.pathListToTransfer = ${pathListToTransfer.size}"
                    )
                }


            }

            // withContext waits for the count to be posted before the overlay and dialog are
            // hidden.
            withContext(Dispatchers.Main) {

                updateSelectedFilesTextNum()
            }



            CoroutineScope(Dispatchers.Main).launch {
                binding.progressBarS.visibility = View.GONE
                binding.transparentOverlay.visibility = View.GONE
                dialog.dismiss()


            }
            // This is set on the IO thread right after the Main block is launched, so it can be
            // cleared before the dialog is actually dismissed.
            isRun = false

        }

    }

    private lateinit var dialog: SpotsDialog


    /**
     * Each select-all click builds a new non-cancelable dialog. Only the latest one is kept in the
     * dialog field, and updateSelection dismisses it.
     */
    private fun initDialog() {

        dialog =
            SpotsDialog.Builder()
                .setContext(requireContext())
                .setCancelable(false)
                .setMessage("Please wait")
                .setTheme(R.style.MyDialogCustom)
                .build() as SpotsDialog

        dialog.show()


    }


    /**
     * The header counts the global list for the type, not mArrayList. For example, seven entries
     * in allVideosPathList give "All Videos (7)". The Select label is hidden when that list is
     * empty and never shown again here.
     */
    private fun updateText() {
        if (binding != null) {
            if (type == "Apps") {

                if (allAppsPackageNameList.isEmpty()) {
                    binding.tvSelect.visibility = View.GONE

                }

                binding.tvType.text =
                    "All $type (${allAppsPackageNameList.size})"

                if (allAppsPackageNameList.isEmpty()) {
                    binding.ivNoDataFound.visibility = View.VISIBLE

                } else {
                    binding.ivNoDataFound.visibility = View.GONE
                }


            }

            if (type == "Images") {

                if (allImagesPathList.isEmpty()) {
                    binding.tvSelect.visibility = View.GONE

                }

                binding.tvType.text =
                    "All $type (${allImagesPathList.size})"

                if (allImagesPathList.isEmpty()) {
                    binding.ivNoDataFound.visibility = View.VISIBLE

                } else {
                    binding.ivNoDataFound.visibility = View.GONE
                }

            }

            if (type == "Videos") {

                if (allVideosPathList.isEmpty()) {
                    binding.tvSelect.visibility = View.GONE

                }

                binding.tvType.text =
                    "All $type (${allVideosPathList.size})"

                if (allVideosPathList.isEmpty()) {
                    binding.ivNoDataFound.visibility = View.VISIBLE

                } else {
                    binding.ivNoDataFound.visibility = View.GONE
                }


            }

            if (type == "Audios") {

                if (allAudiosPathList.isEmpty()) {
                    binding.tvSelect.visibility = View.GONE

                }
                binding.tvType.text =
                    "All $type (${allAudiosPathList.size})"

                if (allAudiosPathList.isEmpty()) {
                    binding.ivNoDataFound.visibility = View.VISIBLE

                } else {
                    binding.ivNoDataFound.visibility = View.GONE
                }


            }

            if (type == "Documents") {

                if (allDocumentsPathList.isEmpty()) {
                    binding.tvSelect.visibility = View.GONE

                }

                binding.tvType.text =
                    "All $type (${allDocumentsPathList.size})"

                if (allDocumentsPathList.isEmpty()) {
                    binding.ivNoDataFound.visibility = View.VISIBLE

                } else {
                    binding.ivNoDataFound.visibility = View.GONE
                }

            }

            // This runs for every type, including ones that match none of the branches above.
            sharedViewModel.updateMutableAllDataLoaded(true)

        }


    }

    /**
     * These lists are built once, when the fragment instance is constructed. Later changes to the
     * global lists do not appear in them.
     */
    val appsList = allAppsPackageNameList.map { item -> item.filePath }
    val imagesList = allImagesPathList.map { item -> item.filePath }
    val videosList = allVideosPathList.map { item -> item.filePath }
    val audiosList = allAudiosPathList.map { item -> item.filePath }
    val documentsList = allDocumentsPathList.map { item -> item.filePath }


    @SuppressLint("NotifyDataSetChanged")
    override fun onItemWithListClick(position: Int, arrayList: ArrayList<FileCustomModel>) {

        // The position indexes mArrayList, while the label check below uses the list the adapter
        // passes in.
        val clickedItem = mArrayList[position]
        val clickedItemPath = clickedItem.filePath



        // Toggle selection
        val isCurrentlySelected = mArrayList[position].isSelected
        if (isCurrentlySelected) {
            // Remove from selected list
            if (pathListToTransfer.contains(clickedItemPath)) {
                pathListToTransfer.remove(clickedItemPath)
                mArrayList[position].isSelected = false
            }

        } else {
            // Add to selected list
            mArrayList[position].isSelected = true
            // The contains check keeps a path from being added twice when it was already selected
            // from another place.
            if (!pathListToTransfer.contains(clickedItemPath)) {
                pathListToTransfer.add(clickedItemPath)

            }

        }
        Log.d(
            TAG,
            "updateSelection: added = Constants.pathListToTransfer = ${pathListToTransfer.size}"
        )

        updateSelectedFilesTextNum()
        // pathListToTransfer holds selections from every tab, so only this tab's paths are
        // compared. With 4 items here, all selected, plus 1 from another tab, the label reads
        // "Unselect All".
        if (pathListToTransfer.containsAll(arrayList.map { it.filePath })) {
            // Launched rather than run inline, so the label change and refresh happen after this
            // callback returns. An empty arrayList also leads here, because containsAll of an
            // empty list is true.
            CoroutineScope(Dispatchers.Main).launch {
                binding.tvSelect.text = "Unselect All"
                adapter.notifyDataSetChanged()
                adapterLinear.notifyDataSetChanged()
            }



        } else {
            CoroutineScope(Dispatchers.Main).launch {
                binding.tvSelect.text = "Select All"
                adapter.notifyDataSetChanged()
                adapterLinear.notifyDataSetChanged()
            }

        }

    }


}
