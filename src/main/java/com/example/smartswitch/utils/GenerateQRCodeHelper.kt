/*
 * Encodes a string as a black-and-white QR bitmap with ZXing. Each setter changes one setting and
 * returns the same helper, so the setters can be chained before getQRCode, which uses whatever
 * values were set last.
 */
package com.example.smartswitch.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Builds a QR code bitmap of the content with the chosen error correction and margin.
 */
class GenerateQRCodeHelper private constructor(private val context: Context) {
    private var content = ""
    private var errorCorrectionLevel = ErrorCorrectionLevel.L
    /**
     * Margin is passed as the ZXing MARGIN hint, the quiet zone drawn around the code.
     */
    private var margin = 4

    companion object {
        private const val SIZE = 512

        fun newInstance(context: Context): GenerateQRCodeHelper = GenerateQRCodeHelper(context)
    }

    fun setContent(content: String): GenerateQRCodeHelper {
        this.content = content
        return this
    }

    fun setErrorCorrectionLevel(level: ErrorCorrectionLevel): GenerateQRCodeHelper {
        errorCorrectionLevel = level
        return this
    }

    fun setMargin(margin: Int): GenerateQRCodeHelper {
        this.margin = margin
        return this
    }

    fun getQRCode(): Bitmap {
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to errorCorrectionLevel,
            EncodeHintType.MARGIN to margin,
            EncodeHintType.CHARACTER_SET to "UTF-8"
        )
        val matrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints)
        // Pixels are filled row by row: index it maps to x = it % width and y = it / width. With
        // width 512, index 513 is (1, 1).
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        // The bitmap takes the matrix's width and height rather than SIZE directly.
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
