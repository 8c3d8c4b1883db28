/*
 * Contract for a helper bound to a search maintenance bean through setBean, which returns
 * master-detail pairs typed by SelecaoPropostaMestreAuxiliar and SelecaoPropostaDetalheAuxiliar
 * subtypes from getListaMelhores and can be reset with limpa.
 */
package com.ats.compra.view.helper;

import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaDetalheAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaMestreAuxiliar;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.util.List;

public interface SelecaoPropostaHelper<Bean extends GenericPesquisaSemLuceneManutencaoBean<?,?>,
                                       Mestre extends SelecaoPropostaMestreAuxiliar,
                                       Detalhe extends SelecaoPropostaDetalheAuxiliar> {

	public void setBean(Bean bean);

	public List<MestreDetalhe<Mestre, Detalhe>> getListaMelhores();

	public void limpa();

}
