package com.ralnerio.meiriyiwen.fragment

import c.e.a.l.f.b_2
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Cancel action for the logout dialog: it only dismisses, leaving stored codes untouched. It holds
 * no state, so one instance serves every dialog.
 */
object DismissLogoutDialogListener : b_2.b_3 {
    override fun a(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
