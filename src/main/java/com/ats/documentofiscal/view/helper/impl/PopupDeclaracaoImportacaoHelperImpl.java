/*
 * Abstract popup helper that shows the items of the import declaration attached to an entry
 * document in a sortable table, and hands the row the user picks to a subclass. getTabelaHelper
 * builds, on first use, an anonymous table helper whose data comes from getAdicoes. getAdicoes
 * loads the items, orders them by number and caches them in a RequestReference. setNota must be
 * called first, because getNota throws ValidationException when the note is missing. Subclasses
 * supply alteraPojoSelecionado and getFachadaConfiguracao.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.view.helper.PopupDeclaracaoImportacaoHelper;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PopupDeclaracaoImportacaoHelperImpl<PojoTabela extends ItemDeclaracaoImportacao> extends AbstractPopupHelper implements PopupDeclaracaoImportacaoHelper {

	private DocumentoEntrada nota;
	private PojoTabela pojoSelecionado;
	/**
	 * Cached sorted items; rebuilt when the reference or the value it holds is null.
	 */
	private RequestReference<List<PojoTabela>> adicoes;
	private TabelaOrdenavelHelper<PojoTabela> tabelaHelper;

	public TabelaOrdenavelHelper<PojoTabela> getTabelaHelper() {
		// Created once per helper instance; later calls return the same table helper.
		if (tabelaHelper == null) {
			tabelaHelper = new AbstractTabelaOrdenavelHelper<PojoTabela>() {

				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					
				}

				protected List<PojoTabela> getListaDados() {
					return getAdicoes();
				}

				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return PopupDeclaracaoImportacaoHelperImpl.this.getFachadaConfiguracao();
				}

				protected String getNomeView() {
					return "popupDeclaracaoImportacao";
				}

				public int getQuantidadeColunasFixas() {
					return 0;
				}
			};
		}
		return tabelaHelper;
	}

	/**
	 * Only DocumentoProprioEntrada notes carry a declaration, and any other note type raises a
	 * ValidationException. A missing declaration is replaced by a new, empty one, so the table
	 * simply shows no rows.
	 */
	private List<PojoTabela> getAdicoes() {
		if (adicoes == null || adicoes.get() == null) {
			if (!(getNota() instanceof DocumentoProprioEntrada)) {
				throw new ValidationException("Nota não é uma nota de importação");
			}
			DeclaracaoImportacao di = ((DocumentoProprioEntrada) getNota()).getDeclaracaoImportacao();

			if (di == null) {
				di = new DeclaracaoImportacao();
			}

			List<PojoTabela> list = NullUtil.listNotNull(di.getItens());
			Collections.sort(list, new Comparator<PojoTabela>() {
				@Override
				public int compare(PojoTabela p1, PojoTabela p2) {
					// Sorts numerically, so "9" comes before "10", which plain string order would
					// reverse. An empty numero counts as 0, and a non-numeric numero makes
					// Integer.parseInt throw NumberFormatException.
					Integer i1 = NullUtil.isEmpty(p1.getNumero()) ? 0 : Integer.parseInt(p1.getNumero());
					Integer i2 = NullUtil.isEmpty(p2.getNumero()) ? 0 : Integer.parseInt(p2.getNumero());
					return i1.compareTo(i2);
				}
			});

			adicoes = new RequestReference<>(list);
		}
		return adicoes.get();
	}

	/**
	 * Hides the popup first, then returns whatever outcome the subclass gives for the selected
	 * row, which may be null.
	 */
	public String selecionaPojo() {
		ocultar();
		return alteraPojoSelecionado(getPojoSelecionado());
	}

	private DocumentoEntrada getNota() {
		if (nota == null) {
			throw new ValidationException("Não foi possível identificar a nota selecionado.");
		}

		return nota;
	}

	@Override
	public void setNota(DocumentoEntrada documentoEntrada) {
		this.nota = documentoEntrada;
	}

	public PojoTabela getPojoSelecionado() {
		return pojoSelecionado;
	}

	public void setPojoSelecionado(PojoTabela pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	public abstract String alteraPojoSelecionado(PojoTabela pojo);

	public abstract ConfiguracaoTabelaFacade getFachadaConfiguracao();
}
