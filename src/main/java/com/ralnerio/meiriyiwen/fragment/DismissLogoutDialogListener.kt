/*
 * Cancel action that only dismisses its QMUI dialog; AccountFragment uses it for the logout
 * confirmation's no button.
 */
package com.ralnerio.meiriyiwen.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

object DismissLogoutDialogListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
