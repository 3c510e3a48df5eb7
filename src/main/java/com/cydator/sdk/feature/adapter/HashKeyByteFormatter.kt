package com.cydator.sdk.feature.adapter

internal object HashKeyByteFormatter : Function1<Byte, CharSequence> {

    override fun invoke(it: Byte): CharSequence {
        // Each byte becomes two lowercase hex digits: -1 gives "ff" and 10 gives "0a".
        return "%02x".format(it)
    }
}
