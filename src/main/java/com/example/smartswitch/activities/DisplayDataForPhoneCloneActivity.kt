/*
 * Shows one category of collected items, picked by the "mediaType" extra, in a three-column grid.
 * Tapping a cell toggles it in or out of the shared transfer list, Constants.pathListToTransfer.
 * The items are copied by reference from the matching Constants list, so a changed isSelected flag
 * also shows in that list.
 */
package com.example.smartswitch.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.example.smartswitch.adapters.MediaDisplayAdapter
import com.example.smartswitch.databinding.ActivityDisplayDataForPhoneCloneBinding
import com.example.smartswitch.interfaces.ItemClickInterface
import com.example.smartswitch.models.FileCustomModel
import com.example.smartswitch.utils.Constants

class DisplayDataForPhoneCloneActivity : AppCompatActivity(), ItemClickInterface {
    private lateinit var binding:ActivityDisplayDataForPhoneCloneBinding
    private lateinit var adapter:MediaDisplayAdapter
    private var mArrayList: ArrayList<FileCustomModel> = ArrayList()

    private lateinit var mediaType:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDisplayDataForPhoneCloneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extra is required: !! throws if it is absent. An unmatched value leaves the grid
        // empty.
        mediaType = intent.getStringExtra("mediaType")!!
        // The adapter gets mArrayList before it is filled, so the later notifyDataSetChanged is
        // what brings the items onto the screen.
        initRV()

        when(mediaType){
            "Images" -> mArrayList.addAll(Constants.allImagesPathList)
            "Videos" -> mArrayList.addAll(Constants.allVideosPathList)
            "Documents" -> mArrayList.addAll(Constants.allDocumentsPathList)
            "Apps" -> mArrayList.addAll(Constants.allAppsPackageNameList)
            "Audios" -> mArrayList.addAll(Constants.allAudiosPathList)
        }

        adapter.notifyDataSetChanged()

    }

    private fun initRV() {
        adapter = MediaDisplayAdapter(this, mArrayList,this)
        binding.rv.layoutManager = GridLayoutManager(this,3)
        binding.rv.adapter = adapter
    }

    /**
     * Toggles selection and keeps the transfer list in step with it. For example, the first tap on
     * an unselected item with path p marks it and adds p once. A second tap unmarks it and removes
     * p. The contains checks stop duplicates from being added.
     */
    override fun onItemClick(position: Int) {
        val filePath = mArrayList[position].filePath
        if (mArrayList[position].isSelected){
            mArrayList[position].isSelected = false
            if (Constants.pathListToTransfer.contains(filePath))
                Constants.pathListToTransfer.remove(filePath)

        }
        else{
            mArrayList[position].isSelected = true
            if (!Constants.pathListToTransfer.contains(filePath))
                Constants.pathListToTransfer.add(filePath)

        }

        // Only the tapped cell is redrawn.
        adapter.notifyItemChanged(position)

    }
}
