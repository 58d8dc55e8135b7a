/*
 * Wraps a CategoryModel as a FastAdapter list row, inflated from item_category, that shows a
 * rounded, cross-fading image and the model's name. The layout id also serves as the row's view
 * type. The Factory turns a whole category list into items and picks each image only by position,
 * not by category data: the first and second rows get their own drawables, and every later row
 * shares the third.
 */
package com.albelio.backgrounds.parallax.presentation.features.category.tab_vertical.item

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.mikepenz.fastadapter.binding.ModelAbstractBindingItem
import com.albelio.backgrounds.databinding.ItemCategoryBinding
import com.albelio.backgrounds.parallax.R
import com.albelio.backgrounds.parallax.domain.models.CategoryModel

class CategoryItem(val imageRes: Int, model: CategoryModel) :
    ModelAbstractBindingItem<CategoryModel, ItemCategoryBinding>(model) {

    override val type: Int
        get() = R.layout.item_category

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ItemCategoryBinding {
        // Passing false leaves attaching the view to the RecyclerView itself, which happens after
        // binding.
        return ItemCategoryBinding.inflate(inflater, parent, false)
    }

    override fun bindView(binding: ItemCategoryBinding, payloads: List<Any>) {
        bindImage(binding, imageRes)
        bindTitle(binding, model.name)
    }

    private fun bindImage(binding: ItemCategoryBinding, @DrawableRes imageRes: Int) {
        // Glide is scoped to the ImageView, so the load is tied to that view's lifecycle.
        // CenterCrop runs before RoundedCorners(32), so the corners are cut from the already
        // cropped image.
        Glide.with(binding.img).load(imageRes)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CenterCrop(), RoundedCorners(32))
            .into(binding.img)
    }

    private fun bindTitle(binding: ItemCategoryBinding, title: String) {
        binding.tvTitle.text = title
    }

    companion object Factory {

        fun create(categories: List<CategoryModel>): List<CategoryItem> {
            // Example: for five categories, indexes 0 and 1 get img_1 and img_2, and indexes 2, 3
            // and 4 all get img_3.
            return categories.mapIndexed { index, categoryModel ->
                CategoryItem(imageRes = getImageResByIndex(index), model = categoryModel)
            }
        }

        @DrawableRes
        private fun getImageResByIndex(index: Int): Int {
            // mapIndexed only passes indexes of zero or more, so the else branch covers every
            // index from 2 upward.
            return when (index) {
                0 -> R.drawable.item_category_img_1
                1 -> R.drawable.item_category_img_2
                else -> R.drawable.item_category_img_3
            }
        }
    }

}
