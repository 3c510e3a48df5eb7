package com.fennono.gminputdetection;

public final class R {

    private R() {}
}
