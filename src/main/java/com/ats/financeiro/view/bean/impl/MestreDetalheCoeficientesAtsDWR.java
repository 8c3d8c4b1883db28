/*
 * Asynchronous master-detail handler for financial coefficients; all of its behaviour comes from
 * the generic base class.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

public class MestreDetalheCoeficientesAtsDWR<Pojo extends CoeficienteFinanceira> extends GenericAtsMestreDetalhe<Pojo, ValidationService<Pojo>> {

}
