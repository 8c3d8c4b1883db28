/*
 * Parameters of the DAV (the sales document the point of sale prints and the fiscal printer
 * closes), kept by the parameter framework under the group "ecfDAV".
 */
package com.ats.ecf.config;

import com.ats.framework.parameters.annotations.ParameterInterface;

@ParameterInterface(nome = "ecfDAV")
public interface ParametroECFDAV {

}
