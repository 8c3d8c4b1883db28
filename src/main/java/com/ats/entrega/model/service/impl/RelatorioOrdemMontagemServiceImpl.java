/*
 * Builds the data for the assembly-order report from the load-assembly master held by the filter.
 * Detail lines are grouped into headers keyed by client code, order code and delivery address.
 * Each header is filled from the first detail of its group and collects one item per detail. Each
 * header is then emitted as its own report record. Phone, address and reference text are filled
 * through TelefoneUtil, the injected EnderecoBO and the DecoratorFactory. Each getter throws
 * ConfigurationException when its collaborator is unset.
 */
package com.ats.entrega.model.service.impl;

import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.entregapojo.model.pojo.auxiliar.DadosCabecalhoRelatorioOrdemMontagem;
import com.ats.entregapojo.model.pojo.auxiliar.DadosItemRelatorioOrdemMontagem;
import com.ats.entregapojo.model.pojo.auxiliar.DadosRelatorioOrdemMontagem;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.relatorio.RelatorioOrdemMontagemFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.collections.map.MultiKeyMap;

public class RelatorioOrdemMontagemServiceImpl<Filtro extends RelatorioOrdemMontagemFilter> implements SimplesRelatorioService<Filtro>
{

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private EnderecoBO<Endereco> enderecoBO;

	/**
	 * Groups the data first, then adds the branch name prefixed with "Filial: ", the current date
	 * and time, and the user's name as report parameters. The filial and usuario of the filter
	 * must therefore be present.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro)
	{
		List<DadosRelatorioOrdemMontagem> listaDados = dadosImpressao(filtro);

		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(listaDados), new MapBuilder().put("empresa", new StringBuilder("Filial: ").append(filtro.getFilial().getNome()).toString()).put("data", DateUtil.dataHoraParaString(new Date())).put("usuario", filtro.getUsuario().getNome()).getMap());
	}

	/**
	 * nomeView is ignored, and the single Relatorio names the template to fill.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView)
	{
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioOrdemMontagem");
		rel.setTitulo("ORDEM DE MONTAGEM");
		colecao.add(rel);
		return colecao;
	}

	/**
	 * Dereferences the filter directly, so it expects a non-null filter.
	 */
	private MontagemCargaMestre getMestre(RelatorioOrdemMontagemFilter filtro)
	{
		return filtro.getMestre();
	}

	private List<DadosRelatorioOrdemMontagem> dadosImpressao(RelatorioOrdemMontagemFilter filtro)
	{
		MontagemCargaMestre mestre = getMestre(filtro);

		// One header per distinct (client code, order code, address id) triple.
		MultiKeyMap mapaPorClienteEndereco = new MultiKeyMap();

		if (mestre != null && !NullUtil.isEmpty(mestre.getDetalhes()))
		{
			for (MontagemCargaDetalhe detalhe : mestre.getDetalhes())
			{
				// Only the key parts are normalised through NullUtil. The header fields set below
				// copy the detail's values as they are, so a null order code is stored as null on
				// the header but keyed by its normalised value.
				String codCliente = NullUtil.stringNotNull(detalhe.getCodCliente());
				Long codEndereco = NullUtil.longNotNull(detalhe.getEnderecoEntrega());
				Integer codPedido = NullUtil.integerNotNull(detalhe.getCodigoPedido());

				// Example: two details for client C1, order 7 and address 3 with products X and Y
				// produce one header with two items. A third detail for address 4 opens a second
				// header.
				DadosCabecalhoRelatorioOrdemMontagem dados = (DadosCabecalhoRelatorioOrdemMontagem) mapaPorClienteEndereco.get(codCliente, codPedido, codEndereco);

				if (dados == null)
				{
					dados = new DadosCabecalhoRelatorioOrdemMontagem();
					dados.setItens(new ArrayList<DadosItemRelatorioOrdemMontagem>());
					dados.setCodigoEntrega(mestre.getCodigoEntrega());
					dados.setDataEntrega(mestre.getDataHoraSaida());
					dados.setCliente(detalhe.getCliente());
					dados.setCodCliente(codCliente);
					dados.setCodigoPedido(detalhe.getCodigoPedido());
					dados.setVendedorResponsavel(detalhe.getVendedorResponsavel());

					// Runs only for new headers, so the address lookup happens once per key.
					preencheDadosEnderecoTelefone(detalhe, dados);
				}

				// Makes sure the item list exists before appending.
				dados.setItens(NullUtil.listNotNull(dados.getItens()));
				dados.getItens().add(criaItem(detalhe));

				// Re-putting is harmless for existing headers and needed for new ones.
				mapaPorClienteEndereco.put(codCliente, codPedido, codEndereco, dados);
			}
		}

		List<DadosRelatorioOrdemMontagem> listaDados = new ArrayList<DadosRelatorioOrdemMontagem>(mapaPorClienteEndereco.size());

		// Map iteration order is not the order of the details, so report blocks may appear in any
		// order.
		Collection<DadosCabecalhoRelatorioOrdemMontagem> colecaoDadosRelatorio = NullUtil.collectionNotNull(mapaPorClienteEndereco.values());

		for (DadosCabecalhoRelatorioOrdemMontagem item : colecaoDadosRelatorio)
		{
			// Items are sorted by their natural ordering, then each header becomes its own record
			// in the Jasper data source.
			Collections.sort(item.getItens());
			listaDados.add(new DadosRelatorioOrdemMontagem(Collections.singletonList(item)));
		}

		return listaDados;
	}

