/*
 * Base for data-bound activities. onCreate sets the layout into binding, makes the activity its
 * lifecycle owner, then calls onBindView and onObservable, which subclasses override.
 */
package com.albelio.backgrounds.parallax.presentation.base.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseActivity<B : ViewDataBinding>(@LayoutRes private val layoutId: Int) : AppCompatActivity() {

    lateinit var binding: B
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is set before either hook runs, so the hooks can use it. Reading it before
        // onCreate throws UninitializedPropertyAccessException.
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.setLifecycleOwner(this)
        onBindView()
        onObservable()
    }

    open fun onBindView() {}

    open fun onObservable() {}

    fun binding(block: B.() -> Unit) = binding.run(block)

    /**
     * Runs a block with any value as receiver, as in binding.toolbar { ... }.
     */
    operator fun <T> T.invoke(block: T.() -> Unit) = block()

    fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    fun startActivityClear(intent: Intent) {
        // NEW_TASK with CLEAR_TASK drops the existing task so the started activity becomes its
        // root.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
