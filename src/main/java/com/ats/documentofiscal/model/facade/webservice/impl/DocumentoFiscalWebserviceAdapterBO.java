/*
 * Presents fiscal-document operations under the DocumentoFiscalBO contract while serving only a
 * small subset of them from other objects. Sintegra and SPED document lists and generated accounts
 * come from DocumentoFiscalWebserviceFacade, desanexa and deproxy go straight to a wrapped
 * DocumentoFiscalBO, and a PessoaBO resolves the filial of a SPED filter before it is forwarded.
 * existeChaveNFe answers false without any lookup, and every other operation throws, mostly
 * UnsupportedOperationException, so callers can rely only on those members. The three
 * collaborators are set through plain setters and checked by getters that throw
 * ConfigurationException when one was never set.
 */
package com.ats.documentofiscal.model.facade.webservice.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.facade.webservice.DocumentoFiscalWebserviceFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalImpostometro;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorMensalNotasFaturadas;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Pojo is only a type parameter here: facade results are cast to it without any runtime check, so
 * the element type is whatever the facade actually returns.
 */
public class DocumentoFiscalWebserviceAdapterBO<Pojo extends DocumentoFiscal> implements DocumentoFiscalBO<Pojo> {

	private static final long serialVersionUID = 3268228687489391640L;

	/**
	 * These fields carry no injection annotation; whoever builds the adapter must call the
	 * matching setter before any method that uses that collaborator runs.
	 */
	private DocumentoFiscalWebserviceFacade documentoFiscalWebserviceFacade;
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private PessoaBO<Pessoa> pessoaBO;
	@Override
	public Pojo limpa(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}	
	
