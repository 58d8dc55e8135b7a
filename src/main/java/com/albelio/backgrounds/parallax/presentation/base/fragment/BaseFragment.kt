/*
 * Base for data-bound fragments, with the same flow as BaseDialogFragment. onCreateView inflates
 * binding. onViewCreated binds it to the view lifecycle, then runs onBindView before onObservable.
 */
package com.albelio.backgrounds.parallax.presentation.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class BaseFragment<B : ViewDataBinding>(@LayoutRes private val layoutId: Int) : Fragment() {

    lateinit var binding: B
        private set

    /**
     * Returns null while the fragment is detached, unlike requireActivity, which throws.
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view's lifecycle owner, not the fragment, so LiveData bindings end with the view.
        binding.setLifecycleOwner(viewLifecycleOwner)
        onBindView()
        onObservable()
    }

    open fun onBindView() {}

    open fun onObservable() {}

    fun binding(): B = binding

    fun binding(block: B.() -> Unit) = binding.run(block)
}
