package com.zalmerex.driver.features.delivery

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to StandaloneDeliveryNoteViewModel.setDestinationLabel.
internal class DestinationLabelSetter(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        StandaloneDeliveryNoteViewModel::class.java,
        "setDestinationLabel",
        "setDestinationLabel(Ljava/lang/String;)V",
        0
    ),
    kotlin.jvm.functions.Function1<String, Unit>
{
    /**
     * The arity 1 and the descriptor above declare one String parameter and no result, matching
     * this invoke.
     */
    override fun invoke(value: String) {
        (receiver as StandaloneDeliveryNoteViewModel).setDestinationLabel(value)
    }
}
