package com.cg.sdk;

/**
 * A destination that log output is written to.
 */
public interface LogTarget {
}
