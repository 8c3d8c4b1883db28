/*
 * Builds the data for the delivery-manifest (romaneio) report from a load-assembly master held by
 * the filter. The detail lines are grouped by client code, order code and delivery address. Each
 * group becomes one header that carries its product items. Each header is then wrapped as its own
 * report record, so each client/order/address combination forms a separate block of the report.
 * Address text needs both the injected EnderecoBO and the DecoratorFactory, and each getter throws
 * ConfigurationException if its collaborator was not set.
 */
package com.ats.entrega.model.service.impl;

import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.entregapojo.model.pojo.ReferenciaEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.DadosCabecalhoRelatorioRomaneioEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.DadosItemRelatorioRomaneioEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.DadosRelatorioRomaneioEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.relatorio.RelatorioMontagemCargaRomaneioFilter;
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

public class RelatorioMontagemCargaRomaneioServiceImpl<Filtro extends RelatorioMontagemCargaRomaneioFilter> implements SimplesRelatorioService<Filtro>
{

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private EnderecoBO<Endereco> enderecoBO;

	/**
	 * Grouping runs before the parameter map is built. The header parameters are the branch name
	 * prefixed with "Filial: ", the current date and time formatted by DateUtil, and the user's
	 * name. For that reason the filter's filial and usuario must be non-null.
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro)
	{
		List<DadosRelatorioRomaneioEntrega> listaDados = dadosImpressao(filtro);

		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(listaDados), new MapBuilder().put("empresa", new StringBuilder("Filial: ").append(filtro.getFilial().getNome()).toString()).put("data", DateUtil.dataHoraParaString(new Date())).put("usuario", filtro.getUsuario().getNome()).getMap());
	}

	/**
	 * nomeView is not consulted. One Relatorio is always returned, and its nomeModelo names the
	 * report template to fill.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView)
	{
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioMontagemCargaRomaneioEntrega");
		rel.setTitulo("RELATÓRIO ROMANEIO DE ENTREGA");
		colecao.add(rel);
		return colecao;
	}

	/**
	 * Null-tolerant, so a null filter leads dadosImpressao to return an empty list rather than
	 * fail here.
	 */
	private MontagemCargaMestre getMestre(RelatorioMontagemCargaRomaneioFilter filtro)
	{
		return filtro != null ? filtro.getMestre() : null;
	}

	private List<DadosRelatorioRomaneioEntrega> dadosImpressao(RelatorioMontagemCargaRomaneioFilter filtro)
	{
		MontagemCargaMestre mestre = getMestre(filtro);

		// The map is keyed by the triple (client code, order code, address id) and holds one
		// header per distinct triple.
		MultiKeyMap mapaPorClienteEndereco = new MultiKeyMap();

		if (mestre != null && !NullUtil.isEmpty(mestre.getDetalhes()))
		{
			for (MontagemCargaDetalhe detalhe : NullUtil.listNotNull(filtro.getMestre().getDetalhes()))
			{
				// The three key parts are normalised through NullUtil before lookup, so details
				// with missing values share the key built from those normalised values instead of
				// a null key.
				String codigoCliente = NullUtil.stringNotNull(detalhe.getCodCliente());
				Long codEndereco = NullUtil.longNotNull(detalhe.getEnderecoEntrega());
				Integer codPedido = NullUtil.integerNotNull(detalhe.getCodigoPedido());

				// Example: details (C1, 10, 5, product A), (C1, 10, 5, product B) and (C1, 10, 6,
				// product A) yield two headers. The first has items A and B, and the second has
				// only A.
				DadosCabecalhoRelatorioRomaneioEntrega dados = (DadosCabecalhoRelatorioRomaneioEntrega) mapaPorClienteEndereco.get(codigoCliente, codPedido, codEndereco);

				if (dados == null)
				{
					dados = new DadosCabecalhoRelatorioRomaneioEntrega();
					dados.setItens(new ArrayList<DadosItemRelatorioRomaneioEntrega>());
					dados.setCodEntrega(NullUtil.integerNotNull(mestre.getCodigoEntrega()));
					dados.setVendedorResponsavel(NullUtil.stringNotNull(detalhe.getVendedorResponsavel()));
					dados.setDataEntrega(mestre.getDataHoraSaida());
					dados.setMotorista(NullUtil.stringNotNull(mestre.getMotorista()));
					dados.setVeiculo(NullUtil.stringNotNull(mestre.getVeiculo()));
					dados.setCodigoPedido(codPedido);
					dados.setCodCliente(codigoCliente);
					dados.setCliente(NullUtil.stringNotNull(detalhe.getCliente()));
					dados.setRota(NullUtil.stringNotNull(detalhe.getRota()));
					// Each new header triggers an address lookup through EnderecoBO, so the lookup
					// happens once per distinct key rather than once per detail.
					dados.setEnderecoEntrega(getEnderecoEntrega(detalhe));
					dados.setTelefone(getTelefone(detalhe));
					dados.setReferencia(getReferencia(detalhe));
				}

				// Guards against a header whose item list is null before the item is appended.
				dados.setItens(NullUtil.listNotNull(dados.getItens()));
				dados.getItens().add(criaItem(detalhe));

				// Re-putting an existing header is harmless and stores newly created ones.
				mapaPorClienteEndereco.put(codigoCliente, codPedido, codEndereco, dados);
			}
		}

		List<DadosRelatorioRomaneioEntrega> listaDados = new ArrayList<DadosRelatorioRomaneioEntrega>(mapaPorClienteEndereco.size());

		// Iteration order follows the map's hashing, not the order of the details, so the report
		// blocks are not guaranteed to follow the input order.
		Collection<DadosCabecalhoRelatorioRomaneioEntrega> colecaoDadosRelatorio = NullUtil.collectionNotNull(mapaPorClienteEndereco.values());

		for (DadosCabecalhoRelatorioRomaneioEntrega item : colecaoDadosRelatorio)
		{
			// Items are sorted by their own natural ordering, which requires the item type to be
			// Comparable.
			Collections.sort(item.getItens());
			// Wrapping each header in a singleton list makes every header its own record in the
			// Jasper bean data source.
			listaDados.add(new DadosRelatorioRomaneioEntrega(Collections.singletonList(item)));
		}

		return listaDados;
	}

