/*
 * Special municipal tax regime of a branch for NFS-e, in the order of the official codes 1 to 6.
 */
package com.ats.basico.model.pojo.enumeration;

public enum RegimeEspecialTributario {

	MICROEMPRESA_MUNICIPAL, ESTIMATIVA, SOCIEDADE_PROFISSIONAL, COOPERATIVA, MEI_SIMPLES_NACIONAL, ME_EPP_SIMPLES_N;

}
