/*
 * Marker subtype of MediatorLiveData that lets the null-skipping observe extension apply.
 */
package com.albelio.backgrounds.parallax.presentation.common

import androidx.lifecycle.MediatorLiveData

class NonNullMediatorLiveData<T> : MediatorLiveData<T>()
