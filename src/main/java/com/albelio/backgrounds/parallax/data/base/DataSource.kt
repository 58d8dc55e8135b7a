/*
 * Empty marker interface that the data source classes implement so they share one type.
 */
package com.albelio.backgrounds.parallax.data.base

interface DataSource
