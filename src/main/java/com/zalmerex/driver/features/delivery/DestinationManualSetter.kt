package com.zalmerex.driver.features.delivery

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to StandaloneDeliveryNoteViewModel.setDestinationManual.
internal class DestinationManualSetter(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        StandaloneDeliveryNoteViewModel::class.java,
        "setDestinationManual",
        "setDestinationManual(Z)V",
        0
    ),
    kotlin.jvm.functions.Function1<Boolean, Unit>
{
    /**
     * The receiver is stored untyped, so it is cast on each call; any other receiver type throws
     * ClassCastException.
     */
    override fun invoke(value: Boolean) {
        (receiver as StandaloneDeliveryNoteViewModel).setDestinationManual(value)
    }
}
