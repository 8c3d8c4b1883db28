/*
 * Builds and shows the balance of a purchase order: one expandable row per item and grade from the
 * order BO, each listing as details the incoming notes that consumed it. exibeSaldoOC sets the
 * order, regenerates dados and then shows the popup, so the list is complete before display. The
 * sortable table helper and comutaTodosDetalhes work on the same dados list. expandeTodos decides
 * both the initial expansion of new rows and the direction of the next toggle. The order BO, grade
 * BO, table configuration facade and view name must be injected, because their getters throw
 * ConfigurationException when unset.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.documentofiscal.view.helper.PopupSaldoOrdemCompraHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupSaldoOrdemCompraHelperImpl extends AbstractPopupHelper implements PopupSaldoOrdemCompraHelper {

	private OrdemCompra ordemCompra;
	private String nomeview;
	private boolean expandeTodos;
	/**
	 * Rows shown by the popup; created lazily by getDados and cleared, not replaced, on each
	 * regeneration.
	 */
	private List<MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe>> dados;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private OrdemCompraBO<OrdemCompra> ordemCompraBO;
	private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private TabelaOrdenavelHelper<MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe>> tabelaOrdenavel;

	public void exibeSaldoOC(OrdemCompra ordemCompra) {
		this.setOrdemCompra(ordemCompra);
		gerarMestreDetalhes();
		exibir();
	}

	private void gerarMestreDetalhes() {
		// Clearing first keeps rows of a previously shown order from mixing with the new ones.
		this.getDados().clear();

		// Groups note lines by item-grade key so each master row can pick up its details in one
		// lookup instead of rescanning all note lines.
		Map<String, List<SaldoOrdemCompraDetalhe>> agrupado = new HashMap<String, List<SaldoOrdemCompraDetalhe>>();
		for (SaldoOrdemCompraNF saldoNF : NullUtil.listNotNull(this.getOrdemCompraBO().getSaldoOrdemCompraNF(this.getOrdemCompra()))) {
			String chave = gerarChaveItemGrade(saldoNF.getCodigoItem(), saldoNF.getCodigoGrade());
			if (!agrupado.containsKey(chave)) {
				agrupado.put(chave, new ArrayList<SaldoOrdemCompraDetalhe>());
			}
			SaldoOrdemCompraDetalhe detalhe = new SaldoOrdemCompraDetalhe();
			detalhe.setNumeroNF(saldoNF.getNumeroNF());
			detalhe.setIdNotaEntrada(saldoNF.getIdNotaEntrada());
			detalhe.setDataEntrada(saldoNF.getDataEntrada());
			// Quantity is converted to double for the detail; a null quantity would throw here.
			detalhe.setQuantidade(saldoNF.getQuantidade().doubleValue());
			agrupado.get(chave).add(detalhe);
		}

		List<SaldoOrdemCompraMestre> listaSaldo = this.getOrdemCompraBO().getSaldoOrdemCompra(this.getOrdemCompra());
		for (SaldoOrdemCompraMestre saldo : listaSaldo) {
			MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe> mestre = new MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe>();
			mestre.setExpandido(this.getExpandeTodos());
			mestre.setDetalhes(new ArrayList<SaldoOrdemCompraDetalhe>());
			mestre.setMestre(saldo);
			// This key must match the one built from the note lines: here the grade part is the
			// grade id as text, there it is the note line's grade code, so both must carry the
			// same value for details to attach.
			String chave = gerarChaveItemGrade(saldo.getItem().getCodigo(), saldo.getGrade().getId().toString());
			// This replaces the empty list set above with the grouped list when a note line
			// matched the key.
			if (agrupado.containsKey(chave)) {
				mestre.setDetalhes(agrupado.get(chave));
			}
			this.getDados().add(mestre);
		}

	}

	private String gerarChaveItemGrade(String codigoItem, String codigoGrade) {
		// Example: item "A10" and grade "7" give "A10-7"; a null item becomes the text null
		// through String.valueOf, and the grade goes through NullUtil.stringNotNull.
		return new StringBuilder(String.valueOf(codigoItem)).append("-").append(NullUtil.stringNotNull(codigoGrade)).toString();
	}

	public boolean getPossuiDados() {
		if (this.getDados().size() > 0) {
			return true;
		}
		return false;
	}

	public void comutaTodosDetalhes() {
		// Every row is set to the opposite of the current flag, then the flag flips; with
		// expandeTodos false all rows expand and the flag becomes true, and any row toggled on its
		// own is overwritten.
		for (MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe> md : this.getDados()) {
			if (this.getExpandeTodos()) {
				md.setExpandido(false);
			} else {
				md.setExpandido(true);
			}
		}
		this.setExpandeTodos(!this.getExpandeTodos());
	}

	public String getDescricaoGrade(SaldoOrdemCompraMestre saldo) {
		// Queries the grade BO on each call, so a table rendering this per row performs one lookup
		// per row.
		RelacionamentoGrade grade = this.getRelacionamentoGradeBO().busca(saldo.getGrade());
		return this.getRelacionamentoGradeBO().getDescricao(grade);
	}

	public TabelaOrdenavelHelper<MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe>> getTabelaOrdenavel() {
		if (this.tabelaOrdenavel == null) {
			// Created once and kept; it reads dados, the configuration facade and the view name
			// through this helper's getters on each use, so regenerated rows are seen without
			// rebuilding it.
			this.tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe>>() {

				@Override
				protected List<MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe>> getListaDados() {
					return PopupSaldoOrdemCompraHelperImpl.this.getDados();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return PopupSaldoOrdemCompraHelperImpl.this.getFachadaConfiguracao();
				}

				@Override
				protected String getNomeView() {
					return PopupSaldoOrdemCompraHelperImpl.this.getNomeview();
				}

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
				}

				@Override
				public int getDefaultMaximoLinhas() {
					// The sortable table's default page size is 14 rows.
					return 14;
				}

			};
		}
		return this.tabelaOrdenavel;
	}

	public boolean getExpandeTodos() {
		return this.expandeTodos;
	}

	public void setExpandeTodos(boolean expandeTodos) {
		this.expandeTodos = expandeTodos;
	}

	public List<MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe>> getDados() {
		if (this.dados == null) {
			this.dados = new ArrayList<MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe>>();
		}
		return this.dados;
	}

	public void setDados(List<MestreDetalhe<SaldoOrdemCompraMestre, SaldoOrdemCompraDetalhe>> dados) {
		this.dados = dados;
	}

	public OrdemCompra getOrdemCompra() {
		return this.ordemCompra;
	}

	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (this.fachadaConfiguracao == null) {
			throw new ConfigurationException("FachadaConfiguracao não foi configurado.");
		}
		return this.fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (this.ordemCompraBO == null) {
			throw new ConfigurationException("OrdemCompraBO não foi configurado.");
		}
		return this.ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (this.relacionamentoGradeBO == null) {
			throw new ConfigurationException("RelacionamentoGradeBO não foi configurado.");
		}
		return this.relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
		if (this.notaEntradaMercadoriaBO == null) {
			throw new ConfigurationException("NotaEntradaMercadoriaBO não foi configurada.");
		}
		return this.notaEntradaMercadoriaBO;
	}

	public void setNotaEntradaMercadoriaBO(NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO) {
		this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
	}

	public String getNomeview() {
		// The view name is handed to the sortable table helper through getNomeView, so it must be
		// set before that helper is used.
		if (this.nomeview == null) {
			throw new ConfigurationException("Nomeview não foi configurado.");
		}
		return this.nomeview;
	}

	@Override
	public void setNomeview(String nomeview) {
		this.nomeview = nomeview;
	}
}
