package com.albelio.backgrounds.parallax.presentation.common

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun Fragment.toast(@StringRes message: Int) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

fun Fragment.toast(message: String?) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

/** Shows the dialog unless it is already added or the manager has saved its state. */
fun DialogFragment.showOptimize(fragmentManager: FragmentManager, tag: String?) {
    if (isAdded || fragmentManager.isStateSaved) return
    show(fragmentManager, tag)
}
