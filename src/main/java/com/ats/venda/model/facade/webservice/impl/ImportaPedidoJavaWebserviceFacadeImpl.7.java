/*
 * Builds the flat web-service transfer objects for an ECF client: product and service data for
 * synchronization and single lookups, and the payment details of a Pedido. The private
 * carregaDados* helpers each walk the order's closing payment forms, pick one payment subtype with
 * instanceof, and copy its fields into a DTO, with NullUtil turning null values into defaults.
 * Every helper first checks temFormasPagamento, so an order without payment forms yields an empty
 * DTO instead of a walk over a missing list. Product synchronization resolves a version date from
 * the client's last synced id, loads the items changed since then and maps each one through
 * carregaDadosProdutoServico, optionally for a branch. All public endpoints turn any failure into
 * a ValidationException carrying a message list.
 */
package com.ats.venda.model.facade.webservice.impl;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCoefPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCoefPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosServicoJavaSincronizacaoECF;
import com.newrelic.api.agent.Trace;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * SOAP endpoint; the operation contract comes from the named endpoint interface, not from this
 * class's own public methods.
 */
@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.vendor.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {
	
	/**
	 * Shared by all instances; used only to log the last synced product id before each
	 * synchronization.
	 */
	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

	/**
	 * Returns the plan of a financing payment with its fixed fields and coefficient table; with no
	 * financing payment it returns a plan DTO whose fields were never set.
	 */
	private DadosPlanoFinancJavaImportacaoECF carregaDadosPlanoFinanceiro(Pedido ped) {
		
		DadosPlanoFinancJavaImportacaoECF planoFinanc = new DadosPlanoFinancJavaImportacaoECF();
		
		if(!temFormasPagamento(ped)){
			return planoFinanc;
		}
					
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
		
			if (forma instanceof PagamentoPedidoFinanciamento) {
				
				// The cast is needed because only the financing subtype exposes
				// getFinanciamento().
				PlanoFinanceira plano = ((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano();	
				
				planoFinanc.setIdPlano(NullUtil.stringNotNull(plano.getCodigoPlano()));
				planoFinanc.setNroParc(NullUtil.integerNotNull(plano.getNumeroParcelas()));
				planoFinanc.setTipoPlano(NullUtil.stringNotNull(plano.getTipoPlanoFinanceira().name()));
				planoFinanc.setTac(NullUtil.doubleNotNull(plano.getTac()));
				planoFinanc.setTacProm(NullUtil.doubleNotNull(plano.getTacPromocional()));
				ArrayDadosCoefPlanoFinancJavaImportacaoECF arrayDados = new ArrayDadosCoefPlanoFinancJavaImportacaoECF();
				// Sized from the coefficient collection itself, so i never passes the array's last
				// index while the loop walks that same collection.
				DadosCoefPlanoFinancJavaImportacaoECF[] coeficientes = new DadosCoefPlanoFinancJavaImportacaoECF[plano.getCoeficienteFinanceira().size()];
				Integer i = 0;
				
				for (CoeficienteFinanceira coef : plano.getCoeficienteFinanceira()) {
					
					DadosCoefPlanoFinancJavaImportacaoECF coeficiente = new DadosCoefPlanoFinancJavaImportacaoECF();
					
					coeficiente.setDiasCoeficiente(NullUtil.integerNotNull(coef.getPrazo()));
					coeficiente.setCoeficiente(NullUtil.doubleNotNull(coef.getCoeficiente()));
					
					coeficientes[i] = coeficiente;
					i++;
				}
				
				arrayDados.setItem(coeficientes);
				planoFinanc.setCoeficientes(arrayDados);				
			}
		}
				
		return planoFinanc;
	}

	/**
	 * Fills a covenant DTO from a covenant payment, taking the amount from the payment form rather
	 * than from the covenant record.
	 */
	private DadosConvenioJavaImportacaoECF carregaDadosConvenio(Pedido ped) {
		
		DadosConvenioJavaImportacaoECF convenio = new DadosConvenioJavaImportacaoECF();
		
		if(!temFormasPagamento(ped)){
			return convenio;
		}
		
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
		
			if (forma instanceof PagamentoPedidoConvenio) {
				
				ConvenioFinanceiro conv = ((PagamentoPedidoConvenio) forma).getConvenio().getConvenio();														
				// getId(), getConveniado() and getMatricula() are dereferenced with toString()
				// before any NullUtil call, so these three values must be present.
				convenio.setIdConvenioCartao(conv.getId().toString());
				convenio.setNome(NullUtil.stringNotNull(conv.getNome()));
				convenio.setTipo("2");
				convenio.setDiaVencimento(conv.getDiaVencimento());
				convenio.setVlrConvenio(NullUtil.doubleNotNull(forma.getValor()));
				convenio.setConveniado(NullUtil.stringNotNull(((PagamentoPedidoConvenio) forma).getConvenio().getConveniado().toString()));
				convenio.setMatricula(NullUtil.stringNotNull(((PagamentoPedidoConvenio) forma).getConvenio().getMatricula().toString()));				
			}
		}
		
		return convenio;
	}
	
	/**
	 * Sums the amounts of all trade-in payments; for example, trade-ins of 30.0 and null give 0 +
	 * 30.0 + 0 = 30.0, and an order without payment forms gives 0.
	 */
	private Double retornaValorDescontoTroca(Pedido ped) {
		Double retorno = 0d;
		
		if(!temFormasPagamento(ped)){
			return retorno;
		}
		
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			if(forma instanceof PagamentoPedidoTroca) {				
				retorno = retorno + NullUtil.doubleNotNull(((PagamentoPedidoTroca)forma).getValor());
			}
		}
		
		return retorno;
	}

	/**
	 * Two passes over the payment forms: the first counts card payments to size the output array,
	 * and the second fills it in payment order.
	 */
	private ArrayDadosCartaoJavaImportacaoECF carregaDadosAdmCartao(Pedido ped) {
		
		Integer totCart = 0;
		
		if(temFormasPagamento(ped)){		
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
				if(forma instanceof PagamentoPedidoCartao){
					totCart++;
				}	
			}	
		}
		
		ArrayDadosCartaoJavaImportacaoECF cartoes = new ArrayDadosCartaoJavaImportacaoECF();
		DadosCartaoJavaImportacaoECF[] arrayCart = new DadosCartaoJavaImportacaoECF[totCart];
		
		if(temFormasPagamento(ped)){
			Integer i = 0;
			
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {	
				
				// Only card payments whose financing has a plan are copied, because the card
				// administrator and plan ids are both read from that plan.
				if(forma instanceof PagamentoPedidoCartao && ((PagamentoPedidoCartao)forma).getFinanciamento().getPlano() != null){
					
					AdmCartaoFinanceira admCart = ((PagamentoPedidoCartao)forma).getFinanciamento().getPlano().getAdmCartaoFinanceira();
					
					DadosCartaoJavaImportacaoECF admCartao = new DadosCartaoJavaImportacaoECF();
									
					admCartao.setIdCartao(admCart.getId().toString());
					admCartao.setIdPlano(((PagamentoPedidoCartao)forma).getFinanciamento().getPlano().getId().toString());
					admCartao.setValor(NullUtil.doubleNotNull(((PagamentoPedidoCartao)forma).getValor()));
					
					arrayCart[i] = admCartao;
					i++;
				}
			}
		}
		cartoes.setCartoes(arrayCart);
		return cartoes;
	}
	
	/**
	 * Two passes like the card helper: count cheque payments, then fill the array, so forms
	 * [cheque, card, cheque] give an array of length 2.
	 */
	private ArrayDadosChequesJavaImportacaoECF carregaDadosCheques(Pedido ped){
		
		ArrayDadosChequesJavaImportacaoECF arrayCheques = new ArrayDadosChequesJavaImportacaoECF();
		Integer qtdeCheques = 0;
		
		if(temFormasPagamento(ped)){
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
				if (forma instanceof PagamentoPedidoCheque) {
					qtdeCheques++;
				}
			}
		}
			
		DadosChequesJavaImportacaoECF[] cheques = new DadosChequesJavaImportacaoECF[qtdeCheques];
			
		if(temFormasPagamento(ped)){
			Integer i = 0;
			
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {			

				if(forma instanceof PagamentoPedidoCheque){

					DadosChequesJavaImportacaoECF cheque = new DadosChequesJavaImportacaoECF();
							
					// A payment linked to a registered cheque copies from that ChequeRecebido;
					// otherwise the cheque fields stored on the payment itself are used.
					if(((PagamentoPedidoCheque) forma).getCheque() != null){
						
						ChequeRecebido ch = ((PagamentoPedidoCheque) forma).getCheque();
						
						cheque.setCodAgencia(NullUtil.stringNotNull(ch.getAgencia().toString()));
						cheque.setCodBanco(NullUtil.stringNotNull(ch.getBanco().toString()));
						cheque.setCodCliente(NullUtil.stringNotNull(ch.getPessoa().getCodigo()));
						cheque.setNomeCliente(NullUtil.stringNotNull(ch.getPessoa().getNome()));
						cheque.setCpfCnpj(NullUtil.stringNotNull(ch.getCpfCnpj()));
						cheque.setDataEmissao(NullUtil.stringNotNull(ch.getDataEmissao().toString()));
						cheque.setDataEntrada(NullUtil.stringNotNull(ch.getDataEntrada().toString()));
						cheque.setHistorico(NullUtil.stringNotNull(ch.getHistorico()));
						cheque.setNomeBanco(NullUtil.stringNotNull(ch.getNomeBanco()));
						cheque.setNumCheque(NullUtil.stringNotNull(ch.getNumeroCheque().toString()));
						cheque.setNumConta(NullUtil.stringNotNull(ch.getConta().toString()));
						cheque.setSacado(NullUtil.stringNotNull(ch.getSacado()));
						cheque.setValor(NullUtil.doubleNotNull(ch.getValorCheque()));
						if(ch.getTelefoneSacado() != null){
							// Only set when a phone is present; the number and area code are
							// concatenated as strings in the order written here.
							cheque.setTelefone(NullUtil.stringNotNull(NullUtil.stringNotNull(ch.getTelefoneSacado().getFone())+NullUtil.stringNotNull(ch.getTelefoneSacado().getDdd())));
						}
						
					} else {
						
						PagamentoPedidoCheque pagCheque = (PagamentoPedidoCheque)forma;
						
						cheque.setCodAgencia(NullUtil.stringNotNull(pagCheque.getAgencia().toString()));
						cheque.setCodBanco(NullUtil.stringNotNull(pagCheque.getBanco().toString()));
						cheque.setCodCliente(NullUtil.stringNotNull(pagCheque.getPessoa().getCodigo()));
						cheque.setNomeCliente(NullUtil.stringNotNull(pagCheque.getPessoa().getNome()));
						cheque.setCpfCnpj(NullUtil.stringNotNull(pagCheque.getCpfCnpj()));
						cheque.setDataEmissao(NullUtil.stringNotNull(pagCheque.getDataEmissao().toString()));
						cheque.setDataEntrada(NullUtil.stringNotNull(pagCheque.getDataEntrada().toString()));
						cheque.setHistorico(NullUtil.stringNotNull(pagCheque.getHistorico()));
						cheque.setNomeBanco(NullUtil.stringNotNull(pagCheque.getNomeBanco()));
						cheque.setNumCheque(NullUtil.stringNotNull(pagCheque.getNumeroCheque().toString()));
						cheque.setNumConta(NullUtil.stringNotNull(pagCheque.getConta().toString()));
						cheque.setSacado(NullUtil.stringNotNull(pagCheque.getSacado()));
						cheque.setValor(NullUtil.doubleNotNull(pagCheque.getValorCheque()));
						
					}
				
					cheques[i] = cheque;
					i++;
				}
			}
		}
	
		arrayCheques.setCheques(cheques);
		return arrayCheques;
	}
	

	/**
	 * The credits array is left unset when the order has no payment forms; listNotNull protects
	 * toArray from a null list.
	 */
	private ArrayDadosCreditoJavaSincronizacaoECF carregaDadosCredito(Pedido ped){
		
		ArrayDadosCreditoJavaSincronizacaoECF arrayCreditos = new ArrayDadosCreditoJavaSincronizacaoECF();
		
		if(temFormasPagamento(ped)){
			
			List<DadosCreditoJavaSincronizacaoECF> creditos = NullUtil.listNotNull(preparaListaDadosCreditoPedido(ped));
			
			arrayCreditos.setCreditos(creditos.toArray(new DadosCreditoJavaSincronizacaoECF[creditos.size()]));	
		}
		
		return arrayCreditos;
	}
	
	@Trace
	private Date retornaDataVersion(Date dataVersion, Long ultimoIdSincronizado, Class classe){
		return verificaDataVersionUltimoId(dataVersion, ultimoIdSincronizado, classe);
	}

	/**
	 * Takes the monitor on this instance, so concurrent calls on one endpoint instance run one at
	 * a time; criaArrayDadosProduto re-enters that same monitor.
	 */
	@Override
	@Trace
	public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		
		ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();
		
		try{
			synchronized(this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO PRODUTO DE ID: {0}.", ultimoIdSincronizado));	
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
				List<Item> produtos = retornaItens(version, ultimoIdSincronizado, Produto.class);
				// A null branch means the product data is built without branch-specific values.
				arrayProdutos = criaArrayDadosProduto(produtos, null);
			}
			
			return arrayProdutos;
		} catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de produtos", msg, e);
		}
	}
	
	/**
	 * Same flow as sincronizaDadosProdutosJava, but the logged-in branch id is validated first and
	 * the product data is built for that branch.
	 */
	@Override
	@Trace
	public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException {
		
		ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();
		
		try{
			synchronized(this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO PRODUTO DE ID: {0}.", ultimoIdSincronizado));
				// Runs before any query, so a missing branch id fails before items are loaded.
				validaIdFilialLogada(idFilialLogada);
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
				List<Item> produtos = retornaItens(version, ultimoIdSincronizado, Produto.class);				
				arrayProdutos = criaArrayDadosProduto(produtos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
			}
			
			return arrayProdutos;
		} catch (ValidationException e) {
			throw new ValidationException("Erro na sincronização de produtos", e.getMensagens(), e);
		} catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de produtos", msg, e);
		}
	}

	/**
	 * Fails when the branch id, after longNotNull, is zero or negative.
	 */
	private void validaIdFilialLogada(Long idFilialLogada) {
		new ValidationDSL().falso("O ID da filial logada não foi informado. Favor, conferir se a filial está cadastrada corretamente no ECF.", NullUtil.longNotNull(idFilialLogada) <= 0l).valida();
	}

	/**
	 * Loads items of the given class changed after the version date or id, and never returns null.
	 */
	private List<Item> retornaItens(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
		List<Item> lista = NullUtil.listNotNull(getItemBO().getItensParaSincronizacaoECF(dataVersion, ultimoIdSincronizado, classe));
		return lista;
	}

	@Trace
	private synchronized ArrayDadosProdutoJavaSincronizacaoECF criaArrayDadosProduto(List<Item> itens, Filial filial) {
		ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();

		// The list is replaced by a non-null copy first, so an empty or null input returns an
		// array with no products set.
		if (NullUtil.isEmpty(itens = NullUtil.listNotNull(itens))){
			return arrayProdutos;
		}

		DadosProdutoJavaSincronizacaoECF[] dados = new DadosProdutoJavaSincronizacaoECF[itens.size()];
		Integer i = 0;
		
		for(Item prod : itens) {
			dados[i] = (DadosProdutoJavaSincronizacaoECF) carregaDadosProdutoServico(prod, filial);
			i++;
		}

		arrayProdutos.setProdutos(dados);

	    return arrayProdutos;
	}

	@Override
	@Trace
	public DadosProdutoJavaSincronizacaoECF buscaDadosProduto(String codigoProduto) throws ValidationException {
		return (DadosProdutoJavaSincronizacaoECF) buscaDadosItem(codigoProduto, "P", null);
	}

	@Override
	@Trace
	public DadosProdutoJavaSincronizacaoECF buscaDadosProduto_v2(String codigoProduto, String codigoFilial) throws ValidationException {
		return (DadosProdutoJavaSincronizacaoECF) buscaDadosItem(codigoProduto, "P", codigoFilial);
	}

	@Override
	@Trace
	public DadosServicoJavaSincronizacaoECF buscaDadosServico(String codigoServico, String codigoFilial) throws ValidationException {
		return (DadosServicoJavaSincronizacaoECF) buscaDadosItem(codigoServico, "S", codigoFilial);
	}

	/**
	 * Returns an empty DTO when the item code or type is empty; otherwise it looks up the item,
	 * fails when it is not found, and maps it for the branch.
	 */
	@Trace
	private DadosProdutoServicoJavaSincronizacaoECF buscaDadosItem(String codigoItem, String tipoProd, String codigoFilial) throws ValidationException {
		
		try {
			if(!NullUtil.isEmpty(NullUtil.stringNotNull(codigoItem)) && !NullUtil.isEmpty(NullUtil.stringNotNull(tipoProd))){				
				
				Filial filial = null;
				// An empty branch code leaves filial null; that is allowed for products but
				// rejected for services below.
				if(!NullUtil.isEmpty(codigoFilial)){
					filial = (Filial) getFilialBO().buscaPeloCodigo((codigoFilial));
				}
				
				// Matching ignores case, so "s" also selects a service; any other type is treated
				// as a product.
				if(tipoProd.equalsIgnoreCase("S")) {
					Item servico = getServicoBO().buscaPeloCodigo(codigoItem);					
					// The branch check runs after the service lookup, so a missing branch is
					// reported even when the service exists.
					if(PersistentUtil.isNull(filial)) {
						throw new ValidationException(MessageFormat.format("Não foi encontrado uma filial java com o código de filial informado, verifique o código da filial java amarrado a filia do ECF em aberto.  Código de filial informado: {0}", codigoFilial));
					}
					if(PersistentUtil.isNull(servico)) {
						throw new ValidationException(MessageFormat.format("Não foi encontrado um serviço cadastrado com o código informado. Código informado: {0}", codigoItem));
					}					
					
					return carregaDadosProdutoServico(servico, filial);					
				} else {
					Item produto = (Item) getProdutoBO().buscaPeloCodigo(codigoItem);					
					if(PersistentUtil.isNull(produto)) {
						throw new ValidationException(MessageFormat.format("Não foi encontrado um produto cadastrado com o código informado. Código informado: {0}", codigoItem));
					}				
					return carregaDadosProdutoServico(produto, filial);					
				}
			}
		} catch(Exception e) {
			throw new ValidationException(montaMensagem(e), e);
	    }
		
		// Reached only when the code or type is empty.
		return new DadosProdutoServicoJavaSincronizacaoECF();
	}

}
