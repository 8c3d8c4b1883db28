/*
 * Form helper of the kinds of telephony price table. For the sale screen it lists the kinds of
 * table that serve an operation as "id@&=name" entries sorted by name, the format the screen's
 * other option lists use; a null operation gives an empty list.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.telefonia.model.bo.TipoTabelaPrecoTelefoniaBO;
import com.ats.telefonia.view.helper.TipoTabelaPrecoTelefoniaHelper;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Besides the form behaviour inherited from AbstractFormHelper, this class adds only the lookup of
 * price-table kinds for one operation.
 */
public class TipoTabelaPrecoTelefoniaHelperImpl<Bean extends DialogoBean, Pojo extends TipoTabelaPrecoTelefonia> extends AbstractFormHelper<Bean, Pojo>
		implements TipoTabelaPrecoTelefoniaHelper<Bean, Pojo> {

	private static final long serialVersionUID = 1L;

	/**
	 * Read through getTipoTabelaPrecoTelefoniaBO, which throws ConfigurationException while it is
	 * unset.
	 */
	private TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO;

	@Override
	public List<String> carregaTabelasPrecoTelefoniaOperacao(OperacaoTelefonia operacao) {
		// Every call returns a new list. A null operation returns it empty, without calling the
		// BO.
		List<String> retorno = new ArrayList<>();
		if (operacao == null) {
			return retorno;
		}
		List<TipoTabelaPrecoTelefonia> tabelas = new ArrayList<>();
		// Loads every price-table kind and keeps those whose operacoes collection contains the
		// operation. Matching relies on contains, so it depends on how OperacaoTelefonia defines
		// equals.
		for (TipoTabelaPrecoTelefonia tabela : NullUtil.collectionNotNull(getTipoTabelaPrecoTelefoniaBO().buscaTodos())) {
			if (NullUtil.collectionNotNull(tabela.getOperacoes()).contains(operacao)) {
				tabelas.add(tabela);
			}
		}
		// Sorts by name, ignoring case. For example, "Zeta" and "alfa" come out as "alfa", "Zeta",
		// while a plain compareTo would put "Zeta" first because 'Z' precedes 'a'.
		Collections.sort(tabelas, new Comparator<TipoTabelaPrecoTelefonia>() {
			@Override
			public int compare(TipoTabelaPrecoTelefonia t1, TipoTabelaPrecoTelefonia t2) {
				return NullUtil.stringNotNull(t1.getNome()).compareToIgnoreCase(NullUtil.stringNotNull(t2.getNome()));
			}
		});
		for (TipoTabelaPrecoTelefonia tabela : tabelas) {
			// Each entry is the id, the "@&=" separator and the trimmed name. For example, id 7
			// with name " Padrão " becomes "7@&=Padrão".
			retorno.add(tabela.getId() + "@&=" + NullUtil.stringNotNull(tabela.getNome()).trim());
		}
		return retorno;
	}

	public TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> getTipoTabelaPrecoTelefoniaBO() {
		if (tipoTabelaPrecoTelefoniaBO == null) {
			throw new ConfigurationException("BO de tipos de tabela de preço de telefonia não informado.");
		}
		return tipoTabelaPrecoTelefoniaBO;
	}

	public void setTipoTabelaPrecoTelefoniaBO(TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO) {
		this.tipoTabelaPrecoTelefoniaBO = tipoTabelaPrecoTelefoniaBO;
	}
}
