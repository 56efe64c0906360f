package com.vd.runtime.patterns;

/**
 * Identifier for ContainerForm beans
 */
public interface ContainerFormBean {

}
