/*
 * Shows a fixed help layout. The back icon goes through onBackPressed, so it acts like the system
 * back key.
 */
package com.example.smartswitch.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitch.databinding.ActivityHowToUseBinding

class HowToUseActivity : AppCompatActivity() {
    private lateinit var binding:ActivityHowToUseBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHowToUseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

    }
}
