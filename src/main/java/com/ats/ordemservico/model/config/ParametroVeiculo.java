/*
 * Vehicle register settings, stored under the parameter group "veiculo".
 */
package com.ats.ordemservico.model.config;

import com.ats.framework.parameters.annotations.ParameterInterface;

@ParameterInterface(nome = "veiculo")
public interface ParametroVeiculo {



}