	/**
	 * Copies code, product name and quantity as they are, with no null normalisation.
	 */
	private DadosItemRelatorioOrdemMontagem criaItem(MontagemCargaDetalhe detalhe)
	{
		DadosItemRelatorioOrdemMontagem item = new DadosItemRelatorioOrdemMontagem();

		item.setCodProduto(detalhe.getCodProduto());
		item.setProduto(detalhe.getProduto());
		item.setQuantidade(detalhe.getQuantidade());

		return item;
	}

	/**
	 * The telephone is left unset when the detail has none. The address text and the reference are
	 * set only when there is an address id. The reference becomes an empty string when the detail
	 * has no reference, so a detail without an address leaves both fields untouched.
	 */
	private void preencheDadosEnderecoTelefone(MontagemCargaDetalhe detalhe, DadosCabecalhoRelatorioOrdemMontagem item)
	{
		if (detalhe.getTelefone() != null)
		{
			item.setTelefone(TelefoneUtil.toString(detalhe.getTelefone()));
		}

		if (detalhe.getEnderecoEntrega() != null)
		{
			// The loaded address is attached to a throwaway Cliente so the Pessoa decorator can
			// produce the formatted address text.
			Endereco end = getEnderecoBO().buscaPeloId(detalhe.getEnderecoEntrega());
			end = PersistentUtil.deproxy(end, Endereco.class);
			Cliente cl = new Cliente();
			cl.setEndereco(end);
			PessoaDecorator decoratorPessoa = decora(cl);
			item.setEnderecoEntrega(NullUtil.stringNotNull(decoratorPessoa.getTextoEndereco()));

			item.setReferencia(detalhe.getReferencia() != null ? detalhe.getReferencia().getReferencia() : "");
		}
	}

	/**
	 * The caller's assignment picks W through an unchecked cast. A wrong wrapper type fails with
	 * ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t)
	{
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * Throws ConfigurationException instead of letting a missing factory fail later.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory()
	{
		if (decoratorFactory == null)
		{
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory)
	{
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * Throws ConfigurationException when the address BO was not injected. It is reached only when
	 * a detail carries an address id.
	 */
	public EnderecoBO<Endereco> getEnderecoBO()
	{
		if (enderecoBO == null)
		{
			throw new ConfigurationException("BO de endereço não configurado");
		}
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO)
	{
		this.enderecoBO = enderecoBO;
	}

}
