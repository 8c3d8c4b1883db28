/*
 * Asynchronous master-detail handler for condition installments; all of its behaviour comes from
 * the generic base class.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

public class MestreDetalheParcelasCondicaoAtsDWR<Pojo extends ParcelaCondicao> extends GenericAtsMestreDetalhe<Pojo, ValidationService<Pojo>> {

}