	@Override
	public Pojo preencheDefaults(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean valida(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo busca(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaPeloId(Long id) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo recarrega(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean existe(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public Collection<Pojo> buscaTodos(int inicial, int maximo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> buscaPorExemplo(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void inclui(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void altera(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean exclui(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo lookupPorChave(String strChave) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public Collection<Pojo> lookupPorValor(String strValor) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public Collection<ChaveValor> listaChaveValor() {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public ChaveValor chaveValor(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public UltimaModificacao checaUltimaModificacao(UltimaModificacao ultimaModificacao) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void desanexa(Object pojo) {

		// Forwarded unchanged to the wrapped BO, not to the webservice facade; if
		// documentoFiscalBO was never set, the getter raises ConfigurationException first.
		getDocumentoFiscalBO().desanexa(pojo);
	}

	@Override
	public void inicializaPropriedade(Pojo pojo, String strPropriedade) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public void refreshColecao(Collection<Pojo> colecao) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaDocumento(String numero, String serie) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public <T> T deproxy(Object entity, Class<T> type) {
		// Also forwarded to the wrapped BO, with the type argument passed through, so the declared
		// result type is exactly type.
		return getDocumentoFiscalBO().deproxy(entity, type);
	}

	@Override
	public Collection<Pojo> buscaDocumentosSintegra(SintegraFilter sintegraFilter) {

		// Unchecked cast: generics are erased, so no element is checked here, and a wrong element
		// type only fails where the caller reads it as Pojo.
		return (Collection<Pojo>) getDocumentoFiscalWebserviceFacade().buscaDocumentosSintegra(sintegraFilter);
	}

	@Override
	public Collection<Documento> listaContasGeradas(Pojo nota) {
		// No cast is needed because the facade's result is already typed as Documento items; nota
		// is passed as given.
		return getDocumentoFiscalWebserviceFacade().listaContasGeradas(nota);
	}

	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {

		// The filter's filial is replaced by what pessoaBO.busca returns, cast to Filial, before
		// the filter is sent on. The caller's filtro is changed in place and keeps the looked-up
		// filial afterwards. If busca returns a Pessoa that is not a Filial, the cast throws
		// ClassCastException. A null filial skips the lookup, and a null filtro fails with
		// NullPointerException on getFilial.
		if (filtro.getFilial() != null) {
			filtro.setFilial((Filial) getPessoaBO().busca(filtro.getFilial()));
		}

		// modelos is forwarded as the same varargs array; when a caller passes no models it is an
		// empty array, not null.
		return (Collection<Pojo>) getDocumentoFiscalWebserviceFacade().listaDocumentosSped(filtro, modelos);
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");

	}

	@Override
	public void salvaNFe(Pojo pojo) {
		throw new UnsupportedOperationException("DocumentoFiscalWebserviceAdapterBO.salvaNFe(pojo) não implementado.");
	}

	@Override
	public void validaChaveNFe(String chave) {
		throw new UnsupportedOperationException(
				"DocumentoFiscalWebserviceAdapterBO.validaChaveNFe(chave) não implementado.");
	}

	@Override
	public boolean existeChaveNFe(String chave) {
		// Always false for any chave, null included, with no call to any collaborator, so a
		// duplicate-key check made through this adapter never reports a match.
		return false;
	}

	@Override
	public void validaEndereco(ValidationDSL validation, Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");

	}

	@Override
	public DocumentoFiscal buscaDocumentoFiscalChave(String strChave) {
		throw new UnsupportedOperationException("Não implementado.");

	}

	@Override
	public String numeroProtocoloCancelamento(Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Paginator<Long> listaEnviosPendentes() {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean isNotaServico(Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean isNotaServico(Collection<ItemNota> itens) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo,
															ModeloNotaFiscal... modelos) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public TotalImpostometro valorImpostometro(Pojo pojo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void validaImpostometro(Iterable<Pojo> notas) {
		throw new UnsupportedOperationException("Não implementado.");

	}

	@Override
	public String mensagemImpostometro(Pojo pojo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void verificaConfirmacoes(Collection<Pojo> doc, MensagensConfirmacao confirmacoes) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> listaNotas(Filial[] filial, Periodo p) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaDocumento(Filial filial, String chave, String serie, Pessoa emitente) {
		throw new ConfigurationException("BO de pessoa não informado.");
	}

	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> ids) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaDocumentoParaCancelar(String chave, String nds) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaDocumento(String cnpj, String numero, String serie) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public StatusInternoNFe statusDocumento(Long id) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void gravaCartaCorrecao(Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void validaImpressaoNota(Pojo doc) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public boolean permiteNotaConjugada(Filial filial) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean permiteNotaConjugada(Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> listaNotasAutorizadasCanceladas(Filial filial, Periodo p) {
		throw new UnsupportedOperationException("Não implementado.");
	}
	
	
	/**
	 * Checked on every call rather than once at startup, so a missing facade only shows when a
	 * delegating method runs.
	 */
	public DocumentoFiscalWebserviceFacade getDocumentoFiscalWebserviceFacade() {
		if(documentoFiscalWebserviceFacade == null){
			throw new ConfigurationException("Fachada de webservice não informada.");
		}
		return documentoFiscalWebserviceFacade;
	}

	/**
	 * The value is stored as given with no null check; a null set here is only reported later by
	 * the getter.
	 */
	public void setDocumentoFiscalWebserviceFacade(DocumentoFiscalWebserviceFacade webserviceFacade) {
		this.documentoFiscalWebserviceFacade = webserviceFacade;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if(documentoFiscalBO == null){
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	/**
	 * Needed only by listaDocumentosSped, and only when the filter carries a filial; every other
	 * supported call works without it.
	 */
	public PessoaBO<Pessoa> getPessoaBO() {
		if(pessoaBO == null){
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	/**
	 * The listing and counting queries by filial and period below throw like the rest; none of
	 * them falls back to the wrapped documentoFiscalBO, even when it is set.
	 */
	@Override
	public Collection<Pojo> listaNotas(Filial filial, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public List<ValorMensalNotasFaturadas> retornaValorFaturado(Filial filial, Periodo p) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Integer retornaQuantidadeNotasEmitidas(Filial filial, Periodo p) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Integer retornaQuantidadeNotasPendentes(Filial filial, Periodo p) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public int quantidadeRegistros() {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public DocumentoFiscal buscaDocumentoFiscalAutorizadoChave(String chave) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean isNotaMigrate(Pojo pojo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void executaFlush() {
		// executaFlush throws as well, so no caller can flush pending work through this adapter.
		throw new UnsupportedOperationException("Não implementado.");
	}

	/**
	 * Like the other throwing members it never reads its argument, so a null Nota still gets
	 * UnsupportedOperationException rather than NullPointerException.
	 */
	@Override
	public List<NotaFiscalEletronica> listaRevisoesNFe(Pojo Nota) {
		throw new UnsupportedOperationException("Não implementado.");
	}
}
