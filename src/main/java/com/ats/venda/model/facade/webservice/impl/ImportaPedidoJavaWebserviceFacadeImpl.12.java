package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosTabelaIBPT;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTabelaIBPTImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUltimaVersaoTabelaIBPTSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ParametroIntegracaoECFDelphi;
import com.newrelic.api.agent.Trace;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

	@Override
	@Trace
	public Boolean existeDadosTabelaIbptParaSincronizar(XMLGregorianCalendar dataVersion) {
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		return NullUtil.booleanNotNull(getTabelaIbptBO().existeDadosTabelaIbptParaSincronizar(version));
	}

	@Override
	@Trace
	public Boolean existeDadosTabelaIbptParaSincronizar_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, String codigoFilialJava) throws ValidationException {
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
		codigoFilialJava = NullUtil.stringNotNull(codigoFilialJava);

		this.validaCodigoFilialLogada(codigoFilialJava);

		Filial filial = (Filial) this.getFilialBO().buscaPeloCodigo(codigoFilialJava);

		this.validaFilial(filial, codigoFilialJava);

		Estado estado = this.retoraEstadoFilial(filial);

		if (ultimoIdSincronizado == 0) {
			Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
			version = dtDefault;
		}

		return NullUtil.booleanNotNull(getTabelaIbptBO().existeDadosTabelaIbptParaSincronizar_v2(version, ultimoIdSincronizado, estado));
	}

	@Override
	public String retornaMaxVersionTabelaIBPT() {
		return getTabelaIbptBO().retornaMaxVersionTabelaIBPT();
	}

	@Override
	@Trace
	public DadosUltimaVersaoTabelaIBPTSincronizacaoECF retornaUltimaVersaoDaTabelaIBPT(String codigoFilialLogada) throws ValidationException {

		codigoFilialLogada = NullUtil.stringNotNull(codigoFilialLogada);
		this.validaCodigoFilialLogada(codigoFilialLogada);

		Filial filial = (Filial) getFilialBO().buscaPeloCodigo(codigoFilialLogada);

		this.validaFilial(filial, codigoFilialLogada);

		Object[] dados = ((TabelaIbptBO) getTabelaIbptBO()).retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(filial);

		DadosUltimaVersaoTabelaIBPTSincronizacaoECF ultimaVersao = new DadosUltimaVersaoTabelaIBPTSincronizacaoECF();
		if (dados != null && dados.length == 2) {
			ultimaVersao.setVersao(NullUtil.stringNotNull(dados[0]));
			ultimaVersao.setChave(NullUtil.stringNotNull(dados[1]));
		}

		return ultimaVersao;
	}

	@Override
	@Trace
	public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT(XMLGregorianCalendar dataVersionPOS) {
		// Não traz mais registros, sempre retorna uma lista vazia
		ArrayDadosTabelaIBPT dados = new ArrayDadosTabelaIBPT();
		dados.setTabelaIBPT(new DadosTabelaIBPTImportacaoECF[0]);
		return dados;
	}

	@Override
	@Trace
	public void sinalizaPedidoJavaComoImportado(Integer numDav, String codFilial) throws ValidationException {

		Pedido pedido = this.getPedidoBO().buscaDAV(numDav, codFilial);

		if (pedido != null) {

			pedido.setImportadoPeloEcf(true);

			for (PedidoItem item : pedido.getItens()) {

				if (item.getSeriais() != null) {
					item.getSeriais().iterator();
				}

				if (item.getSeriaisPedido() != null) {
					item.getSeriaisPedido().iterator();
				}
			}

			this.getPedidoBO().alteracaoDireta(pedido);

			this.getPedidoBO().executaFlush();
		}
	}

	@Override
	@Trace
	public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT_v2(XMLGregorianCalendar dataVersionPOS, Long ultimoIdSincronizado, String codigoFilialJava) throws ValidationException {
		codigoFilialJava = NullUtil.stringNotNull(codigoFilialJava);
		ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
		this.validaCodigoFilialLogada(codigoFilialJava);

		Filial filial = (Filial) this.getFilialBO().buscaPeloCodigo(codigoFilialJava);
		this.validaFilial(filial, codigoFilialJava);

		Date version = DateUtil.getDateSemTimeZone(dataVersionPOS);

		if (ultimoIdSincronizado == 0) {
			Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
			version = dtDefault;
		}

		Estado estado = this.retoraEstadoFilial(filial);

		boolean contemTabelaComNovaEstrutura = getTabelaIbptBO().contemTabelaIBPTComNovaEstrutura(estado);

		if (contemTabelaComNovaEstrutura && !PersistentUtil.isNull(estado)) {
			Long totalItens = NullUtil.longNotNull(getTabelaIbptBO().totalRegistrosParaSincronizar(version, ultimoIdSincronizado, estado));

			ArrayDadosTabelaIBPT array = new ArrayDadosTabelaIBPT();

			List<DadosTabelaIBPTImportacaoECF> dados = new ArrayList<DadosTabelaIBPTImportacaoECF>();

			if (totalItens > 0) {

				Integer tamanhoPagina = 20;
				Integer posicaoInicial = 0;
				do {
					Paginator<TabelaIBPT> paginator = getTabelaIbptBO().listaRegistrosTabelaIbptSincronizacaoECF_v2(version, ultimoIdSincronizado, estado, posicaoInicial, tamanhoPagina);
					List<TabelaIBPT> colecao = CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina));

					if (!NullUtil.isEmpty(colecao)) {
						dados.addAll(this.retornaDadosTabelaIBPT(colecao));
					}
					posicaoInicial = posicaoInicial + tamanhoPagina;
				} while (posicaoInicial < totalItens);

			}

			array.setTabelaIBPT(dados.toArray(new DadosTabelaIBPTImportacaoECF[dados.size()]));

			return array;
		}

		throw new ValidationException("Visando atender ao projeto de lei DE OLHO NO IMPOSTO, para emissão de cupom fiscal é necessário possuir importada no sistema Resulth WEB a tabela IBPT mais atual, através da rotina Menu > Utilitários > Configurações > Importação da tabela IBPT.\n" + "Faça a importação da tabela e tente novamente.");
	}

	private void validaCodigoFilialLogada(String codigoFilialJava) {
		if (NullUtil.isEmpty(codigoFilialJava)) {
			throw new ValidationException("O código da filial logada no ECF não foi enviado para o sistema Resulth WEB.\n" + "Obs. Verifique nas configurações do ECF as informações da filial logada, é se a mesma contem o campo código filial java preenchido.");
		}
	}

	private void validaFilial(Filial filial, String codigoFilialJava) {

		if (PersistentUtil.isNull(filial)) {
			String msg = MessageFormat.format("Não foi encontrado uma filial com o código informado: {0} no sistema Resulth WEB, sendo assim não será possivel sincronizar os dados da tabela IBPT.\n" + "Obs. Verifique nas configurações do ECF as informações da filial logada, é se a mesma contem o campo código filial java preenchido.", codigoFilialJava);
			throw new ValidationException(msg);
		}
	}

	@Override
	@Trace
	public Long idClienteAvulso() throws ValidationException {
		Long idClienteAvulso = 0L;

		Cliente cliente = getPedidoConfiguration().getVendedorCliente().getClienteAvulso();
		if (!PersistentUtil.isNull(cliente)) {
			idClienteAvulso = cliente.getId();
		}

		return idClienteAvulso;
	}

	@Override
	@Trace
	public ArrayDadosCSTJavaSincronizacaoECF sincronizaDadosCSTJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		ArrayDadosCSTJavaSincronizacaoECF arrayCST = new ArrayDadosCSTJavaSincronizacaoECF();
		try {
			synchronized (this) {

				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO CST DE ID: {0}.", ultimoIdSincronizado));

				Date version = this.retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, CST.class);

				List<CST> csts = NullUtil.listNotNull(getCstBO().getCSTSParaSincronizacaoECF(version, ultimoIdSincronizado));
				DadosCSTJavaSincronizacaoECF[] dados = new DadosCSTJavaSincronizacaoECF[csts.size()];
				Integer i = 0;
				for (CST cst : csts) {
					DadosCSTJavaSincronizacaoECF dadosCST = new DadosCSTJavaSincronizacaoECF();

					dadosCST.setIdCST(NullUtil.longNotNull(cst.getId()));
					dadosCST.setVersion(DateUtil.dataHoraParaString(cst.getVersion()));
					dadosCST.setAtivo(NullUtil.booleanNotNull(cst.getAtivo()) ? "S" : "N");
					dadosCST.setCst(NullUtil.stringNotNull(cst.getCodigoCST()));
					dadosCST.setParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
					dadosCST.setParteNaoTributadaIPI(cst.getIsentoOutrasIPI().name());

					dados[i] = dadosCST;
					i++;
				}

				arrayCST.setListaDeCST(dados);
				return arrayCST;
			}
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de produtos", msg, e);
		}
	}

	@Override
	@Trace
	public void atualizaParametroIntegracaoECF(String parametrosIntegracaoECF) throws ValidationException {
		XStream xs = new XStream(new DomDriver());
		XStream.setupDefaultSecurity(xs);
		xs.allowTypes(new Class[] { ParametroIntegracaoECFDelphi.class });
		xs.allowTypesByWildcard(new String[] { ParametroIntegracaoECFDelphi.class.getPackage().getName() + ".*" });
		try {
			xs.alias("parametrosECF", ParametroIntegracaoECFDelphi.class);
			ParametroIntegracaoECFDelphi dados = (ParametroIntegracaoECFDelphi) xs.fromXML(parametrosIntegracaoECF);
			this.validaDadosParametrosIntregacaoECF(dados);
			getSessaoService().criaContextoTemporario();
			Filial filial = this.getFilial(NullUtil.longNotNull(dados.getIdFilialLogada()), MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para atualizar os parâmetros da integração ECF.", NullUtil.longNotNull(dados.getIdFilialLogada()).toString()));
			Usuario usuario = this.getUsuario(dados.getLoginOperador(), MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para atualizar os parâmetros da integração ECF.", dados.getLoginOperador()));

			this.inicializaSessaoTemporaria(filial, usuario);
			getMontaCupomService().logaUsuarioWebService(dados.getLoginOperador());

			logger.warn(MessageFormat.format("-- INICIANDO A ATUALIZAÇÃO DOS PARÂMETROS DA INTEGRAÇÃO ECF DA FILIAL: {0} - {1} PDV: {2} --", filial.getCodigo(), filial.getNome(), dados.getNumeroPDV()));

			logger.debug(MessageFormat.format("Selecionando a filial:{0}-{1}.", filial.getCodigo(), filial.getNome()));
			Boolean selecionada = NullUtil.booleanNotNull(this.getAcessoService().selecionaFilial(filial));

			if (!selecionada) {
				if (!usuario.getFiliais().contains(filial)) {
					throw new ValidationException(MessageFormat.format("O usuário/operador {0} não possui acesso a filial {1}, sendo assim não é possível atualizar o parâmetro importa serviço para o cupom fiscal.", usuario.getNome(), filial.getNome()));
				}
			}

			getParametroIntegracaoECFFacade().atualizaParametrosECF(dados, filial);

			logger.debug(MessageFormat.format("Deslogando o usuário: {0} da filial {1}.", dados.getLoginOperador(), filial.getNome()));

		} catch (Exception e) {
			logger.warn("Erro ao atualizar os parâmetros da integração ECF.");
			throw new ValidationException(this.montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			logger.warn("Usuario desconectado da sessão com sucesso");
			getMontaCupomService().logOffUserWebService();
		}

	}

	private void validaDadosParametrosIntregacaoECF(ParametroIntegracaoECFDelphi dados) {
		if (dados == null) {
			throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois não foi possível carregar os dados enviados pelo delphi.");
		}
		if (NullUtil.isEmpty(dados.getLoginOperador())) {
			throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois o login do operador não foi enviado pelo ECF.");
		}

		if (NullUtil.isEmpty(dados.getNumeroPDV())) {
			throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois o nº PDV não foi enviado pelo ECF.");
		}

	}

	@Override
	@Trace
	public Boolean precisaAtualizaParametroIntegracaoECF(XMLGregorianCalendar dataDeLogin, Long idFilialLogada, String numeroPdv, String loginOperador) throws ValidationException {
		try {
			getSessaoService().criaContextoTemporario();
			if (dataDeLogin == null) {
				throw new ValidationException("Não é possível verificar se os parâmetros da integração do ECF estão atualizados, pois a data de login não foi enviada pelo ECF.");
			}
			Filial filial = this.getFilial(NullUtil.longNotNull(idFilialLogada), MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para verificar se os parâmetros da integração do ECF estão atualizados.", NullUtil.longNotNull(idFilialLogada)));
			Usuario usuario = this.getUsuario(loginOperador, MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para verificar se os parâmetros da integração ECF estão atualizados.", loginOperador));

			this.inicializaSessaoTemporaria(filial, usuario);

			if (NullUtil.isEmpty(numeroPdv)) {
				throw new ValidationException("Não é possível verificar se os parâmetros da integração do ECF estão atualizados, pois o número do pdv não foi enviado pelo ECF.");
			}

			Date dataVersionParametro = getParametroIntegracaoECFFacade().retornaDataVersionParametroIntegracaoECF(filial, numeroPdv);

			if (dataVersionParametro == null) {
				return true;
			}

			return DateUtil.somenteDataHoraMinuto(dataVersionParametro).before(DateUtil.somenteDataHoraMinuto(DateUtil.getDateSemTimeZone(dataDeLogin)));
		} catch (Exception e) {
			logger.warn("Erro ao verificar se precisa atualizar os parâmetros da integração ECF.", e);
			throw new ValidationException(this.montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();

		}
	}

	@Override
	@Trace
	public Boolean existeConfiguracaoECFDiferente(Long idFilialLogada, String loginOperador) {
		try {
			getSessaoService().criaContextoTemporario();
			Filial filial = this.getFilial(NullUtil.longNotNull(idFilialLogada), MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para verificar  se existe parâmetros da integração do ECF diferentes.", NullUtil.longNotNull(idFilialLogada)));
			Usuario usuario = this.getUsuario(loginOperador, MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para verificar se existe parâmetros da integração do ECF diferentes.", loginOperador));

			this.inicializaSessaoTemporaria(filial, usuario);
			return getParametroIntegracaoECFFacade().existeConfiguracaoDiferente(filial);
		} catch (Exception e) {
			logger.warn("Erro ao verificar se existe parâmetros da integração ECF diferentes para a filial.");
			throw new ValidationException(this.montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
		}

	}

}
