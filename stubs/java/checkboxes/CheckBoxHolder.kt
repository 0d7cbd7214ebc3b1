// Stand-in for Material's checkbox animation listener: its checkbox tint and drawable state.
package checkboxes

import android.content.res.ColorStateList

class CheckBoxHolder(@JvmField val checkBox: CheckBox) {
    class CheckBox(@JvmField val p: ColorStateList?, @JvmField val t: IntArray)
}
