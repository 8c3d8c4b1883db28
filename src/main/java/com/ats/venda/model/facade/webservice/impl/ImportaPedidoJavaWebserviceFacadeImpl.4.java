package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosNFCeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosReducaoZDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTotalizadorReducaoZ;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.newrelic.api.agent.Trace;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.jws.WebService;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade",
		targetNamespace = "http://www.erp-vendas.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo>  {

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

	private MontaCupomFiscalImportacaoService montaCupomService;

	@Override
	@Trace
	public void retornaCuponsGerados(final String dadosCupom) throws ValidationException {

		XStream xs = new XStream(new DomDriver());

		try {
			// Atribui os vinculos de From/To aos objetos (FROM: nome do
			// delphi/ TO:classe java)
			xs.alias("cupom", DadosCupomDelphi.class);
			xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
			xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
			xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
			xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
			xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
			xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);

			// Importa o cupom fiscal do delphi
			final DadosCupomDelphi dados = (DadosCupomDelphi) xs.fromXML(dadosCupom);

			CupomFiscalFilter filter = new CupomFiscalFilter();
			Filial filial = null;
			if (!NullUtil.isEmpty(dados.getFilial())) {
				filial = getFilialBO().buscaPeloCodigo(dados.getFilial());
			}

			if (filial == null) {
				throw new ValidationException(MessageFormat.format("Não foi encontrada a filial do cupom fiscal:{0} de ccf:{1}.", dados.getCoo(), dados.getCcf()));
			}

			getSessaoService().criaContextoTemporario();
			getSessaoService().iniciaSessaoUsuario(montaCupomService.usuarioDoCupomFiscal(dados.getUsuario()));
			getSessaoService().setFilial(filial);

			filter.setCancelado(NullUtil.stringNotNull(dados.getCancelado()).equals("S"));
			filter.setCcf(NullUtil.integerNotNull(NumberUtil.parseInt(dados.getCcf())));
			filter.setCoo(NullUtil.integerNotNull(NumberUtil.parseInt(dados.getCoo())));
			filter.setDataHoraCupom(DateUtil.stringParaDataHora(dados.getDataHoraCupom()));
			filter.setFilialId(NullUtil.longNotNull(getFilialBO().buscaPeloCodigo(NullUtil.stringNotNull(dados.getFilial())).getId()));

			if (!getCupomFiscalBO().cupomJaExiste(filter)) {

				CupomFiscal cupom;
				logger.warn("---- SINCRONIZANDO OS DADOS DO CUPOM -----");
				logger.warn(MessageFormat.format("Cupom fiscal :{0} de ccf:{1} gerando em (data/hora:{2}) na filial:{3}.", dados.getCoo(), dados.getCcf(),
						dados.getDataHoraCupom(), dados.getFilial()));

				Pedido ped = null;
				if (!NullUtil.isEmpty(dados.getCodDav())) {
					ped = getPedidoBO().buscaDAV(Integer.valueOf(Integer.parseInt(dados.getCodDav())), dados.getFilial());

					if (ped == null) {
						throw new ValidationException(MessageFormat.format(
								"DAV: {0} da filial: {1}, gerado em:{2}, importado para o ECF, não foi localizado no sistema java.", dados.getCodDav(),
								dados.getFilial(), dados.getDataHoraCupom()));
					}

					PersistentUtil.inicializa(ped.getItens());
					for (PedidoItem pi : ped.getItens()) {
						PersistentUtil.inicializa(pi.getSeriaisPedido());
					}
				}

				cupom = new CupomFiscal();
				// Se o cupom veio cancelado primeiro grava o cupom fiscal e depois cancela o
				// mesmo.
				if ("S".equals(dados.getCancelado())) {
					CupomFiscalImportacaoFilter filtro = new CupomFiscalImportacaoFilter();
					filtro.setCoo(Integer.parseInt(dados.getCoo()));
					filtro.setCcf(Integer.parseInt(dados.getCcf()));
					filtro.setNumPdv(Integer.parseInt(dados.getPdv()));
					filtro.setFilial(filial);

					CupomFiscal cupomBanco = getCupomFiscalBO().buscaCupomImportacao(filtro);
					if (cupomBanco != null) {
						Encerramento encerramento = cupomBanco.getEncerramento();
						if (encerramento != null) {
							// clonando, uma vez que o setter é declarado como nulo.
							Set<FormaPagamentoPedido> formas = new LinkedHashSet<>(encerramento.getFormasPagamento());
							try {
								encerramento.setFormasPagamento(null);
								// cancela todas as formas de pagamento
								for (FormaPagamentoPedido forma : formas) {
									getCancelamentoService(forma).cancela(forma);
									getMontaCupomService().cancelaCaixa(forma, dados.getCoo());
								}
							} catch (RuntimeException e) {
								String mensagem = MessageFormat.format("Cancelamento das formas de pagamento do cupom fiscal {0}", NullUtil.stringNotNull(dados.getCoo()));
								logger.error(mensagem, e);
								ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
								throw new ValidationException(mensagem, msg, e);
							} finally {
								encerramento.setFormasPagamento(formas);
							}
						}

						try {
							getCancelamentoCupomFiscalService().cancela(cupomBanco);
							getCupomFiscalBO().executaFlush();
							cupom = cupomBanco;
						} catch (ValidationException e) {
							throw new ValidationException(MessageFormat.format("Cancelamento do cupom fiscal {0}", NullUtil.stringNotNull(dados.getCoo())), e.getMensagens(),
									e);
						} catch (Exception e) {
							ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
							throw new ValidationException(
									MessageFormat.format("Erro interno ao gravar o cancelamento do cupom fiscal {0}", NullUtil.stringNotNull(dados.getCoo())), msg, e);
						}

					} else {

						// se o cupom n existe permitir gravar um cupom cancelado
						try {
							cupom = montaCupomService.montaCupomFiscal(dados, TipoCupom.ECF);

							Vendedor vendedorCupom = cupom.getVendedor();
							if (isVendedorBloqueado(vendedorCupom)) {
								throw new ValidationException(new StringBuilder("Não foi possível sincronizar o cupom ").append(cupom.getCoo().toString())
										.append(" pois o vendedor associado está bloqueado no sistema retaguarda.").toString());
							}

							getCupomFiscalBO().inclui(cupom);
							getCancelamentoCupomFiscalService().cancela(cupom);
						} catch (Exception e) {
							logger.error("Problema ao gravar um cupom fiscal cancelado antes do encerramento.", e);

							registraBatchUpdateException(e);

							boolean existeCupom = getCupomFiscalBO().existe(cupom);

							if (existeCupom) {
								getCupomFiscalBO().exclui(cupom);
							}

							throw new ValidationException(montaMensagem(e), e);
						}
					}

				} else {
					// Monta o cupom basico
					try {
						cupom = montaCupomService.montaCupomFiscal(dados, TipoCupom.ECF);

						Vendedor vendedorCupom = cupom.getVendedor();
						if (isVendedorBloqueado(vendedorCupom)) {
							throw new ValidationException(new StringBuilder("Não foi possível sincronizar o cupom ").append(cupom.getCoo().toString())
									.append(" pois o vendedor associado está bloqueado no sistema retaguarda.").toString());
						}

						getCupomFiscalBO().inclui(cupom, getMontaCupomService().isOS(ped));
					} catch (Exception e) {
						logger.error("Erro ao incluir o cupom", e);
						registraBatchUpdateException(e);

						try {
							boolean existeCupom = NullUtil.booleanNotNull(getCupomFiscalBO().existe(cupom));
							if (existeCupom) {
								getCupomFiscalBO().exclui(cupom);
							}
						} catch (Exception e3) {
							logger.error("Erro adicional ao tentar excluir o cupom existente", e3);
						}

						throw new ValidationException(montaMensagem(e), e);
					}
				}

				getCupomFiscalBO().executaFlush();
				getMontaCupomService().trataVinculoDavOsPdv(cupom, ped, TipoCupom.ECF, dados.getCupomFinalizado());
				getPedidoBO().desanexa(ped);
				getCupomFiscalBO().desanexa(cupom);

			} else {
				logger.warn("------------- IGNORANDO RETORNO DE CUPOM ------------------------");
				logger.warn(MessageFormat.format(
						"O retorno do cupom fiscal:{0} de ccf:{1} gerando em (data/hora:{2}) na filial:{3} será ignorado pois já existe no banco de dados.", dados.getCoo(),
						dados.getCcf(), dados.getDataHoraCupom(), dados.getFilial()));
			}

		} catch (ValidationException e) {
			logger.error("Erro de validação durante a integração de cupom.", e);
			DadosCupomDelphi cf = (DadosCupomDelphi) xs.fromXML(dadosCupom);
			logger.warn(MessageFormat.format("Erro de validação no retorno do cupom fiscal nº{0}, ccf:{1}, gerado em {2}, na filial do ecf: {3} e filial do java: {4}",
					cf.getCoo(), cf.getCcf(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial()));
			logger.warn(new StringBuilder("XML do cupom fiscal:\n").append(dadosCupom).toString());
			throw new ValidationException(e);

		} catch (Exception e) {
			logger.error("Erro interno durante a integração de cupom.", e);

			DadosCupomDelphi cf = (DadosCupomDelphi) xs.fromXML(dadosCupom);
			String msg = MessageFormat.format("Erro interno ao processar o retorno do cupom fiscal nº{0}, ccf:{1}, gerado em {2}, na filial do ecf: {3} e filial do java: {4}",
					cf.getCoo(), cf.getCcf(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial());
			logger.warn(msg);
			logger.warn(new StringBuilder("XML do cupom fiscal:\n").append(dadosCupom).toString());

			throw new ValidationException(new StringBuilder(msg).append("\n").append(montaMensagem(e)).toString(), e);

		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			logger.warn("Usuario desconectado da sessão com sucesso");
			getMontaCupomService().logOffUserWebService();
		}
	}

	private void registraBatchUpdateException(Exception e) {
		LogUtil.logNextSQLException(logger, "Exceção SQL adicional", e);
	}

	@Override
	@Trace
	public void retornaNFCeGerada(final String dadosNFCe) throws ValidationException {

		try {
			DadosNFCeDelphi dados = carregaNFCe(dadosNFCe);

			getSessaoService().criaContextoTemporario();

			Filial filial = getFilial(dados.getFilial(), MessageFormat.format("Não foi encontrada a filial  {0} da NFC-e:{1}.", dados.getFilial(), dados.getNumeroNFCe()));
			Usuario usuario = getUsuario(dados.getUsuario(), MessageFormat.format("Não foi encontrado o usuário {0} da NFC-e:{1}.", dados.getUsuario(), dados.getNumeroNFCe()));

			inicializaSessaoTemporaria(filial, usuario);

			getIntegracaoEcfNfceFacade().processaDadosNFCe(dados, filial);

		} catch (ValidationException e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar NFC-e. XML da NFC-e: \n{0}.", dadosNFCe), e);
			throw new ValidationException(e.getMensagens(), e);

		} catch (Exception e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar NFC-e. XML da NFC-e: \n{0}.", dadosNFCe), e);
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro interno ao sincronizar NFC-e", msg, e);

		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
		}

	}

	@Trace
	private DadosNFCeDelphi carregaNFCe(final String dadosNFCe) {
		XStream xs = new XStream(new DomDriver());

		// Atribui os vinculos de From/To aos objetos (FROM: nome do delphi/ TO:classe
		// java)
		xs.alias("cupom", DadosNFCeDelphi.class);
		xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
		xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
		xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
		xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
		xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
		xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);

		return (DadosNFCeDelphi) xs.fromXML(dadosNFCe);
	}

	private void inicializaSessaoTemporaria(Filial filial, Usuario usuario) {
		getSessaoService().iniciaSessaoUsuario(usuario);
		getSessaoService().setFilial(filial);
	}

	@Trace
	private Usuario getUsuario(String usuario, String mensagemNaoEncontrado) {
		Usuario usu = montaCupomService.usuarioDoCupomFiscal(usuario);
		if (usu == null) {
			throw new ValidationException(mensagemNaoEncontrado);
		}
		return usu;
	}

	@Trace
	private Filial getFilial(final String codigo, String mensagemNaoEncontrado) {
		Filial filial = null;
		if (!NullUtil.isEmpty(codigo)) {
			filial = getFilialBO().buscaPeloCodigo(codigo);
		}

		if (filial == null) {
			throw new ValidationException(mensagemNaoEncontrado);
		}

		return filial;
	}

	@Trace
	private Filial getFilial(final Long idFilial, String mensagemNaoEncontrado) {
		Filial filial = getFilialBO().buscaPeloId(NullUtil.longNotNull(idFilial));
		if (filial == null) {
			throw new ValidationException(mensagemNaoEncontrado);
		}
		return filial;
	}

	private boolean isProduto(Item item) {
		return item instanceof Produto;
	}

	private boolean isServico(Item item) {
		return item instanceof Servico;
	}

	// Numero do documento de origem: tipo do pedido (2), numero do PDV (3) e COO (6), com zeros a esquerda
	protected String montaNumDocOrig(CupomFiscal cupom) {
		StringBuilder sb = new StringBuilder();
		sb.append(NumberUtil.strZero(cupom.getTipoPedido().intValue(), 2));
		sb.append(NumberUtil.strZero(cupom.getNumPdv().intValue(), 3));
		sb.append(NumberUtil.strZero(cupom.getCoo().intValue(), 6));
		return sb.toString();
	}

	protected CancelamentoPagamentoPedidoService<FormaPagamentoPedido> getCancelamentoService(FormaPagamentoPedido forma) {
		CancelamentoPagamentoPedidoService<FormaPagamentoPedido> servico = getCancelamentoServiceFactory().getResponsavel(forma);
		return servico;
	}

	@Override
	@Trace
	public void retornaReducoesZ(String dadosReducao) throws ValidationException {

		XStream xs = new XStream(new DomDriver());

		xs.alias("reducaoZ", DadosReducaoZDelphi.class);
		xs.alias("totalizador", DadosTotalizadorReducaoZ.class);
		xs.addImplicitCollection(DadosReducaoZDelphi.class, "dadosTotalizadorReducaoZ");
		xs.addDefaultImplementation(ArrayList.class, Collection.class);

		try {
			DadosReducaoZDelphi dados = (DadosReducaoZDelphi) xs.fromXML(dadosReducao);

			ReducaoZ deduZ = getMontaCupomService().montaReducaoZ(dados);

			getReducaoZBO().inclui(deduZ);

		} catch (Exception e) {
			logger.warn("Erro ao retornar reduções Z", e);
			throw new ValidationException(montaMensagem(e), e);
		}

	}

	private String montaMensagem(Exception e) {
		return StringUtil.join(toListaMensagens(e).getMensagens().toArray(), "\n");
	}

	@Override
	@Trace
	public String retornaDataUltimaReducaoZ(String serialImpressora) throws ValidationException {

		ReducaoZ reduZ = getReducaoZBO().buscaUltimo(serialImpressora);
		if (reduZ != null) {
			return reduZ.getRegistro().getDataMovimento().toString();
		}
		return "";
	}

}
