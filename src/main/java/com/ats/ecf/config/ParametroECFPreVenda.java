/*
 * Parameters of the pre-sales that the point of sale imports to close at the fiscal printer, kept
 * by the parameter framework under the group "ecfPreVenda".
 */
package com.ats.ecf.config;

import com.ats.framework.parameters.annotations.ParameterInterface;

@ParameterInterface(nome = "ecfPreVenda")
public interface ParametroECFPreVenda {

}
