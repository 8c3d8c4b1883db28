/*
 * Rules of the service orders: lookups by code, by plate and by customer, the open orders that block
 * a new one, the stock of the lines, the last price charged, the billing cancellation status and
 * the orders that a stock requisition can be made for.
 */
package com.ats.ordemservico.model.bo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OrdemServicoBO <Pojo extends OrdemServico> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloCodigo(Integer codigo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaOrdemServicoRetorno(Integer codigo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> osEmAberto(String placa);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> osEmAberto(Pessoa cliente);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean permiteAbrirOSComOsEmAberto(String placa);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean permiteAbrirOSComOsEmAberto(Pessoa cliente);

	Boolean obgInformarKmTanque();

	Boolean ativaParametroTipoOrdemServico();

	Boolean isValidaEstoqueItens();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<String> itensEstoqueEstoqueMenorQtde(PedidoItem[] itens);

	String preparaMsgItensEstoque(Collection<String> msgs);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	PedidoItem buscaUltimoPrecoPraticado(Item item, RelacionamentoGrade grade, Pessoa pessoa, Pojo ordemServico);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void primeiroImpostoPorClassificacaoFiscal(Produto produto);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Produto buscaProdutoEspecificoPorReferencia(String referencia);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaOrdemServicoControleExpedicao(Periodo periodo, Pessoa pessoa, Profissional mecanico, Vendedor vendedor,
			StatusOrdemSevico status);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraStatusCancelamentoOrdemServico(Pojo ordemServico, StatusCancelamentoOrdemServico status, Intervencao motivoRecusa);

	/**
	 * Lança ValidationException quando a ordem de serviço não pode mais ser alterada.
	 */
	void verificaOrdemServico(Pojo ordemServico);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean osUtrapassouLimiteCredito(Pojo ordemServico);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void reabrirOrdemServico(Pojo ordemServico);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void registraImpressao(Long idOrdemServico);

	/**
	 * Lança ValidationException quando os parâmetros da ordem de serviço não permitem abrir uma.
	 */
	void validaParametros();

	Boolean isSistemaVeiculo();

}
