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

public interface PedidoCadastroFacade<Pojo extends Pedido> extends DoctoPedidoDevolucaoCadastroFacade<Pojo> {

	Pojo criaPedido();

	Pojo criaPreVenda();

	/**
	 * @return um DAV (documento auxiliar de venda) novo, com os dados do pedido informado
	 */
	Pojo criaDAV(Pojo pedido);

	void preparaParaAlteracao(Pedido pedido);

	/**
	 * Grava o pedido sem as validações e o processamento da alteração normal.
	 */
	void alteracaoDireta(Pojo pedido);

	/**
	 * Retira o pedido da sessão de persistência.
	 */
	void evict(Pojo pedido);

	void validaPermissaoAlteracao(Pedido pedido);

	/**
	 * Valida que o pedido pode ser impresso (a reimpressão exige a permissão do usuário).
	 */
	void validaPermissaoImpressao(Long idPedido);

	/**
	 * Registra que o pedido foi impresso.
	 */
	void registraImpressao(Long idPedido);

	/**
	 * Valida que o usuário tem um caixa aberto, quando a venda usa o controle de caixa.
	 */
	void validaUsoControleCaixa(Usuario usuario);

	void validaPedidoPodeEmitirNota(Pojo pedido, MensagensConfirmacao mensagens, Boolean reimpressao);

	void validaPedidoParaLiberacao(Pojo pedido);

	void recalculaTotais(Pojo pedido);

	/**
	 * Grava de novo a rentabilidade do pedido, desfeita por uma exclusão que falhou.
	 */
	void regravaRentabilidade(Pojo pedido);

	Date getDataEntregaCabecalho(Pojo pedido);

	void setDataEntregaCabecalho(Pojo pedido, Date dataEntrega);

	void selecionaTabelaPreco(PedidoItem pedidoItem, TabelaPreco tabelaPreco);

	/**
	 * @return o produto e a grade do código de barras informado, ou null
	 */
	ChaveValor<Item, RelacionamentoGrade> buscaCodigoBarras(String codigoBarras);

	/**
	 * @return a quantidade do produto e grade reservada no estoque local pelos outros itens do
	 *         pedido
	 */
	double utilizacaoEstoqueLocalOutrosItens(Item item, RelacionamentoGrade grade, PedidoItem esteItem, Collection<? extends PedidoItem> outrosItens);

	Map<ChaveProdutoGrade, Double> valoresReservasLocais(Pojo pedido);

	/**
	 * @return as notas do pedido fechadas ou que ainda podem ser editadas
	 */
	List<DocumentoSaida> notasFechadasOuEditaveis(Pojo pedido);

	/**
	 * @return os números das notas, separados por vírgula
	 */
	String descreveNumerosNotas(List<DocumentoSaida> notas);

	boolean isNotaEditavel(List<DocumentoSaida> notas);

	boolean possuiNotaNaoCancelada(Pojo pedido);

	Boolean getUtilizaNFE();

	Boolean getUtilizaNFSE();

	/**
	 * @return se o usuário logado tem acesso à rentabilidade da filial
	 */
	boolean possuiAcessoRentabilidadeFilial();

	/**
	 * @return a liberação do pedido com o motivo informado, ou null
	 */
	Liberacao buscaLiberacao(Pojo pedido, MotivoLiberacao motivo);

	void salvaLiberacao(Liberacao liberacao);

	void excluiLiberacao(Liberacao liberacao);

	/**
	 * Preenche o usuário e a data do cancelamento da liberação.
	 */
	void preencheDadosCancelamentoLiberacao(Liberacao liberacao);

	void salvaCancelamento(Liberacao liberacao);

}
