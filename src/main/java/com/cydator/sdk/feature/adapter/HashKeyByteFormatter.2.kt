package com.cydator.sdk.feature.adapter

/**
 * Gives two lowercase hex digits per byte. Negative bytes wrap, so -1 becomes "ff".
 */
val HashKeyByteFormatter =
    { byte: Byte -> "%02x".format(byte) }
