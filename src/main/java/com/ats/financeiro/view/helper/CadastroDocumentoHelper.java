/*
 * Form helper contract shared by the document screens, which CadastroDocumentoPagarHelper and
 * CadastroDocumentoReceberHelper extend. It supplies SelectItem lists for the form's filial, tipo
 * de documento, moeda and carteira choices. It also holds editable state for the form: an
 * observation text and two apportionment collections, one of RateioContaCaixa and one of
 * RateioCentroCusto.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface CadastroDocumentoHelper<Bean extends DialogoManutencaoBean, Pojo extends Documento> extends
		FormHelper<Bean, Pojo> {

	public Collection<SelectItem> getListaFiliais();

	public Collection<SelectItem> getListaTipoDocumentos();

	public Collection<SelectItem> getListaMoedas();

	public Collection<SelectItem> getListaCarteiras();

	public String getObservacaoDocumento();

	public void setObservacaoDocumento(String observacaoDocumento);

	/**
	 * Each apportionment collection has its own getter and setter, so the two can be replaced
	 * independently.
	 */
	public Collection<RateioContaCaixa> getRateiosContaCaixas();

	public void setRateiosContaCaixas(Collection<RateioContaCaixa> rateiosContaCaixas);

	public Collection<RateioCentroCusto> getRateiosCentroCustos();

	public void setRateiosCentroCustos(Collection<RateioCentroCusto> rateiosCentroCustos);

}
