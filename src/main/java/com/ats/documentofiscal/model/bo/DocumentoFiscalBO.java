/*
 * Business rules shared by every kind of fiscal document: lookups by number, key and status, the
 * documents of the Sintegra and SPED files, the NF-e and NFS-e steps (saving the electronic data, the
 * correction letter, the cancellation protocol), the approximate tax message (impostometro) and the
 * validations before printing or issuing a note.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalImpostometro;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorMensalNotasFaturadas;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Pojo parameter fixes the document kind for every lookup. The transaction settings sit on the
 * interface methods, so they apply to calls made through the Spring proxy of the implementing
 * bean.
 */
public interface DocumentoFiscalBO<Pojo extends DocumentoFiscal> extends BO<Pojo> {

	/**
	 * The first lookup takes only the number and the series.
	 */
	@Transactional(readOnly = true)
	Pojo buscaDocumento(String numero, String serie);

	/**
	 * This overload adds a CNPJ to the number and series.
	 */
	@Transactional(readOnly = true)
	Pojo buscaDocumento(String cnpj, String numero, String serie);

	/**
	 * This overload takes the branch, the number, the series and the issuing Pessoa.
	 */
	@Transactional(readOnly = true)
	Pojo buscaDocumento(Filial filial, String numero, String serie, Pessoa emitente);

	/**
	 * The lookup for cancelling takes an access key and a number.
	 */
	@Transactional(readOnly = true)
	Pojo buscaDocumentoParaCancelar(String chave, String numero);

	/**
	 * The key lookups return the DocumentoFiscal base type, not Pojo, so the caller may have to
	 * check the concrete type.
	 */
	@Transactional(readOnly = true)
	DocumentoFiscal buscaDocumentoFiscalChave(String chave);

	/**
	 * This lookup takes an access key, like the one above it.
	 */
	@Transactional(readOnly = true)
	DocumentoFiscal buscaDocumentoFiscalAutorizadoChave(String chave);

	@Transactional(readOnly = true)
	Collection<Pojo> buscaDocumentosSintegra(SintegraFilter filtro);

	/**
	 * The models are varargs, so a caller may pass any number of ModeloNotaFiscal values,
	 * including none.
	 */
	@Transactional(readOnly = true)
	Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos);

	/**
	 * The SPED contributions list takes a single branch and a Periodo instead of an
	 * ArquivoEFDFilter.
	 */
	@Transactional(readOnly = true)
	Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelos);

	@Transactional(readOnly = true)
	Collection<Documento> listaContasGeradas(Pojo nota);

	@Transactional(readOnly = true)
	void inicializaParaExibicao(Pojo pojo);

	/**
	 * Under REQUIRED propagation, this joins a transaction the caller already has or starts a new
	 * one, and the transaction is read-write.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaNFe(Pojo pojo);

	/**
	 * The key validation declares no transaction, while the existence check below runs read-only.
	 */
	void validaChaveNFe(String chave);

	@Transactional(readOnly = true)
	boolean existeChaveNFe(String chave);

	/**
	 * The address check takes the caller's ValidationDSL, so its results go into that validation.
	 */
	void validaEndereco(ValidationDSL validation, Pojo doc);

	@Transactional(readOnly = true)
	String numeroProtocoloCancelamento(Pojo doc);

	@Transactional(readOnly = true)
	Paginator<Long> listaEnviosPendentes();

	/**
	 * One overload takes a whole document, and the next takes only a collection of items.
	 */
	boolean isNotaServico(Pojo doc);

	boolean isNotaServico(Collection<ItemNota> itens);

	boolean isNotaMigrate(Pojo pojo);

	/**
	 * The impostometro methods declare no transaction.
	 */
	TotalImpostometro valorImpostometro(Pojo pojo);

	void validaImpostometro(Iterable<Pojo> notas);

	String mensagemImpostometro(Pojo pojo);

	/**
	 * This takes the documents together with a MensagensConfirmacao and returns nothing.
	 */
	void verificaConfirmacoes(Collection<Pojo> docs, MensagensConfirmacao confirmacoes);

	/**
	 * One listaNotas overload takes a branch array and the next takes a single Filial, both with a
	 * period.
	 */
	@Transactional(readOnly = true)
	Collection<Pojo> listaNotas(Filial[] filiais, Periodo periodo);

	@Transactional(readOnly = true)
	Collection<Pojo> listaNotas(Filial filial, Periodo periodo);

	@Transactional(readOnly = true)
	Collection<Pojo> listaNotasAutorizadasCanceladas(Filial filial, Periodo periodo);

	@Transactional(readOnly = true)
	Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> ids);

	@Transactional(readOnly = true)
	StatusInternoNFe statusDocumento(Long id);

	/**
	 * Recording the correction letter is one of the two read-write transactions here, next to
	 * salvaNFe.
	 */
	@Transactional(readOnly = false)
	void gravaCartaCorrecao(Pojo doc);

	void validaImpressaoNota(Pojo doc);

	/**
	 * One overload decides by branch and the other by document.
	 */
	boolean permiteNotaConjugada(Filial filial);

	boolean permiteNotaConjugada(Pojo doc);

	@Transactional(readOnly = true)
	List<ValorMensalNotasFaturadas> retornaValorFaturado(Filial filial, Periodo periodo);

	@Transactional(readOnly = true)
	Integer retornaQuantidadeNotasEmitidas(Filial filial, Periodo periodo);

	@Transactional(readOnly = true)
	Integer retornaQuantidadeNotasPendentes(Filial filial, Periodo periodo);

	/**
	 * The flush declares no transaction of its own, so it runs within whatever transaction the
	 * caller holds.
	 */
	void executaFlush();

	@Transactional(readOnly = true)
	List<NotaFiscalEletronica> listaRevisoesNFe(Pojo nota);
}
