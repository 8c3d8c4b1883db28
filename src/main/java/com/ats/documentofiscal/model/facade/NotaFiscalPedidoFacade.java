/*
 * Declares the operations that turn selected DoctoPedidoDevolucao orders into DocumentoSaida notes
 * and then manage them. The flow is to generate or fetch the notes, compute their taxes and
 * values, check confirmations, save them and then handle DANFE printing. Numbering of notes is
 * kept per series. The write operations and the read-only ones are separated by their transaction
 * attributes.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Gives every method a REQUIRED transaction. A method-level annotation replaces this one
 * completely. REQUIRED is also Spring's default, so those methods still join the caller's
 * transaction or start their own.
 */
@Transactional(propagation = Propagation.REQUIRED)
public interface NotaFiscalPedidoFacade<Pojo extends DocumentoSaida> {

	@Transactional(readOnly = true)
	DoctoPedidoDevolucao buscaPedido(final Long idPedido);

	@Transactional(readOnly = false)
	List<Pojo> geraNotas(final List<DoctoPedidoDevolucao> pedidosSelecionados);

	@Transactional(readOnly = false)
	void gravacaoInicial(@RestoreOnException final Collection<Pojo> notasEmissao);

	@Transactional(readOnly = true)
	void computaValoresCalculados(final Pojo notaAnalisada);

	@Transactional(readOnly = false)
	void marcaQueFoiImpressoDanfe(Long idDocumento);

	@Transactional(readOnly = true)
	void preencheImpostos(final Collection<Pojo> notasGeradas);

	@Transactional(readOnly = false)
	void validaImpressaoNota(Long idDocumento);

	/**
	 * No method-level annotation is present, so this runs under the type-level REQUIRED
	 * transaction, which is not read-only.
	 */
	void validaDadosContadorPreenchido(Filial filial);

	@Transactional(readOnly = true)
	boolean isNotaManual(final Pojo nota);

	@Transactional(readOnly = true)
	void verificaConfirmacoes(Collection<Pojo> notas, MensagensConfirmacao mensagensConfirmacao);
	
	/**
	 * The three Boolean flags are wrapper types, so callers may pass null as well as true or
	 * false.
	 */
	@Transactional(readOnly = false)
	List<Pojo> buscaCriaNotas(List<DoctoPedidoDevolucao> pedidosSelecionados, Boolean naoFiltrarPedidosModeloNota,
			Boolean metodoNota, Boolean validarCamposTributaveis);

	/**
	 * Like validaDadosContadorPreenchido, this inherits the type-level non-read-only transaction.
	 */
	void validaOperacaoNota(OperacaoSaida operacaoSaida);

	@Transactional(readOnly = true)
	void atualizaCstCfopItensNota(List<Pojo> notas);

	@Transactional(readOnly = true)
	void zeraCstPisCofinsNFTransferencia(List<Pojo> notas);

	@Transactional(readOnly = false)
	void salvaNotas(@RestoreOnException Collection<Pojo> notas);

	@Transactional(readOnly = true)
	DocumentoSaida buscaNota(Pojo nota);

	@Transactional(readOnly = true)
	boolean permiteNotaConjugada(Filial filial);

	@Transactional(readOnly = true)
	boolean isFilialTelefonia();

	@Transactional(readOnly = false)
	void excluiDocumento(DocumentoSaida nota);
	
	@Transactional(readOnly = false)
	void alteraDocumento(DocumentoSaida nota);

	/**
	 * This is a read-only lookup of the next number for a series. Changing that number goes
	 * through alteraProximoNumeroNota in a write transaction.
	 */
	@Transactional(readOnly = true)
	String buscaProximoNumeroNota(String serie);

	@Transactional(readOnly = false)
	void alteraProximoNumeroNota(String numero, String serie);

	@Transactional(readOnly = false)
	void gravaInformacaoRotina(List<DocumentoSaida> notas, String nomeUsuario);

}
