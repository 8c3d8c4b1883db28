/*
 * Serves remote calls from a master-detail grid of note items, where the client sends the whole
 * item collection as a string that ClassUtil.stringParaObjeto turns back into ItemNota objects on
 * every call. The serial methods find one item by id in that collection, then read or replace its
 * typed serials. The total methods resolve the outgoing operation and the person, then hand the
 * items to ValorNFService.totaliza. No grid state is kept between calls, and the three
 * collaborators must be injected through the setters before any call.
 */
package com.ats.documentofiscal.view.dwr.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.documentofiscal.view.dwr.ItemNotaFiscalPedidoMestreDetalhe;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.OperacaoBO;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemNotaFiscalPedidoMestreDetalheImpl
	extends GenericAtsMestreDetalhe<ItemNota, ValidationService<ItemNota>>
	implements ItemNotaFiscalPedidoMestreDetalhe {

	private ValorNFService<ValorNF> valorNFService;
	private PessoaBO<Pessoa> pessoaBO;
	private OperacaoBO<OperacaoSaida> operacaoBO;

	/**
	 * Builds a new Transportador with fixed values and reads no input.
	 */
	@Override
	public Transportador cobaia() {
		Transportador transp = new Transportador();
		transp.setCodigoANTT("ANTT");
		transp.setQtdeVolumes(BigDecimalUtil.CEM);
		return transp;
	}

	/**
	 * The id must exist in the collection, because the lookup returns null when nothing matches
	 * and the result is dereferenced right away.
	 */
	@Override
	public InformacaoSeriais obtemSeriais(String colecaoItensSerializada, long itemNotaId) {
		ItemNota item = obtemItem(colecaoItensSerializada, itemNotaId);
		Item produto = item.getItem();
		InformacaoSeriais info = new InformacaoSeriais();
		info.setItemNotaId(itemNotaId);
		info.setCodigoProduto(produto.getCodigo());
		info.setSeriaisSerializados(obtemSeriaisSerializados(item));
		// intValue drops any fraction, so a quantity of 2.5 is reported as 2.
		info.setQuantidadeProduto(item.getQuantidade().intValue());
		
		// Counts the typed serials, giving 0 whenever NullUtil.isEmpty reports the list as empty.
		info.setQuantidadeSeriais(NullUtil.isEmpty(item.getSeriaisDigitados()) ? 0 : item.getSeriaisDigitados().size());
		
		return info;
	}

	@Override
	public String atualizaSeriais(String colecaoItensSerializada, long itemNotaId, String seriaisSerializados) {
		// The item is looked up inside this same collection, so the serials set on it below are
		// part of what is reserialized on return.
		Collection<ItemNota> itens = obtemColecaoItens(colecaoItensSerializada);
		ItemNota item = obtemItem(itens, itemNotaId);
		@SuppressWarnings("unchecked")
		Collection<Serial> seriais = (Collection<Serial>) ClassUtil.stringParaObjeto(seriaisSerializados);
		// A new list discards serials typed earlier, and a null serial collection leaves the item
		// with an empty list.
		item.setSeriaisDigitados(new ArrayList<ItemNotaSerial>());
		if (seriais != null) {
			for (Serial ser : seriais) {
				ItemNotaSerial serialItem = new ItemNotaSerial();
				serialItem.setSerial(ser.getSerial());
				serialItem.setItemNota(item);
				item.getSeriaisDigitados().add(serialItem);
			}
		}
		return ClassUtil.objetoParaString(itens);
	}

	@Override
	public ValorNF calculaTotal(String colecaoSerializada, ValorNF valoresOriginais, String operacao, String codigoPessoa) {
		OperacaoSaida objetoOperacao = getOperacaoBO().lookupPorChave(operacao);
		// Validates the operation lookup before the person is fetched or any totaling runs.
		new ValidationDSL().naoNulo("operação", objetoOperacao).valida();
		Pessoa pessoa = getPessoaBO().buscaPeloCodigo(codigoPessoa);
		Collection<ItemNota> itens = obtemColecaoItens(colecaoSerializada);
		TotalNFCalculado calculado = getValorNFService().totaliza(objetoOperacao, pessoa, valoresOriginais, itens);
		// Copies the computed totals into the caller's ValorNF, which is changed in place and
		// returned.
		getValorNFService().preencheComCalculado(valoresOriginais, calculado);
		return valoresOriginais;
	}

	/**
	 * Repeats calculaTotal's lookups and totaling but never calls preencheComCalculado. What
	 * reaches the client is the item collection, reserialized after totaliza has been given it.
	 */
	@Override
	public String preencheTotaisItens(String colecaoSerializada, ValorNF valoresOriginais, String operacao,
		String codigoPessoa) {
		OperacaoSaida objetoOperacao = getOperacaoBO().lookupPorChave(operacao);
		new ValidationDSL().naoNulo("operação", objetoOperacao).valida();
		Pessoa pessoa = getPessoaBO().buscaPeloCodigo(codigoPessoa);
		Collection<ItemNota> itens = obtemColecaoItens(colecaoSerializada);
		getValorNFService().totaliza(objetoOperacao, pessoa, valoresOriginais, itens);
		return obtemColecaoSerializada(itens);
	}

	private String obtemSeriaisSerializados(ItemNota item) {
		List<Serial> seriais = montaListaSeriais(item);
		return ClassUtil.objetoParaString(seriais);
	}

	/**
	 * Tags each serial with the item, its serial text and the SAIDA_NF movement code. Ids count up
	 * from -100000 in list order, so three serials get -100000, -99999 and -99998. A null list
	 * yields an empty result.
	 */
	private List<Serial> montaListaSeriais(ItemNota item) {
		List<Serial> seriais = new ArrayList<Serial>();
		if (item.getSeriaisDigitados() != null) {
			long id = -100000;
			for (ItemNotaSerial serieItem : item.getSeriaisDigitados()) {
				Serial ser = new Serial();
				ser.setId(id);
				ser.setItem(item.getItem());
				ser.setSerial(serieItem.getSerial());
				ser.setTipoMovEstoque(TipoMovEstoque.SAIDA_NF.getCodigo());
				seriais.add(ser);
				id++;
			}
		} else {
			return seriais;
		}
		return seriais;
	}


	private ItemNota obtemItem(String colecaoItensSerializada, long itemNotaId) {
		Collection<ItemNota> itens = obtemColecaoItens(colecaoItensSerializada);
		return obtemItem(itens, itemNotaId);
	}

	/**
	 * Linear scan returning the first item whose id equals itemNotaId, or null if none does.
	 */
	private ItemNota obtemItem(Collection<ItemNota> itens, long itemNotaId) {
		for (ItemNota item : itens) {
			if (item.getId() == itemNotaId) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The cast is unchecked, so the element types of the deserialized collection are not verified
	 * here.
	 */
	@SuppressWarnings("unchecked")
	private Collection<ItemNota> obtemColecaoItens(String colecaoItensSerializada) {
		return (Collection<ItemNota>) ClassUtil.stringParaObjeto(colecaoItensSerializada);
	}

	private String obtemColecaoSerializada(Collection<ItemNota> itens) {
		return ClassUtil.objetoParaString(itens);
	}

	/**
	 * Throws ConfigurationException when the service was not injected, and the two BO getters
	 * below apply the same rule.
	 */
	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null) {
			throw new ConfigurationException("Serviço de valor de NF não informado.");
		}
		return valorNFService;
	}

	public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
	}

	public OperacaoBO<OperacaoSaida> getOperacaoBO() {
		if (operacaoBO == null) {
			throw new ConfigurationException("BO de operação de saída de nota não informado.");
		}
		return operacaoBO;
	}

	public void setOperacaoBO(OperacaoBO<OperacaoSaida> operacaoBO) {
		this.operacaoBO = operacaoBO;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
}
