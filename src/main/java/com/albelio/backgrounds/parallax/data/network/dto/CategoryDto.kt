/*
 * Serializable data class carrying a category's id and name for kotlinx.serialization.
 */
package com.albelio.backgrounds.parallax.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDto(
    val id: String,
    val name: String
)
