/*
 * Component that can be reinitialised from a data value of type A.
 */
package com.vd.runtime.patterns;

public interface Resettable<A> {

	public void reset(A data);
}
