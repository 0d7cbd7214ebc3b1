// Stand-in for AndroidX emoji2's EmojiEditTextHelper.
package emoji

import android.widget.EditText
import emojiimpl.EmojiHelperImpl

class EmojiTextHelper(editText: EditText) {
    @JvmField
    val impl: Any? = EmojiHelperImpl(editText)
}
