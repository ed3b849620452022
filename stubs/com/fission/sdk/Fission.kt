// Stands in for the fission SDK's share helper: QR codes drawn with zxing.
package com.fission.sdk

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object Fission {
    object Share {
        fun getQRCodeBitmap(url: String, width: Int, height: Int): Bitmap {
            val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height)
            val pixels = IntArray(width * height) { if (matrix.get(it % width, it / width)) Color.BLACK else Color.WHITE }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        }
    }
}
