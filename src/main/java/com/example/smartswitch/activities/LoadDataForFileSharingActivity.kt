/*
 * Lets the user pick apps, images, videos, audios, documents and contacts to send, then opens the
 * connection screen as sender or receiver. onCreate clears the shared Constants lists and checks
 * storage permission. If it is held, it shows a wait dialog and builds a six-page ViewPager, then
 * scans apps and storage on the IO dispatcher and asks each media fragment to load its category on
 * the main thread. If it is not held, it asks for it, and the permission result or onResume starts
 * a fresh instance that takes the loading path. Page changes recolour the six category cards so
 * that only the selected one is highlighted.
 */
package com.example.smartswitch.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.HorizontalScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.example.smartswitch.R
import com.example.smartswitch.adapters.SwipeViewPagerAdapter
import com.example.smartswitch.databinding.ActivityLoadDataForFileSharingBinding
import com.example.smartswitch.fragments.ContactsFragment
import com.example.smartswitch.fragments.DisplayMediaFragment
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.LoadAllData
import com.example.smartswitch.utils.Utils
import com.example.smartswitch.utils.permission_package.EasyFunctions
import com.example.smartswitch.utils.permission_package.PermissionCaseHandler
import com.example.smartswitch.utils.permission_package.PermissionCases
import com.example.smartswitch.viewmodel.MainViewModel
import dmax.dialog.SpotsDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


/**
 * Implements PermissionCaseHandler so that EasyFunctions.requestPermission can report back through
 * myPermissionCaseHandlerResult.
 */
class LoadDataForFileSharingActivity : AppCompatActivity(), PermissionCaseHandler {
    private val TAG = LoadDataForFileSharingActivity::class.java.simpleName
    private lateinit var binding: ActivityLoadDataForFileSharingBinding
    private lateinit var swipeViewPagerAdapter: SwipeViewPagerAdapter
    private lateinit var dialog: SpotsDialog
    /**
     * Set only when MainViewModel.allDataLoaded emits true; onBackPressed reads it.
     */
    var isDataLoaded = false
    /**
     * Counts calls to checkIfAllDataLoaded; the dialog is dismissed once it reaches five.
     */
    private var counter = 0
    private lateinit var mainViewModel: MainViewModel
    /**
     * These fragments are assigned only in initAdapter, so reading them on the no-permission path
     * throws UninitializedPropertyAccessException.
     */
    lateinit var appsFragment: DisplayMediaFragment
    lateinit var imagesFragment: DisplayMediaFragment
    lateinit var videosFragment: DisplayMediaFragment
    lateinit var audiosFragment: DisplayMediaFragment
    lateinit var filesFragment: DisplayMediaFragment
    private lateinit var contactsFragment: ContactsFragment


    /**
     * Index i is the highlight colour of the card for page i: 0 Apps, 1 Images, 2 Videos, 3
     * Audios, 4 Documents, 5 Contacts.
     */
    val colorList = listOf<Int>(
        Color.parseColor("#FF9063"),
        Color.parseColor("#FF759E"),
        Color.parseColor("#60BCF9"),
        Color.parseColor("#B070F0"),
        Color.parseColor("#FCC847"),
        Color.parseColor("#787DFF")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragments are not restored from a saved state: this screen scans and builds its pages
        // afresh each time, and only the pages made below are filled.
        super.onCreate(null)
        binding = ActivityLoadDataForFileSharingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Constants holds process-wide lists, so selections from an earlier visit are cleared
        // here; btnSend checks pathListToTransfer.
        Constants.pathListToTransfer.clear()
        mainViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        mainViewModel.selectedFilesNumber.observe(this) {
        }

        // The scan results are emptied before LoadAllData refills them.
        Constants.allAppsPackageNameList.clear()
        Constants.allAudiosPathList.clear()
        Constants.allDocumentsPathList.clear()
        Constants.allImagesPathList.clear()
        Constants.allVideosPathList.clear()



        // The dialog, adapter and fragments are only created when permission is already held.
        // Without it, nothing is loaded until the permission result (or onResume) relaunches this
        // activity.
        if (EasyFunctions.myCheckPermissions(this)){
            initDialog()
            initAdapter()


            // The root of shared storage, which is where the document scan starts.
            val internalStorageLocation = Environment.getExternalStorageDirectory().path

            // The job is bound to lifecycleScope, so it is cancelled if the activity is destroyed.
            // The app list is loaded first, then storage is scanned, one after the other.
            lifecycleScope.launch(Dispatchers.IO) {

                LoadAllData(this@LoadDataForFileSharingActivity, false).getAllApps()


                val loadDataTask =  LoadAllData(this@LoadDataForFileSharingActivity, false)
                loadDataTask.scanAllData(internalStorageLocation)

                // This runs only after both loads finish, and it switches to Main because the
                // fragments update views. Each tag matches the one its fragment was built with.
                withContext(Dispatchers.Main) {
                    appsFragment.loadData("Apps")
                    imagesFragment.loadData("Images")
                    videosFragment.loadData("Videos")
                    audiosFragment.loadData("Audios")
                    filesFragment.loadData("Documents")
                }

            }
        }else{
            // Passing this as the handler routes the outcome to myPermissionCaseHandlerResult.
            EasyFunctions.requestPermission(this, this)
        }

        binding.ivReceiver.setOnClickListener {
            openConnection("receiver")

        }
        // Sending needs at least one selected path, while receiving needs none.
        binding.btnSend.setOnClickListener {


            if (Constants.pathListToTransfer.isNotEmpty()){
                openConnection("sender")
            }else{
                Utils.showToast("No files selected",this)
            }
        }

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // Each card jumps to its page index in adapter order, so Images is page 1.
        binding.cvIamges.setOnClickListener {
            binding.viewPager.setCurrentItem(1, true)
        }
        binding.cvAudio.setOnClickListener {

            binding.viewPager.setCurrentItem(3, true)
        }
        binding.cvVideo.setOnClickListener {

            binding.viewPager.setCurrentItem(2, true)
        }
        binding.cvDocuments.setOnClickListener {

            binding.viewPager.setCurrentItem(4, true)
        }
        binding.cvContacts.setOnClickListener {

            binding.viewPager.setCurrentItem(5, true)
        }
        binding.cvApps.setOnClickListener {

            binding.viewPager.setCurrentItem(0, true)
        }
    }




