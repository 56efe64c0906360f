/*
 * Empty interface with no methods; implementing it only marks the type.
 */
package com.vd.runtime;

public interface VDController {
}
