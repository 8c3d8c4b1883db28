/*
 * Serializable helper state for financing on a movement. It holds the Financiamento record and the
 * chosen PlanoFinanceira as writable properties. It exposes read-only values derived for display:
 * the administrator, the plan type, a type string, the term select items and the coefficient.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface MovimentoFinanciamentoHelper<Pojo extends Financiamento> extends Serializable {

    Pojo getPojo();

    void setPojo(Pojo pojo);

    PlanoFinanceira getPlano();

    void setPlano(PlanoFinanceira plano);

    AdmCartaoFinanceira getFinanceira();

    TipoPlanoFinanceira getTipoPlano();

    String getFinanTipo();

    Collection<SelectItem> getPrazos();

    Double getCoeficiente();
}
