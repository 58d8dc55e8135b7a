/*
 * A category as an id and a name; equality compares both fields.
 */
package com.albelio.backgrounds.parallax.domain.models

data class CategoryModel(
    val id: String,
    val name: String
)