	/**
	 * Quantities and text are normalised through NullUtil. The separate quantidadeEntregaIsNull
	 * flag is copied unchanged, so the template can still tell a missing delivered quantity from
	 * the normalised value.
	 */
	private DadosItemRelatorioRomaneioEntrega criaItem(MontagemCargaDetalhe detalhe)
	{
		DadosItemRelatorioRomaneioEntrega item = new DadosItemRelatorioRomaneioEntrega();

		item.setCodProduto(NullUtil.stringNotNull(detalhe.getCodProduto()));
		item.setProduto(NullUtil.stringNotNull(detalhe.getProduto()));
		item.setQuantidade(NullUtil.integerNotNull(detalhe.getQuantidade()));
		item.setQuantidadeEntrega(NullUtil.integerNotNull(detalhe.getQuantidadeEntrega()));
		item.setQuantidadeEntregaIsNull(detalhe.getQuantidadeEntregaIsNull());

		return item;
	}

	/**
	 * Returns an empty string when the detail or its phone is null, otherwise the TelefoneUtil
	 * formatting.
	 */
	private String getTelefone(MontagemCargaDetalhe detalhe)
	{
		String telefone = "";

		if (isNotNull(detalhe) && isNotNull(detalhe.getTelefone()))
		{
			telefone = TelefoneUtil.toString(detalhe.getTelefone());
		}

		return telefone;
	}

	/**
	 * Loads the address by id and passes it through PersistentUtil.deproxy. It attaches the
	 * address to a throwaway Cliente so that the Pessoa decorator can render its text. An empty
	 * string results when there is no address id.
	 */
	private String getEnderecoEntrega(MontagemCargaDetalhe detalhe)
	{
		String endereco = "";

		if (isNotNull(detalhe) && isNotNull(detalhe.getEnderecoEntrega()))
		{
			Endereco end = getEnderecoBO().buscaPeloId(detalhe.getEnderecoEntrega());
			end = PersistentUtil.deproxy(end, Endereco.class);
			Cliente cl = new Cliente();
			cl.setEndereco(end);
			PessoaDecorator decoratorPessoa = decora(cl);
			endereco = NullUtil.stringNotNull(decoratorPessoa.getTextoEndereco());
		}

		return endereco;
	}

	/**
	 * Empty string when there is no reference, otherwise the reference's text.
	 */
	private String getReferencia(MontagemCargaDetalhe detalhe)
	{
		String referencia = "";

		if (isNotNull(detalhe) && isNotNull(detalhe.getReferencia()))
		{
			ReferenciaEntrega ref = detalhe.getReferencia();
			referencia = isNotNull(ref) ? ref.getReferencia() : "";
		}

		return referencia;
	}

	private boolean isNotNull(Object objeto)
	{
		if (objeto != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * The unchecked cast lets the caller's assignment choose W. If the factory returns another
	 * wrapper type, a ClassCastException surfaces at the assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t)
	{
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * Fails fast with ConfigurationException when the factory was never injected, instead of a
	 * NullPointerException later.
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
	 * Same fail-fast rule for the address BO, which is reached only when a detail has an address
	 * id.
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
