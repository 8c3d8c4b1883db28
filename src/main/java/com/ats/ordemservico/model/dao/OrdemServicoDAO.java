/*
 * Data access of the service orders: lookups by code, the open orders of a plate or of a customer,
 * the last price charged to a customer for an item, the orders offered to a stock requisition and
 * the specific products found by reference.
 */
package com.ats.ordemservico.model.dao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

public interface OrdemServicoDAO<Pojo extends OrdemServico> extends DAO<Pojo, Long> {

	Pojo buscaPeloCodigo(Integer codigo);

	List<Pojo> listaEmAbertoPorPlaca(String placa);

	List<Pojo> listaEmAbertoPorPessoa(Pessoa pessoa);

	PedidoItem buscaUltimoPrecoPraticado(Item item, RelacionamentoGrade grade, Pessoa pessoa, Pojo ordemServico);

	List<Pojo> listaParaControleExpedicao(Periodo periodo, Pessoa pessoa, Profissional mecanico, Vendedor vendedor,
			StatusOrdemSevico status);

	Produto buscaProdutoPorReferencia(String referencia);

	boolean existeOrdemServico();

	ImpostoProduto buscaPrimeiroImpostoPorClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal);

}
