package com.ai.aigc_avatars.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import com.cyrinix.simplects.R

/**
 * 剪切板工具类
 */
object ClipboardHelper {
    /**
     * 复制文本到系统剪切板
     * @param text 要复制的文本
     * @param context 上下文
     * @param tip 提示信息
     */
    fun copyToClipboard(text: String, context: Context,tip:String) {
        // Any failure, including a missing clipboard service, is only printed, so the caller gets
        // no signal.
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(context.getString(R.string.app_name), text)
            clipboard.setPrimaryClip(clip)
            // The tip is shown only up to API 32; from API 33 the system shows its own notice.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
