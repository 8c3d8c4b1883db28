/*
 * Builds JSF SelectItem lists of TipoLancamentoBanco records, using the text of each record's id as
 * the value (what the record's converter writes and reads) and its description as the label.
 * getItens asks the BO for the active records. getItensReceber asks the BO for CREDITO records and
 * getItensPagar for DEBITO records. All three go through
 * converterParaSelectItem. setTipoLancamentoBancoBO must be called before any getter, because the
 * field is read without a null check.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.TipoLancamentoBancoBO;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class TipoLancamentoBancoSelectItemHelper<Pojo extends TipoLancamentoBanco> {
	private TipoLancamentoBancoBO<TipoLancamentoBanco> tipoLancamentoBancoBO;

	public void setTipoLancamentoBancoBO(final TipoLancamentoBancoBO<TipoLancamentoBanco> tipoLancamentoBancoBO) {
		this.tipoLancamentoBancoBO = tipoLancamentoBancoBO;
	}

	public TipoLancamentoBancoBO<TipoLancamentoBanco> getTipoLancamentoBancoBO() {
		return this.tipoLancamentoBancoBO;
	}

	public Collection<SelectItem> getItens() {
		Collection<TipoLancamentoBanco> listaTodos = this.getTipoLancamentoBancoBO().buscaTodosAtivos();
		return this.converterParaSelectItem(listaTodos);
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getItensReceber() {
		Collection<TipoLancamentoBanco> listaTodos = getTipoLancamentoBancoBO().listaTipoLancamento(TipoDebCred.CREDITO);
		return converterParaSelectItem(listaTodos);
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getItensPagar() {
		Collection<TipoLancamentoBanco> listaTodos = getTipoLancamentoBancoBO().listaTipoLancamento(TipoDebCred.DEBITO);
		return converterParaSelectItem(listaTodos);
	}

	/**
	 * Items are added in the order the BO returns them. The cast to List below works only because
	 * retorno is always created here as an ArrayList.
	 */
	private Collection<SelectItem> converterParaSelectItem(Collection<TipoLancamentoBanco> listaTodos) {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (TipoLancamentoBanco pojo : listaTodos) {
			retorno.add(new SelectItem(pojo.getId().toString(), pojo.getDescricao()));
		}

		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

}
