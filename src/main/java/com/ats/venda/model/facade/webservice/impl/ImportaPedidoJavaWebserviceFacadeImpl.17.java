/*
 * Exposes a SOAP endpoint that feeds fiscal-terminal (ECF) synchronization.
 * retornaImpostosProdutos lists product-to-tax-record id pairs newer than a given id, and
 * quantidadeMaxBarraProgresso counts how many records of a named context are still to be
 * synchronized, so a client can size a progress bar. Both methods delegate the queries to business
 * objects injected through the setters. Every getter throws ConfigurationException when its
 * collaborator was never set, so a missing injection shows up on the first call that needs it
 * rather than at startup.
 */
package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.KitBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.service.RegistroSintegraParserService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoImpostoSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoImpostoSincronizacaoECF;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.newrelic.api.agent.Trace;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Because endpointInterface is given, the operations and their signatures published by JAX-WS come
 * from the ImportaPedidoJavaWebserviceFacade interface, not from the public methods of this class;
 * the setters and getters below are therefore not exposed as operations.
 */
@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.company.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements
		ImportaPedidoJavaWebserviceFacade<Pojo> {

	/**
	 * Shared by all instances; retornaImpostosProdutos logs at warn level on every call, so the
	 * message appears even when info logging is off.
	 */
	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

	/**
	 * From here down, the fields are collaborators set through the matching setters. Each stays
	 * null until its setter runs, and each read goes through the checking getter.
	 */
	private PedidoBO<Pedido> pedidoBO;

	private ItemBO<Item> itemBO;

	private KitBO<Kit> kitBO;

	private UnidadeBO<Unidade> unidadeBO;

	private ProdutoBO<Produto> produtoBO;

	private UnidadeItemBO<UnidadeItem> unidadeItemBO;

	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;

	private CSOSNBO<CSOSN> csosnBO;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

	private MontaCupomFiscalImportacaoService montaCupomService;

	private ReducaoZBO<ReducaoZ> reducaoZBO;

	private RegistroSintegraParserService<RegistroSintegra> parserService;

	private SintegraMesBO<SintegraMes> sintegraMesBO;

	private ClienteBO<Cliente> clienteBO;

	private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;

	private VendedorBO<Vendedor> vendedorBO;

	private ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO;

	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;

	private CreditoBO<Credito> creditoBO;

	private FilialBO<Filial> filialBO;

	private ParametroGeralFatura parametroGeralFatura;

	private UsuarioBO<Usuario> usuarioBO;

	private CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService;
	
	
	/**
	 * Returns every product id paired with its tax record id, as produced by the product BO for
	 * everything after ultimoIdSincronizado, packed into a plain array for the SOAP response.
	 */
	@Override
	@Trace
	public ArrayDadosProdutoImpostoSincronizacaoECF retornaImpostosProdutos(Long ultimoIdSincronizado) throws ValidationException {
		// Created before the lookup so that a null list still yields a non-null response object,
		// with produtosImpostos simply left unset.
		ArrayDadosProdutoImpostoSincronizacaoECF arrayImpostos = new ArrayDadosProdutoImpostoSincronizacaoECF();
		try {
			// Locks on this facade instance, so concurrent calls to this method on the same
			// instance run one at a time; the lock is released before the return or any rethrow.
			synchronized (this) {
				logger.warn("RETORNANDO OS IDS DO PRODUTO E IMPOSTO PRODUTO.");
				// Each pair holds the product id as the key and the tax record id as the value.
				List<ChaveValor<Long, Long>> produtosImpostos = getProdutoBO().retornaProdutosImpostos(ultimoIdSincronizado);

				if (produtosImpostos != null) {
					DadosProdutoImpostoSincronizacaoECF dado;
					Integer i = 0;
					// Sized from the list, so the array has exactly one slot per pair and an empty
					// list gives a zero-length array rather than null.
					DadosProdutoImpostoSincronizacaoECF itens[] = new DadosProdutoImpostoSincronizacaoECF[produtosImpostos.size()];
					for (ChaveValor<Long, Long> chave : produtosImpostos) {
						dado = new DadosProdutoImpostoSincronizacaoECF();
						dado.setIdProduto(chave.getChave());
						dado.setIdImpostoProduto(chave.getValor());
						// Order follows the list, e.g. pairs (10,100) then (11,101) give itens[0]
						// with idProduto 10 and idImpostoProduto 100, and itens[1] with 11 and
						// 101.
						itens[i] = dado;
						i++;
					}
					arrayImpostos.setProdutosImpostos(itens);
				}
			}
			return arrayImpostos;
		} catch (ValidationException e) {
			throw new ValidationException("Erro a retornar os produtos e seus impostos", e.getMensagens(), e);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro a retornar os produtos e seus impostos", msg, e);
		}
	}

	/**
	 * Maps a context name to the count query of the matching BO; exceptions from the BOs propagate
	 * unwrapped, unlike in retornaImpostosProdutos.
	 */
	@Override
	@Trace
	public Integer quantidadeMaxBarraProgresso(String contexto, XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException {

		// The comparisons are exact and case-sensitive, and equals is called on contexto, so
		// contexto must not be null.
		if (contexto.equals("CST")) {
			// Contexts tracked by id use this branch and the ones like it: the timezone-stripped
			// version date and ultimoIdSincronizado first go through verificaDataVersionUltimoId
			// with the entity class, and the resulting date is passed to the count together with
			// the id.
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, CST.class);
			return getCstBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("CEST")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cest.class);
			return getCestBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("CLASSIFICACAOFISCAL")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, ClassificacaoFiscal.class);
			return getClassificacaoFiscalBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("PRODUTO")) {
			// PRODUTO and SERVICO share the item BO and are told apart only by the class argument.
			// They use retornaDataVersion instead of verificaDataVersionUltimoId.
			Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
			return getItemBO().quantidadeASincronizarECF(version, ultimoIdSincronizado, Produto.class);
		} else if (contexto.equals("SERVICO")) {
			Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Servico.class);
			return getItemBO().quantidadeASincronizarECF(version, ultimoIdSincronizado, Servico.class);
		} else if (contexto.equals("PROMOCAO")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, TabelaPreco.class);
			return getTabelaPrecoBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("CONDICAOPAGAMENTO")) {
			// Contexts such as this one are counted by date alone: the date goes through
			// converteData, and ultimoIdSincronizado is ignored.
			return getCondicaoPagamentoBO().quantidadeASincronizarECF(converteData(dataVersion));
		} else if (contexto.equals("USUARIO")) {
			// USUARIO and CARTAO additionally restrict the count by idFilialLogada; no other
			// context uses that argument.
			return getUsuarioBO().quantidadeASincronizarECF(converteData(dataVersion), idFilialLogada);
		} else if (contexto.equals("KIT")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Kit.class);
			return getKitBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		} else if (contexto.equals("CARTAO")) {
			return getAdmCartaoFinanceiraBO().quantidadeASincronizarECF(converteData(dataVersion), idFilialLogada);
		} else if (contexto.equals("VENDEDOR")) {
			return getVendedorBO().quantidadeASincronizarECF(converteData(dataVersion));
		} else if (contexto.equals("CLIENTE")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
			// Cliente is id-tracked like the fiscal tables, but its BO also takes the class, as
			// the item BO does.
			return getClienteBO().quantidadeASincronizarECF(version, ultimoIdSincronizado, Cliente.class);
		} else if (contexto.equals("CONVENIO")) {
			return getConvenioFinanceiroBO().quantidadeASincronizarECF(converteData(dataVersion));
		} else if (contexto.equals("REGISTROD")) {
			// REGISTROD is answered by the order BO's log-count query, using only the converted
			// date.
			return getPedidoBO().quantidadeASincronizarLogDavECF(converteData(dataVersion));
		} else if (contexto.equals("IMPOSTOPRODUTO")) {
			Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, ImpostoProduto.class);
			return getImpostoProdutoBO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
		}

		// An unrecognised context is not an error; it yields zero, so the progress bar for it is
		// empty.
		return 0;
	}

	/*
	 * GETTERs AND SETTERs
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		// All getters follow this pattern: a null field means the setter was never called, and the
		// ConfigurationException message names the missing collaborator. Used by the REGISTROD
		// count.
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não configurado.");
		} else {
			return pedidoBO;
		}
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public ItemBO<Item> getItemBO() {
		// Read by both the PRODUTO and SERVICO branches.
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não configurado.");
		} else {
			return itemBO;
		}
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public KitBO<Kit> getKitBO() {
		// Read by the KIT branch.
		if (kitBO == null) {
			throw new ConfigurationException("BO de Kit não configurado.");
		} else {
			return kitBO;
		}
	}

	public void setKitBO(KitBO<Kit> kitBO) {
		this.kitBO = kitBO;
	}

	public UnidadeBO<Unidade> getUnidadeBO() {
		// Same null check as the other getters, with a differently worded message.
		if (unidadeBO == null) {
			throw new ConfigurationException("BO de unidade configurada incorretamente.");
		} else {
			return unidadeBO;
		}
	}

	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		// Called inside the synchronized block of retornaImpostosProdutos, so a missing BO
		// surfaces there as a translated ValidationException.
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não configurado.");
		} else {
			return produtoBO;
		}
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		// Written as an early throw instead of if/else; the behaviour matches the getters above.
		if (unidadeItemBO == null) {
			throw new ConfigurationException("BO de unidades de item não informado.");
		}
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}

	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		// Read by the IMPOSTOPRODUTO branch.
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de impostos de produto não informado.");
		}
		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	public CSOSNBO<CSOSN> getCsosnBO() {
		if (csosnBO == null) {
			throw new ConfigurationException("BO de CSOSN não informado.");
		}
		return csosnBO;
	}

	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		this.csosnBO = csosnBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		// Same null check as the BO getters, applied to the decorator factory.
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public MontaCupomFiscalImportacaoService getMontaCupomService() {
		if (montaCupomService == null) {
			throw new ConfigurationException("BO de montagem de cupom fiscal não informado.");
		}
		return montaCupomService;
	}

	public void setMontaCupomService(MontaCupomFiscalImportacaoService montaCupomService) {
		this.montaCupomService = montaCupomService;
	}

	public ReducaoZBO<ReducaoZ> getReducaoZBO() {
		if (reducaoZBO == null) {
			throw new ConfigurationException("BO de Redução Z não informado.");
		}
		return reducaoZBO;
	}

	public void setReducaoZBO(ReducaoZBO<ReducaoZ> reducaoZBO) {
		this.reducaoZBO = reducaoZBO;
	}

	public RegistroSintegraParserService<RegistroSintegra> getParserService() {
		if (parserService == null) {
			throw new ConfigurationException("Parser dos registros do Sintegra não configurado.");
		}
		return parserService;
	}

	public void setParserService(RegistroSintegraParserService<RegistroSintegra> parserService) {
		this.parserService = parserService;
	}

	public SintegraMesBO<SintegraMes> getSintegraMesBO() {
		if (sintegraMesBO == null) {
			throw new ConfigurationException("BO de Sintegra do Mês não informado.");
		}
		return sintegraMesBO;
	}

	public void setSintegraMesBO(SintegraMesBO<SintegraMes> sintegraMesBO) {
		this.sintegraMesBO = sintegraMesBO;
	}

	public ClienteBO<Cliente> getClienteBO() {
		// Read by the CLIENTE branch.
		if (clienteBO == null) {
			throw new ConfigurationException("BO de clientes não informado.");
		}
		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
		// Read by the CONDICAOPAGAMENTO branch.
		if (condicaoPagamentoBO == null) {
			throw new ConfigurationException("O BO de condições de pagamento não foi setado corretamente");
		}
		return condicaoPagamentoBO;
	}

	public void setCondicaoPagamentoBO(CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
		this.condicaoPagamentoBO = condicaoPagamentoBO;
	}

	public VendedorBO<Vendedor> getVendedorBO() {
		// Read by the VENDEDOR branch.
		if (vendedorBO == null) {
			throw new ConfigurationException("O BO de vendedor não foi setado corretamente");
		}
		return vendedorBO;
	}

	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	public ConvenioFinanceiroBO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
		// Read by the CONVENIO branch.
		if (convenioFinanceiroBO == null) {
			throw new ConfigurationException("BO de convênio de financeira não configurado.");
		}
		return convenioFinanceiroBO;
	}

	public void setConvenioFinanceiroBO(ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO) {
		this.convenioFinanceiroBO = convenioFinanceiroBO;
	}

	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		// Read by the CARTAO branch, which also filters by branch office.
		if (admCartaoFinanceiraBO == null) {
			throw new ConfigurationException("BO de financeira não configurado.");
		}
		return admCartaoFinanceiraBO;
	}

	public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de créditos não configurado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("A FilialBO não está configurada.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * The setter comes before its getter here, which is the reverse of the other pairs; the null
	 * check in the getter is the same.
	 */
	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	public ParametroGeralFatura getParametroGeralFatura() {
		// Unlike the BO fields, this holds a configuration object, but an unset value fails the
		// same way on first read.
		if (parametroGeralFatura == null) {
			throw new ConfigurationException("ParametroGeralFatura não configurado.");
		}

		return parametroGeralFatura;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		// Read by the USUARIO branch, together with idFilialLogada.
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de controle de usuário não informado.");
		}
		return usuarioBO;
	}

	public CancelamentoCupomFiscalService<CupomFiscal> getCancelamentoCupomFiscalService() {
		// Follows the same fail-fast rule; the cancellation service must be injected before any
		// code reads it through this getter.
		if (cancelamentoCupomFiscalService == null) {
			throw new ConfigurationException("Serviço de cancelamento de cupom fiscal não informado.");
		}
		return cancelamentoCupomFiscalService;
	}

	public void setCancelamentoCupomFiscalService(CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService) {
		this.cancelamentoCupomFiscalService = cancelamentoCupomFiscalService;
	}
}