    /**
     * Passes the role and isPhoneClone=false as extras, and also mirrors them into Constants for
     * code that reads the global values.
     */
    private fun openConnection(userType: String){
        startActivity(Intent(this, SelectConnectionActivity::class.java)
            .putExtra("isPhoneClone", false)
            .putExtra("type", userType))
        Constants.isPhoneClone = false
        Constants.user = userType
    }

    private fun initDialog() {
        // Showing a dialog on a finishing or destroyed activity fails with a window token error,
        // so it is skipped in that case.
        if (!isFinishing && !isDestroyed){
            dialog = SpotsDialog.Builder()
                .setContext(this)
                .setCancelable(false)
                .setMessage("Please wait")
                .setTheme(R.style.MyDialogCustom)
                .build() as SpotsDialog
            dialog.show()

            // When the view model reports that all data is loaded, the dialog closes and
            // isDataLoaded unlocks back navigation.
            mainViewModel.allDataLoaded.observe(this){

                if (it) {
                    this.isDataLoaded = true
                    dialog.dismiss()
                }
            }
        }

    }

    private fun initAdapter() {
        swipeViewPagerAdapter = SwipeViewPagerAdapter(supportFragmentManager)

        binding.viewPager.adapter = this.swipeViewPagerAdapter
        // With six pages, a limit of five keeps every page alive while swiping, so fragments and
        // their selections are not rebuilt.
        binding.viewPager.offscreenPageLimit = 5
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        appsFragment = DisplayMediaFragment("Apps")
        imagesFragment = DisplayMediaFragment("Images")
        videosFragment = DisplayMediaFragment("Videos")
        audiosFragment = DisplayMediaFragment("Audios")
        filesFragment = DisplayMediaFragment("Documents")
        contactsFragment = ContactsFragment()

        // The order of these calls sets the page indices that the card clicks and onPageSelected
        // rely on.
        swipeViewPagerAdapter.addFragment(appsFragment, "Apps")
        swipeViewPagerAdapter.addFragment(imagesFragment, "Images")
        swipeViewPagerAdapter.addFragment(videosFragment, "Videos")
        swipeViewPagerAdapter.addFragment(audiosFragment, "Audios")
        swipeViewPagerAdapter.addFragment(filesFragment, "Documents")
        swipeViewPagerAdapter.addFragment(contactsFragment, "Contacts")
        // Page 0 (Apps) is selected first, so its card starts highlighted.
        updateCardViewColor(colorList[0], Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE)
        updateTextColor(Color.WHITE, Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK)



        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Each branch gives the selected card colorList[position] with white text, and the
            // rest white with black text; for example, page 3 paints cvAudio with colorList[3].
            // Pages 0–1 scroll the card strip left and pages 4–5 scroll it right, so the active
            // card stays visible; pages 2–3 leave it where it is. The scroll is posted so that it
            // runs after layout.
            override fun onPageSelected(position: Int) {
                if (binding.viewPager.currentItem == 0) {
                    binding.horizontalScrollView.post {
                        binding.horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT)
                    }

                    updateCardViewColor(colorList[0], Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE)
                    updateTextColor(Color.WHITE, Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK)

                }
                if (binding.viewPager.currentItem == 1) {
                    binding.horizontalScrollView.post {
                        binding.horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT)
                    }

                    updateCardViewColor(Color.WHITE, colorList[1],Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE)
                    updateTextColor(Color.BLACK, Color.WHITE,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK)


                }
                if (binding.viewPager.currentItem == 2) {


                    updateCardViewColor(Color.WHITE, Color.WHITE,colorList[2],Color.WHITE,Color.WHITE,Color.WHITE)
                    updateTextColor(Color.BLACK, Color.BLACK,Color.WHITE,Color.BLACK,Color.BLACK,Color.BLACK)

                }
                if (binding.viewPager.currentItem == 3) {

                    updateCardViewColor(Color.WHITE, Color.WHITE,Color.WHITE,colorList[3],Color.WHITE,Color.WHITE)
                    updateTextColor(Color.BLACK,Color.BLACK,Color.BLACK,Color.WHITE,Color.BLACK,Color.BLACK)

                }
                if (binding.viewPager.currentItem == 4) {
                    updateCardViewColor(Color.WHITE, Color.WHITE,Color.WHITE,Color.WHITE,colorList[4],Color.WHITE)
                    updateTextColor(Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.WHITE,Color.BLACK)
                    binding.horizontalScrollView.post {
                        binding.horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
                    }


                }
                if (binding.viewPager.currentItem == 5) {
                    updateCardViewColor(Color.WHITE, Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,colorList[5])
                    updateTextColor(Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.WHITE)
                    binding.horizontalScrollView.post {
                        binding.horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
                    }


                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Fragments were added after the adapter was attached, so the pager is told to refresh its
        // page count.
        binding.viewPager.adapter!!.notifyDataSetChanged()
    }


