/*
 * Decodes the file whose path comes in the "image" extra into a bitmap and shows it in ivShowImg.
 * The back icon closes the screen.
 */
package com.example.smartswitch.activities

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitch.databinding.ActivityImageBinding
import java.io.File

class ImageActivity : AppCompatActivity() {

    lateinit var binding: ActivityImageBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val filePath = intent.getStringExtra("image")
        val imageView = binding.ivShowImg
        loadImageFromFile(imageView, filePath.toString())

        binding.ivBack.setOnClickListener {
            finish()
        }
    }
    fun loadImageFromFile(imageView: ImageView, filePath: String) {
        // decodeFile returns null for a missing or undecodable file, which leaves the image view
        // empty.
        val bitmap = BitmapFactory.decodeFile(filePath)
        imageView.setImageBitmap(bitmap)
    }

    /**
     * Returns only the last path segment; for example, "/a/b/c.jpg" gives "c.jpg".
     */
    fun getFileNameFromPath(filePath: String): String {
        val file = File(filePath)
        return file.name
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }
}
