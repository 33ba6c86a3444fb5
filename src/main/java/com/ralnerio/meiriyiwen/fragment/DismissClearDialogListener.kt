package com.ralnerio.meiriyiwen.fragment

import c.e.a.l.f.b_2
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Cancel action for the second account-row dialog. Like the logout one, it only dismisses and
 * keeps the stored codes.
 */
object DismissClearDialogListener : b_2.b_3 {
    override fun a(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    } 
}
