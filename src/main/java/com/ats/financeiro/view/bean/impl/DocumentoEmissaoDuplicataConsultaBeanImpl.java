/*
 * Backs the document search for duplicate issuing. executaConsulta marks the search as run and
 * calls consultaDocumentos, which asks the facade for rows and keeps the Documento in the first
 * column. It drops documents whose emission and due dates match and documents with
 * card-administrator payees, then resets the selection. The selection lives in three fields read
 * by the dialog bean: idDocumentos (quoted id list from the view), idDocs (ids captured by
 * informaTodos) and selecionaTodos, which picks the one getDocumentosMarcados uses. getFiltro
 * forces the logged-in branch and the allowed situations onto the filter on every read.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.facade.DocumentoEmissaoDuplicataConsultaFacade;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.financeiro.view.bean.DocumentoEmissaoDuplicataConsultaBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.bean.impl.GenericConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

import java.util.ArrayList;
import java.util.Collection;

public class DocumentoEmissaoDuplicataConsultaBeanImpl<Filtro extends DocumentoEmissaoDuplicataFilter, Campo extends ModeloCampo>
		extends GenericConsultaBean<Filtro, Campo, SearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo>>
		implements DocumentoEmissaoDuplicataConsultaBean<Filtro, Campo> {

	private static final long serialVersionUID = 1388826246994346141L;

	private DocumentoEmissaoDuplicataConsultaFacade<Filtro, Campo> documentoEmissaoDuplicataConsultaFacade;

	/**
	 * Result of the last search; getDocumentos replaces null with an empty list, and informaTodos
	 * reads it to fill idDocs.
	 */
	private Collection<Documento> documentos;

	/**
	 * Single document that adicionaDocumento appends to documentos; null is ignored.
	 */
	private Documento documentoAux;
	
	/**
	 * Marked ids as sent by the view, in the form ["12","34"]; after each search and in limpar it
	 * is reset to "[]".
	 */
	private String idDocumentos;
	
	/**
	 * Ids of every listed document, filled by informaTodos and used only while selecionaTodos is
	 * true.
	 */
	private Long[] idDocs;
	
	/**
	 * One-shot flag: set by informaTodos, cleared by getDocumentosMarcados once honored, after
	 * each search and by limpar.
	 */
	private boolean selecionaTodos;
	
	/**
	 * Must be injected before getFachadaConfiguracao is called, which throws
	 * ConfigurationException otherwise.
	 */
	private ConfiguracaoTabelaFacade fachadaConfiguracao;

    @Override
	public String executaConsulta() {
		try {
			super.setConsultou(true);
			this.consultaDocumentos();
			return super.executaConsulta();
		} catch (final Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Copies the logged-in user's branch from the access service into the filter; called from
	 * getFiltro and limpar.
	 */
	private void setFiltroFilialLogada() {
		final AcessoService<Permissao> service =(AcessoService<Permissao>) getAcessoService();
		((DocumentoEmissaoDuplicataFilter) super.getFiltro()).setFilial(service.getFilial());
	}

	/**
	 * Limits the search to open, partly settled and protested documents; since getFiltro reapplies
	 * this on every read, any other situations set on the filter are overwritten.
	 */
	private void setSituacoesDocumentos() {
		final TipoSituacaoDocumento[] tipos = new TipoSituacaoDocumento[] {TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO};
		((DocumentoEmissaoDuplicataFilter) super.getFiltro()).setSituacoes(tipos);
	}

	public void adicionaDocumento() {
		if(this.documentoAux != null) {
			this.documentos.add(this.documentoAux);
		}
	}

	/**
	 * Without select-all, parses idDocumentos and loads those documents, or returns a new empty
	 * list when it is empty. With select-all, it clears the flag first and loads idDocs, so the
	 * next call goes back to the marked ids.
	 */
	@Override
	public Collection<Documento> getDocumentosMarcados() {
		if(!this.isSelecionaTodos()) {
			Long[] ids;
			
			if(!"".equals(NullUtil.stringNotNull(this.getIdDocumentos()))){
				ids = geraArrayIdDocumentos();
				return this.getDocumentoEmissaoDuplicataConsultaFacade().buscaDocumentos(ids);
			} else {
				return new ArrayList<Documento>();
			}

		} else {
			this.setSelecionaTodos(false);
			return this.getDocumentoEmissaoDuplicataConsultaFacade().buscaDocumentos(this.getIdDocs());
		}
	}

	/**
	 * Resets the filter to the logged-in branch and to emission and due periods from
	 * PeriodoUtil.mes(). It clears every other criterion and flag, empties the results and
	 * discards both kinds of selection.
	 */
	public void limpar() {
		this.setFiltroFilialLogada();
		this.getFiltro().setPeriodoEmissao(PeriodoUtil.mes());
		this.getFiltro().setPeriodoVencimento(PeriodoUtil.mes());
		this.getFiltro().setPessoa(null);
		this.getFiltro().setTipoDocumento(null);
		this.getFiltro().setCarteira(null);
        this.getFiltro().setDocumento(null);
        this.getFiltro().setOrdenacao(null);
		this.getFiltro().setEmitirDuplicataAgrupada(false);
        this.getFiltro().setDocumentosAVista(false);
		// getDocumentos is used so a null list is created rather than dereferenced.
		this.getDocumentos().clear();
		this.setIdDocumentos("[]");
		this.setIdDocs(null);
		this.setSelecionaTodos(false);
	}

	/**
	 * Does nothing when the list is null or empty, so the flag stays false and
	 * getDocumentosMarcados falls back to idDocumentos. Otherwise it captures every listed id in
	 * list order, e.g. documents 7 and 9 give idDocs {7, 9}.
	 */
	@Override
	public void informaTodos() {
		if(this.getDocumentos() == null || this.getDocumentos().isEmpty()) {
			return;
		}

		this.setSelecionaTodos(true);

		Long[] ids = new Long[this.getDocumentos().size()];
		int cont = 0;

		for(final Documento documento : this.getDocumentos()) {
			ids[cont] = documento.getId();
			cont++;
		}

		this.setIdDocs(ids);
	}

	/**
	 * Before any search the list simply becomes empty; afterwards it is rebuilt from the facade
	 * query on the current filter.
	 */
	private void consultaDocumentos() {
		if (!NullUtil.booleanNotNull(super.getConsultou())) {
			this.documentos = new ArrayList<Documento>();
		} else {
			final ResultFilter<Campo> brutos = this.getDocumentoEmissaoDuplicataConsultaFacade().executaConsulta(this.getFiltro(), null, true);
			final ArrayList<Documento> dados = new ArrayList<>();
			boolean aVista = false;
			for (final Object[] objs : brutos.getDados()) {
				// Each row carries the Documento in its first column.
				final Documento doc = (Documento) objs[0];
				Pessoa pes = new Pessoa();

				// Não puxa documentos à vista se não tiver check de filtro
				if (doc.getDataEmissao().equals(doc.getDataVencimento()) && !this.getFiltro().getDocumentosAVista()) {
					// Only remembers that something was skipped, so a single alert is shown after
					// the loop instead of one per document.
					aVista = true;
					continue;
				}

				// A lazy proxy payee is unwrapped first so the instanceof check sees the real
				// class; a proxy whose unwrapped id is null is dropped as well.
				if (PersistentUtil.isProxy(doc.getPessoa())) {
					pes = PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);
					if ((pes.getId() != null) && !(pes instanceof AdmCartaoFinanceira)) {
						dados.add(doc);
					}
				} else {
					// A null payee passes this check, so its document is kept.
					if (!(doc.getPessoa() instanceof AdmCartaoFinanceira)) {
						dados.add(doc);
					}
				}
			}

			if (aVista) {
				final ListaMensagens msg = new ListaMensagens();
				msg.adicionarAlerta("A consulta possui Documento(s) à vista! Para exibi-los redefina sua busca marcando a opção 'Incluir documentos à vista?'");
				ValidationUtil.trataMensagens(msg);
			}

			this.documentos = dados;

			// A new result list invalidates earlier marks, so both id holders and the select-all
			// flag are reset.
			this.idDocumentos="[]";
			this.idDocs = null;
			this.setSelecionaTodos(false);
		}
	}
	
	/**
	 * With grouped issuing the due-date period is cleared; otherwise it goes back to
	 * PeriodoUtil.mes().
	 */
	public void setPeriodoNulo(){
		if(NullUtil.booleanNotNull(this.getFiltro().getEmitirDuplicataAgrupada())){
			getFiltro().setPeriodoVencimento(null);
		} else {
			getFiltro().setPeriodoVencimento(PeriodoUtil.mes());
		}
	}

	/**
	 * Método responsável por receber a String idDocumentos
	 * e transformá-la em um array de Long, facilitando, assim, o tratamento da String.
	 */
	private Long[] geraArrayIdDocumentos(){
		String stringAux = "0";
		
		// Strips the leading [" and trailing "] and splits on ",": ["12","34"] gives 12","34 and
		// then {12, 34}. Values shorter than five characters, such as "[]", yield {0}. A
		// non-numeric piece makes parseLong throw NumberFormatException.
		if(this.getIdDocumentos().length() >= 5){
			stringAux = this.getIdDocumentos().substring(2, this.getIdDocumentos().length()-2);
		}
		
		String[] idDocString = stringAux.split("\",\"");
		Long[] idDocumentos = new Long[idDocString.length];
		
		for(int i=0; i<idDocString.length; i++){
			idDocumentos[i] = Long.parseLong(idDocString[i]);
		}
		
		return idDocumentos;
	}


	/**
	 * Reapplies the branch and situation restrictions on every read, so callers always see them
	 * even after limpar or edits from the view.
	 */
	@Override
	public Filtro getFiltro() {
		this.setFiltroFilialLogada();
		this.setSituacoesDocumentos();

		return super.getFiltro();
	}

	public DocumentoEmissaoDuplicataConsultaFacade<Filtro, Campo> getDocumentoEmissaoDuplicataConsultaFacade() {
		return this.documentoEmissaoDuplicataConsultaFacade;
	}

	public void setDocumentoEmissaoDuplicataConsultaFacade(
			DocumentoEmissaoDuplicataConsultaFacade<Filtro, Campo> documentoEmissaoDuplicataConsultaFacade) {
		this.documentoEmissaoDuplicataConsultaFacade = documentoEmissaoDuplicataConsultaFacade;
	}

	/**
	 * Lazily creates the list so the view, limpar and informaTodos never get null.
	 */
	public Collection<Documento> getDocumentos() {
		if(this.documentos == null) {
			this.documentos = new ArrayList<>();
		}

		return this.documentos;
	}

	public void setDocumentos(final Collection<Documento> documentos) {
		this.documentos = documentos;
	}

	public Documento getDocumentoAux() {
		return this.documentoAux;
	}

	public void setDocumentoAux(final Documento documentoAux) {
		this.documentoAux = documentoAux;
	}

	public String getIdDocumentos() {
		return this.idDocumentos;
	}

	public void setIdDocumentos(final String idDocumentos) {
		this.idDocumentos = idDocumentos;
	}

	public boolean isSelecionaTodos() {
		return this.selecionaTodos;
	}

	public void setSelecionaTodos(final boolean selecionaTodos) {
		this.selecionaTodos = selecionaTodos;
	}

	public Long[] getIdDocs() {
		return this.idDocs;
	}

	public void setIdDocs(final Long[] idDocs) {
		this.idDocs = idDocs;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (this.fachadaConfiguracao == null) {
			throw new ConfigurationException("Facade da tabela não configurada.");
		}

		return this.fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(final ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}
}
