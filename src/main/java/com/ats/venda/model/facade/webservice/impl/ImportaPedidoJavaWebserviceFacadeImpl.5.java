/*
 * Turns a sales order into the transfer object used to import it into a fiscal printer (ECF), and
 * stores Sintegra content sent as text. For an order, carregaDadosPedido or carregaDadosPedido_v2
 * builds the header and customer first, then, if items are wanted, the sorted item list, items
 * removed by hand and, through preencheDadosPedido, the payment and adjustment blocks. The header
 * step validates the order and throws ValidationException when it has no product or service items,
 * so nothing else is filled for such an order. retornaDadosSintegra parses the text, normalises
 * product codes and writes the records for one month and printer serial.
 */
package com.ats.venda.model.facade.webservice.impl;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoMensalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCabecalhoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.ats.venda.util.PedidoUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.newrelic.api.agent.Trace;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jws.WebService;

/**
 * Web service endpoint exposed through ImportaPedidoJavaWebserviceFacade; Pojo is the concrete
 * order transfer type, but the builders always create a plain DadosPedidoJavaImportacaoECF and
 * cast it to Pojo.
 */
@WebService(
		targetNamespace = "http://www.sistema-vendas.example",
		endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade")
public class ImportaPedidoJavaWebserviceFacadeImpl<
		Pojo extends DadosPedidoJavaImportacaoECF>
		implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	/**
	 * Supplies the additional seller of an order in carregaDadosCabecalho; it is used there
	 * without a null check, so it must be set before any order is loaded.
	 */
	private MontaCupomFiscalImportacaoService montaCupomService;

	/**
	 * Product codes of exactly this length get two leading zeros in retornaDadosSintegra, so
	 * "123456" becomes "00123456"; shorter or longer codes are left unchanged.
	 */
	private final Integer MAX_REGISTRO_SINTEGRA_60D = 6;

	/**
	 * Parses the Sintegra text, pads short product codes in item, daily summary and monthly
	 * summary records, then hands all records to the month store with the given period and printer
	 * serial.
	 */
	@Override
	@Trace
	public void retornaDadosSintegra(String dadosSintegra, String anoMes, String numSerieImp)   throws ValidationException {
		StringReader arq;
		try {
			// A null dadosSintegra makes the StringReader constructor throw, which is reported
			// here as a ValidationException.
			arq = new StringReader(dadosSintegra);
		} catch (Exception e) {
			throw new ValidationException("Erro ao criar o arquivo temporário.", e);
		}
		
		ConteudoSintegra conteudo;
		try {
			// Any parser failure is rethrown as a ValidationException, so nothing is padded or
			// stored when the text cannot be read.
			conteudo = getParserService().parse(arq);
		} catch (Exception e) {
			throw new ValidationException("Erro ao ler o arquivo temporário.", e);
		}

		// Pad six-digit product codes with two leading zeros
		for(RegistroSintegra registro : conteudo.getRegistros()) {
			// Every record of these three types must carry a non-null product code, since its
			// length is read before any check.
			if(registro instanceof CupomFiscalItemSintegra && ((CupomFiscalItemSintegra) registro).getCodigoProduto().length() == MAX_REGISTRO_SINTEGRA_60D) {
				((CupomFiscalItemSintegra) registro).setCodigoProduto("00" + ((CupomFiscalItemSintegra) registro).getCodigoProduto());
			}												 
			
			if(registro instanceof CupomFiscalResumoDiarioSintegra && ((CupomFiscalResumoDiarioSintegra) registro).getCodigoProduto().length() == MAX_REGISTRO_SINTEGRA_60D) {
				((CupomFiscalResumoDiarioSintegra) registro).setCodigoProduto("00" + ((CupomFiscalResumoDiarioSintegra) registro).getCodigoProduto());
			}	
			
			if(registro instanceof CupomFiscalResumoMensalSintegra && ((CupomFiscalResumoMensalSintegra) registro).getCodigoProduto().length() == MAX_REGISTRO_SINTEGRA_60D) {
				((CupomFiscalResumoMensalSintegra) registro).setCodigoProduto("00" + ((CupomFiscalResumoMensalSintegra) registro).getCodigoProduto());
			}	
			
		}
		
		// The anoMes string is passed through AnoMes unchanged, and the grava call receives the
		// same record list that was just padded in place.
		AnoMes data = new AnoMes();
		data.setAnoMes(anoMes);
		getSintegraMesBO().grava(data, numSerieImp, conteudo.getRegistros());
	}

	@Trace
	private Pojo carregaDadosPedido(Pedido ped, boolean verificaAlteracao, boolean carregaDadosItens) {
		Pojo dados = (Pojo) new DadosPedidoJavaImportacaoECF();
		
		dados.setCabecalho(carregaDadosCabecalho(ped));
		dados.setCliente(carregaDadosCliente(ped));

		if (NullUtil.booleanNotNull(carregaDadosItens)) {

			// Sorted on a copy so the order's own item collection keeps its order; natural
			// ordering rejects null keys, so every item needs an id.
			List<PedidoItem> itensPedido = new ArrayList<PedidoItem>(ped.getItens());
			Collections.sort(itensPedido, Ordering.natural().onResultOf(new Function<PedidoItem, Long>() {
				@Override
				public Long apply(PedidoItem pi) {
					return pi == null ? null : pi.getId();
				}
			}));

			ArrayDadosItemJavaImportacaoECF arrayItens = new ArrayDadosItemJavaImportacaoECF();
			List<DadosItemJavaImportacaoECF> itens = new ArrayList<DadosItemJavaImportacaoECF>();

			// Entity proxies are unwrapped before the instanceof test, which would not match a
			// proxy class.
			for (PedidoItem pedItem : itensPedido) {
				if (ped instanceof OrdemServico) {
					Item item = PersistentUtil.deproxy(pedItem.getItem(), Item.class);

					if (item instanceof Produto) {
						itens.add(carregaDadosItem(pedItem, verificaAlteracao));
					}
				} else {
					itens.add(carregaDadosItem(pedItem, verificaAlteracao));
				}
			}
			
			// Items deleted by hand are appended after the sorted current items, loaded without
			// their own change check and marked excluido so the receiver can drop them.
			if(verificaAlteracao) {
				List<PedidoItem> itensExcluidos = getPedidoBO().buscaItensExcluidosManualmente(ped);
				for(PedidoItem item : itensExcluidos) {
					DadosItemJavaImportacaoECF dadoItem = carregaDadosItem(item, false);
					dadoItem.setAlteracaoManual(new AlteracaoManual());
					dadoItem.getAlteracaoManual().setExcluido(true);
					
					itens.add(dadoItem);
				}
			}

			arrayItens.setItem(itens.toArray(new DadosItemJavaImportacaoECF[itens.size()]));

			dados.setProdutos(arrayItens);

			// Runs only when items were loaded, so a header-only result has no payment blocks or
			// change log.
			preencheDadosPedido(dados, ped, verificaAlteracao, carregaDadosItens);
		}
		
		return dados;
	}
	
	@Trace
	private Pojo carregaDadosPedido_v2(Pedido ped, boolean verificaAlteracao, boolean carregaDadosItens, boolean importaServico) {
		Pojo dados = (Pojo) new DadosPedidoJavaImportacaoECF();
		
		dados.setCabecalho(carregaDadosCabecalho(ped));
		dados.setCliente(carregaDadosCliente(ped));

		if (NullUtil.booleanNotNull(carregaDadosItens)) {

			List<PedidoItem> itensPedido = new ArrayList<PedidoItem>(ped.getItens());
			Collections.sort(itensPedido, Ordering.natural().onResultOf(new Function<PedidoItem, Long>() {
				@Override
				public Long apply(PedidoItem pi) {
					return pi == null ? null : pi.getId();
				}
			}));

			ArrayDadosItemJavaImportacaoECF arrayItens = new ArrayDadosItemJavaImportacaoECF();
			List<DadosItemJavaImportacaoECF> itens = new ArrayList<DadosItemJavaImportacaoECF>();

			for (PedidoItem pedItem : itensPedido) {
				if (ped instanceof OrdemServico) {
					Item item = PersistentUtil.deproxy(pedItem.getItem(), Item.class);

					if (item instanceof Produto || (item instanceof Servico && NullUtil.booleanNotNull(importaServico))) {
						itens.add(carregaDadosItem(pedItem, verificaAlteracao));
					}
				} else {
					itens.add(carregaDadosItem(pedItem, verificaAlteracao));
				}
			}
			
			if(verificaAlteracao) {
				List<PedidoItem> itensExcluidos = getPedidoBO().buscaItensExcluidosManualmente(ped);
				for(PedidoItem item : itensExcluidos) {
					DadosItemJavaImportacaoECF dadoItem = carregaDadosItem(item, false);
					dadoItem.setAlteracaoManual(new AlteracaoManual());
					dadoItem.getAlteracaoManual().setExcluido(true);
					
					itens.add(dadoItem);
				}
			}

			arrayItens.setItem(itens.toArray(new DadosItemJavaImportacaoECF[itens.size()]));

			dados.setProdutos(arrayItens);

			preencheDadosPedido(dados, ped, verificaAlteracao, carregaDadosItens);
		}
		
		return dados;
	}

	@Trace
	private void preencheDadosPedido(Pojo dados, Pedido ped, boolean verificaAlteracao, boolean carregaDadosItens) {
		dados.setCondicaoPagamento(carregaDadosCondPag(ped));
		dados.setParcelasAvulsas(carregaDadosParcelasAvulsas(ped));
		dados.setFinanceira(carregaDadosFinanceira(ped));
		dados.setPlanoFinanceiro(carregaDadosPlanoFinanceiro(ped));
		dados.setConvenio(carregaDadosConvenio(ped));
		dados.setAdmCartao(carregaDadosAdmCartao(ped));
		dados.setCheques(carregaDadosCheques(ped));
		dados.setCreditosUtilizadosNoPedido(carregaDadosCredito(ped));
		dados.getCabecalho().setVlrDescontoTroca(retornaValorDescontoTroca(ped));
		dados.setAlteracaoManual(verificaAlteracaoManual(ped));
		
		
		if(ped instanceof OrdemServico) {
			dados = (Pojo) recalculaTotalPedido(dados);
		}
		
		dados.setLogAlteracoes(carregaLogDavPedidoItem(ped.getLogDoctoPedidoDevolucao()));
	}

	@Trace
	private DadosCabecalhoJavaImportacaoECF carregaDadosCabecalho(Pedido ped) {
		DadosCabecalhoJavaImportacaoECF cabecalho = new DadosCabecalhoJavaImportacaoECF();

		cabecalho.setData(NullUtil.stringNotNull(ped.getDataPedido().toString()));
		cabecalho.setFilial(NullUtil.stringNotNull(ped.getFilial().getCodigo()));
		
		if(!NullUtil.isEmpty(ped.getItens())) {
			Integer quantProdutos = 0;
			Integer quantServicos = 0;
			for(PedidoItem item : ped.getItens()) {
				Item it = PersistentUtil.deproxy(item.getItem(), Item.class);
				
				if(it instanceof Produto) {
					quantProdutos++;
				} else if(it instanceof Servico ) {
					quantServicos++;
				}
			}
			cabecalho.setQuantProdutos(quantProdutos);
			cabecalho.setQuantServicos(quantServicos);
		}
		
		// Counts stay null when the item list is empty, so they are read as zero here; items of
		// other kinds are not counted, so an order made only of them is also rejected.
		if((NullUtil.integerNotNull(cabecalho.getQuantProdutos()) + NullUtil.integerNotNull(cabecalho.getQuantServicos())) < 1) {
			
			String vMensagem = "O pedido {0} não contém itens. Por esse motivo não poderá ser importado!";
			// The message shows the DAV number when present, otherwise the digits of the order
			// code.
			Object numeroDav = 
					(ped.getNumeroDAV() != null) ? 
							NumberUtil.parseInt(ped.getNumeroDAV()) : StringUtil.somenteDigitos(Integer.toString(ped.getCodigoPedido()));
			
			throw new ValidationException(MessageFormat.format(vMensagem, numeroDav));
		}

		if (ped.getVendedor() != null) {
			Vendedor vendedor = ped.getVendedor();
			
			cabecalho.setCodVendedor(NullUtil.stringNotNull(vendedor.getCodigo()));
			cabecalho.setNomeVendedor(NullUtil.stringNotNull(removeAcentos(vendedor.getNome())));
			cabecalho.setIdVendJava(NullUtil.longNotNull(vendedor.getId()).toString());
		}

			// The additional seller is optional; when found, its proxy is unwrapped before the
			// code, name and id are read.
			VendedorAdicionalPedido vendedorAdicionalPedido = montaCupomService.retornaVendedorAdicionalPedido(ped);
			if (!PersistentUtil.isNull(vendedorAdicionalPedido)) {
				Vendedor vend2 = PersistentUtil.deproxy(vendedorAdicionalPedido.getVendedor(), Vendedor.class);
				
				cabecalho.setCodVendedor2(NullUtil.stringNotNull(vend2.getCodigo()));
				cabecalho.setNomeVendedor2(NullUtil.stringNotNull(removeAcentos(vend2.getNome())));
				cabecalho.setIdVendJava2(NullUtil.longNotNull(vend2.getId()).toString());
			}

		cabecalho.setCooEcf(NullUtil.integerNotNull(ped.getCooECFImportado()));

		cabecalho.setCodDav(PedidoUtil.codificaNumeroDAV(ped));

		List<ChaveValor<String, Double>> formas = retornaTotaisFormaPagamento(ped);
		Double vlrChequeVista = 0.0;
		Double vlrChequePre = 0.0;
		Double vlrFinanceiro = 0.0;
		Double vlrDinheiro = 0.0;
		Double vlrReceber = 0.0;
		Double vlrCartao = 0.0;
		Double vlrConvenio = 0.0;
		Double vlrCredito = 0.0;
		Double vlrTotal = 0.0;
		Double vlrDeposito = 0.0;

		// Matches payment forms by exact key; unknown keys set no field but still add to vlrTotal,
		// which is later used to work out change.
		for (ChaveValor<String, Double> forma : formas) {
			if (forma.getChave().equals("Dinheiro")) {
				vlrDinheiro = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("ChequeVista")) {
				vlrChequeVista = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("ChequePre")) {
				vlrChequePre = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Cartao")) {
				vlrCartao = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Convenio")) {
				vlrConvenio = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Credito")) {
				vlrCredito = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Financiamento")) {
				vlrFinanceiro = NullUtil.doubleNotNull(forma.getValor());
			} else if (forma.getChave().equals("Receber")) {
				vlrReceber = NullUtil.doubleNotNull(forma.getValor());
			} else if(forma.getChave().equals("Deposito")) {
				vlrDeposito = NullUtil.doubleNotNull(forma.getValor());
			}
			vlrTotal = vlrTotal + NullUtil.doubleNotNull(forma.getValor());
		}

		cabecalho.setVlrCheque(vlrChequeVista);
		cabecalho.setVlrChequePre(vlrChequePre);
		cabecalho.setVlrFinanc(vlrFinanceiro);
		cabecalho.setVlrDinheiro(vlrDinheiro);
		cabecalho.setVlrReceber(vlrReceber);
		cabecalho.setVlrCartao(vlrCartao);
		cabecalho.setVlrConvenio(vlrConvenio);
		cabecalho.setVlrCredito(vlrCredito);
		cabecalho.setVlrDeposito(vlrDeposito);

		if (ped.getObservacao() != null) {
			cabecalho.setObservacao(removeAcentos(ped.getObservacao().getObservacao()));
		} else {
			cabecalho.setObservacao("");
		}

		cabecalho.setVlrTotal(NullUtil.doubleNotNull(ped.getTotalPedido()));
		cabecalho.setVlrAcre(NullUtil.doubleNotNull(ped.getAcrescimo()));
		
		// Freight is folded into the surcharge and rounded, e.g. acrescimo 5.00 plus freight 12.50
		// gives vlrAcre 17.50.
		if (ped.getFrete() != null) {
			Double frete = NullUtil.doubleNotNull(ped.getFrete().getValor());
			cabecalho.setVlrAcre(DoubleUtil.arredondaValor(NullUtil.doubleNotNull(cabecalho.getVlrAcre())
					+ NullUtil.doubleNotNull(frete)));
		}

		// The value discount is taken only when positive; otherwise vlrDesc stays null and is read
		// as zero below.
		if (ped.getDescontoValor() != null && NullUtil.doubleNotNull(ped.getDescontoValor()) > 0) {
			cabecalho.setVlrDesc(NullUtil.doubleNotNull(ped.getDescontoValor()));
		}

		// The percent discount is worked out on the item total and added to any value discount,
		// e.g. items 200.00 at 5 percent give 10.00, so a 3.00 value discount becomes 13.00.
		if (ped.getDescontoPerc() != null && NullUtil.doubleNotNull(ped.getDescontoPerc()) > 0) {

			BigDecimal descValor = BigDecimalUtil.currency(NullUtil.doubleNotNull(ped.getTotalItens()))
					.multiply(BigDecimalUtil.percent(NullUtil.doubleNotNull(ped.getDescontoPerc()))).divide(BigDecimalUtil.CEM);

			cabecalho.setVlrDesc(DoubleUtil.arredondaValor(NullUtil.doubleNotNull(cabecalho.getVlrDesc())
					+ NullUtil.doubleNotNull(descValor.doubleValue())));
		}

		
		// The amount due is item total plus surcharge minus discount, independent of the order
		// total written into vlrTotal above.
		BigDecimal total = BigDecimalUtil.currency(NullUtil.doubleNotNull(ped.getTotalItens()));
		
		total = total.add(BigDecimalUtil.currency(NullUtil.doubleNotNull(cabecalho.getVlrAcre())));
		total = total.subtract(BigDecimalUtil.currency(NullUtil.doubleNotNull(cabecalho.getVlrDesc())));

		// Change is the surplus of payments over the amount due, never negative: due 95.00 and
		// paid 100.00 give troco 5.00, while paid 90.00 gives 0.0.
		if(BigDecimalUtil.compare(NullUtil.doubleNotNull(vlrTotal), total) > 0){
			BigDecimal troco = BigDecimalUtil.currency(NullUtil.doubleNotNull(vlrTotal)).subtract(total);
	
			cabecalho.setVlrTroco(NullUtil.doubleNotNull(troco.doubleValue()));
		} else {
			cabecalho.setVlrTroco(0.0);
		}
		return cabecalho;

	}

	@Trace
	private DadosClienteJavaImportacaoECF carregaDadosCliente(Pedido ped) {
		if (ped.getPessoa() == null) {

			return null;

		}

		DadosClienteJavaImportacaoECF cliente = new DadosClienteJavaImportacaoECF();

		TipoPessoa tipoPessoa = PersistentUtil.deproxy(ped.getPessoa().getTipoPessoa(), TipoPessoa.class);

		if (tipoPessoa instanceof Fisica) {

			Fisica fisica = (Fisica) tipoPessoa;

			cliente.setCpf(NullUtil.stringNotNull(fisica.getCpf()));
			cliente.setCnpj("");
			cliente.setIe("");
			cliente.setIm("");

		} else {

			Juridica juridica = (Juridica) tipoPessoa;

			cliente.setCpf("");
			cliente.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
			cliente.setIe(NullUtil.stringNotNull(juridica.getInscricaoEstadual()));
			cliente.setIm(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));

		}

		cliente.setCodigo(ped.getPessoa().getCodigo());
		cliente.setNome(removeAcentos(ped.getPessoa().getNome()));

		// Address fields are optional: without an address, city or postal code the matching fields
		// stay unset, but a city present must have a state.
		if (ped.getPessoa().getEndereco() != null) {

			cliente.setLogradouro(removeAcentos(ped.getPessoa().getEndereco().getLogradouro()));
			cliente.setNro(ped.getPessoa().getEndereco().getNumero());
			cliente.setComplemento(removeAcentos(ped.getPessoa().getEndereco().getComplemento()));
			cliente.setBairro(removeAcentos(ped.getPessoa().getEndereco().getBairro()));

			if (ped.getPessoa().getEndereco().getCidade() != null) {

				cliente.setCidade(removeAcentos(ped.getPessoa().getEndereco().getCidade().getNome()));
				cliente.setCodIBGE(ped.getPessoa().getEndereco().getCidade().getCodigoIBGE());
				cliente.setUf(ped.getPessoa().getEndereco().getCidade().getEstado().getUf());

			}

			if (ped.getPessoa().getEndereco().getCep() != null) {

				cliente.setCep(ped.getPessoa().getEndereco().getCep().getNumero());

			}

		}

		// Phone and mobile are copied only when both the phone object and its number are present.
		if (ped.getPessoa().getTelefone() != null && ped.getPessoa().getTelefone().getFone() != null) {

			cliente.setFone(ped.getPessoa().getTelefone().getFone());

		}

		if (ped.getPessoa().getCelular() != null && ped.getPessoa().getCelular().getFone() != null) {

			cliente.setCelular(ped.getPessoa().getCelular().getFone());

		}

		cliente.setEmail(ped.getPessoa().getEmail());

		return cliente;

	}

}