    /**
     * Each call counts one finished category, and the fifth call dismisses the dialog. Unlike the
     * view-model path, it does not set isDataLoaded.
     */
    fun checkIfAllDataLoaded(){
        counter++
        if (counter >= 5){
            dialog.dismiss()

        }
    }



    private fun onScanSuccess(){
        Log.e(TAG, "onScanSuccess: " )
    }

    // Back navigation is blocked while the wait dialog is up, until all data has been loaded
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
       // An uninitialized dialog means the permission path ran and nothing is loading, so back is
       // allowed.
       if (isDataLoaded || !::dialog.isInitialized){
           super.onBackPressed()
       }
    }

    /**
     * The arguments follow card order: apps, images, videos, audios, documents, contacts.
     */
    fun updateCardViewColor(appsColor: Int, imagesColor: Int, videosColor: Int, audiosColor: Int, documentsColor: Int, contactsColor: Int) {
        binding.cvApps.setCardBackgroundColor(appsColor)
        binding.cvIamges.setCardBackgroundColor(imagesColor)
        binding.cvVideo.setCardBackgroundColor(videosColor)
        binding.cvAudio.setCardBackgroundColor(audiosColor)
        binding.cvDocuments.setCardBackgroundColor(documentsColor)
        binding.cvContacts.setCardBackgroundColor(contactsColor)
    }

    /**
     * The text colours are passed in the same card order as updateCardViewColor.
     */
    fun updateTextColor(appsColor: Int, imagesColor: Int, videosColor: Int, audiosColor: Int, documentsColor: Int, contactsColor: Int) {
        binding.tvApps.setTextColor(appsColor)
        binding.tvImages.setTextColor(imagesColor)
        binding.tvVideos.setTextColor(videosColor)
        binding.tvAudio.setTextColor(audiosColor)
        binding.tvDocuments.setTextColor(documentsColor)
        binding.tvContacts.setTextColor(contactsColor)
    }
    override fun onResume() {
        super.onResume()
        // All-files access granted in settings reaches no permission result, so a new instance
        // takes the loading path.
        if (!::dialog.isInitialized && !isFinishing && EasyFunctions.myCheckPermissions(this)) {
            startActivity(Intent(this, LoadDataForFileSharingActivity::class.java))
            finish()
        }
    }

    override fun myPermissionCaseHandlerResult(permissionCases: PermissionCases) {
        when(permissionCases){
            PermissionCases.GRANTED -> {
                // On Android 11 and later, a runtime grant alone can leave myCheckPermissions
                // false, so the user is sent to the all-files access settings; returning from
                // there triggers onResume.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !EasyFunctions.myCheckPermissions(this)) {
                    EasyFunctions.requestManageExternalStoragePermission(this)
                }else{
                    // Replaces this empty instance with a new one, so that onCreate takes the
                    // loading path now that access is granted.
                    startActivity(Intent(this, LoadDataForFileSharingActivity::class.java))
                    finish()
                }
            }
            PermissionCases.DENIED -> {
                // Without permission the screen cannot load anything, so it goes back to the
                // dashboard.
                startActivity(Intent(this, DashBoardActivity::class.java))
                finish()
            }

            else -> {}
        }
    }
}
