/*
 * Kind of vehicle of a service order; a motorcycle has two tires to rotate, a car five.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum TipoOrdemServicoVeiculo {

	CARRO,
	MOTO;

}
