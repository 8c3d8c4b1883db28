/*
 * What the sales order screens call.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PedidoCadastroFacade<Pojo extends Pedido> extends DoctoPedidoDevolucaoCadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo criaPedido();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo criaPreVenda();

	/**
	 * @return um DAV (documento auxiliar de venda) novo, com os dados do pedido informado
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo criaDAV(Pojo pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void preparaParaAlteracao(Pedido pedido);

	/**
	 * Grava o pedido sem as validações e o processamento da alteração normal.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteracaoDireta(Pojo pedido);

	/**
	 * Retira o pedido da sessão de persistência.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void evict(Pojo pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaPermissaoAlteracao(Pedido pedido);

	/**
	 * Valida que o pedido pode ser impresso (a reimpressão exige a permissão do usuário).
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaPermissaoImpressao(Long idPedido);

	/**
	 * Registra que o pedido foi impresso.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void registraImpressao(Long idPedido);

	/**
	 * Valida que o usuário tem um caixa aberto, quando a venda usa o controle de caixa.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaUsoControleCaixa(Usuario usuario);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaPedidoPodeEmitirNota(Pojo pedido, MensagensConfirmacao mensagens, Boolean reimpressao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaPedidoParaLiberacao(Pojo pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void recalculaTotais(Pojo pedido);

	/**
	 * Grava de novo a rentabilidade do pedido, desfeita por uma exclusão que falhou.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void regravaRentabilidade(Pojo pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Date getDataEntregaCabecalho(Pojo pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void setDataEntregaCabecalho(Pojo pedido, Date dataEntrega);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void selecionaTabelaPreco(PedidoItem pedidoItem, TabelaPreco tabelaPreco);

	/**
	 * @return o produto e a grade do código de barras informado, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ChaveValor<Item, RelacionamentoGrade> buscaCodigoBarras(String codigoBarras);

	/**
	 * @return a quantidade do produto e grade reservada no estoque local pelos outros itens do
	 *         pedido
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	double utilizacaoEstoqueLocalOutrosItens(Item item, RelacionamentoGrade grade, PedidoItem esteItem, Collection<? extends PedidoItem> outrosItens);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Map<ChaveProdutoGrade, Double> valoresReservasLocais(Pojo pedido);

	/**
	 * @return as notas do pedido fechadas ou que ainda podem ser editadas
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<DocumentoSaida> notasFechadasOuEditaveis(Pojo pedido);

	/**
	 * @return os números das notas, separados por vírgula
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String descreveNumerosNotas(List<DocumentoSaida> notas);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean isNotaEditavel(List<DocumentoSaida> notas);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean possuiNotaNaoCancelada(Pojo pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean getUtilizaNFE();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean getUtilizaNFSE();

	/**
	 * @return se o usuário logado tem acesso à rentabilidade da filial
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean possuiAcessoRentabilidadeFilial();

	/**
	 * @return a liberação do pedido com o motivo informado, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Liberacao buscaLiberacao(Pojo pedido, MotivoLiberacao motivo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaLiberacao(Liberacao liberacao);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void excluiLiberacao(Liberacao liberacao);

	/**
	 * Preenche o usuário e a data do cancelamento da liberação.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void preencheDadosCancelamentoLiberacao(Liberacao liberacao);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaCancelamento(Liberacao liberacao);

}
