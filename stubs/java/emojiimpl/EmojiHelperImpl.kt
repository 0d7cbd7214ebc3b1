// Stand-in for AndroidX emoji2's EmojiEditTextHelper implementation: key listener, input connection and the enabled flag.
package emojiimpl

import android.text.method.KeyListener
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText

class EmojiHelperImpl(val editText: EditText) {
    var enabled = true
        private set

    /**
     * Both are returned unwrapped here. emoji2 wraps them to handle emoji.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? = listener

    fun wrapInputConnection(inputConnection: InputConnection, editorInfo: EditorInfo): InputConnection = inputConnection

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
