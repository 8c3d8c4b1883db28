package com.ats.ordemservico.view.helper;

import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.MestreDetalheHelper;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.pojo.PedidoItem;

/**
 * Interface que associa as interfaces:</br>
 * - {@link LimpavelHelper}</br>
 * - {@link MestreDetalheHelper}</br>
 * </br>
 * 
 * @param <Bean>
 * @param <Pojo>
 * @param <PojoTabela>
 */
public interface ItensOrdemServicoMestreDetalhe<Bean extends DialogoBean, Pojo extends OrdemServico, PojoTabela extends PedidoItem> 
	extends MestreDetalheHelper<Bean, Pojo, PojoTabela>, LimpavelHelper {
	
	/**
	 * Retorna o estoque do produto.
	 * 
	 * @return
	 */
	public abstract Double getEstoque();

	/**
	 * Grava a associacao de vendedor para a saida dos itens da OS.
	 * 
	 * @param vendedor
	 */
	public abstract void setVendedor(Vendedor vendedor);
	
	/**
	 * Grava a associacao de mecanico para a saida dos itens da OS.
	 * 
	 * @param mecanico
	 */
	public abstract void setMecanico(Profissional mecanico);

	/**
	 * Grava a associacao de tabela de preco para a saida dos itens da OS.
	 * 
	 * @param tabelaPreco
	 */
	public abstract void setTabelaPreco(TabelaPreco tabelaPreco);
	
	/**
	 * Monta o totalizador do cabecalho da OS para impressao.
	 */
	public abstract void calculaTotalizadoresCabecalhoOS();

	/**
	 * Processa o getter caso o modo tenha valor
	 */
	public abstract void processaParaExibicao();
	
	/**
	 * Processa o getter antes de gravar, ele(a) está tentando acessar um integer que está nulo.
	 */
	public abstract void processaParaGravacao();

	/**
	 * Retorna se os campos de desconto e acrescimo devem estar habilitados
	 * 
	 * @return
	 */
	public abstract boolean getDadosPrecoEnabled();
	
	/**
	 * Busca a preco na tabela de preco.
	 */
	public abstract void buscaPreco();

	/**
	 * Realiza a alteracao do preco para os itens do pedido de serviso.
	 */
	public abstract void alteraPrecoItens();

}
