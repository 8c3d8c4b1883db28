/*
 * Reads a card payment file through a web service and hands its records to one
 * ConciliacaoCartaoMovimentoService per TipoMovimentoCartao. Subclasses supply downloadArquivo and
 * invocaWsLeituraArquivo; this class validates the result, adds unknown product/brand rows, and
 * dispatches each movement type to its handler. processaArquivo, concilia and aposGravacao all
 * group their input by tipoMovimento into an EnumMap, so types are always handled in enum
 * declaration order. The expected sequence is processaArquivo to build the records, concilia to
 * run each handler's antesGravacao, then aposGravacao. Collaborators are injected through setters
 * and checked on first use by the getters.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.exception.ArquivoCartaoException;
import com.ats.arquivocartao.pojo.auxiliar.OperadoraCartao;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoErroCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.webservice.ArquivoCartaoWebservice;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ContextoConciliacaoCartao;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil;
import com.ats.financeiro.service.ConciliacaoCartaoMovimentoService;
import com.ats.financeiro.service.ConciliacaoCartaoService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.map.MapUtil;
import com.sun.faces.config.ConfigurationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.xml.ws.WebServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConciliacaoCartaoService implements ConciliacaoCartaoService {

	private final static Logger logger = LoggerFactory.getLogger(AbstractConciliacaoCartaoService.class);

	private ArquivoCartaoWebservice arquivoCartaoWebservice;
	private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;
	private ParametroContasReceber parametroContasReceber;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO;
	/**
	 * Maps each movement type to its handler; a type missing from this map makes every operation
	 * on records of that type fail validation.
	 */
	private Map<TipoMovimentoCartao, ConciliacaoCartaoMovimentoService> conciliadores;

	/**
	 * Records are grouped by type and each group goes to its handler as an array. The handlers'
	 * lists are appended in enum order into one list sized for the raw record count. If some type
	 * has no handler, the validation error escapes the loop and results already built for earlier
	 * types are discarded.
	 */
	@Override
	public List<ConciliacaoCartao> processaArquivo(String conteudo, ContextoConciliacaoCartao contexto) {
		RetornoPagamentoCartaoV4[] dados = leituraArquivo(conteudo);
		Map<TipoMovimentoCartao, Collection<RetornoPagamentoCartaoV4>> dadosPorTipo = new EnumMap<>(TipoMovimentoCartao.class);
		MapUtil.classifica(dadosPorTipo, Arrays.asList(dados), RetornoPagamentoCartaoV4.class, "tipoMovimento");
		
		final List<ConciliacaoCartao> listaGeral = new ArrayList<>(dados.length);
		
		for(Map.Entry<TipoMovimentoCartao, Collection<RetornoPagamentoCartaoV4>> en : dadosPorTipo.entrySet()) {
			TipoMovimentoCartao tipo = en.getKey();
			Collection<RetornoPagamentoCartaoV4> dadosTipo = en.getValue();
			
			logger.info("Iniciando o processamento dos dados de cartões do tipo {}; {} registros a processar.", tipo, dadosTipo.size());
			final ConciliacaoCartaoMovimentoService conciliador = getConciliador(tipo);
			List<ConciliacaoCartao> conciliacoesTipo = conciliador.processa(ArrayUtil.toArray(dadosTipo, RetornoPagamentoCartaoV4.class), contexto);
			listaGeral.addAll(conciliacoesTipo);
		}
		
		return listaGeral;
	}

	/**
	 * Rejects empty input, then only runs each type's antesGravacao hook with that type's records;
	 * it does not call aposGravacao, which callers invoke separately.
	 */
	@Override
	public void concilia(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto) {
		logger.debug("Entrando em concilia(...)");

		new ValidationDSL().falso("Nenhum dado informado.", NullUtil.isEmpty(conciliacoes)).valida();

		Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> conciliacoesPorTipo = ConciliacaoCartaoUtil.conciliacoesPorTipo(conciliacoes);
		
		for(Map.Entry<TipoMovimentoCartao, Collection<ConciliacaoCartao>> en : conciliacoesPorTipo.entrySet()) {
			TipoMovimentoCartao tipo = en.getKey();
			Collection<ConciliacaoCartao> registrosConciliacao = en.getValue();
			
			logger.info("Iniciando a conciliação dos cartões do tipo {}; {} registro(s) a processar.", tipo, registrosConciliacao.size());
			final ConciliacaoCartaoMovimentoService conciliador = getConciliador(tipo);
			conciliador.antesGravacao(registrosConciliacao, contexto);
		}
	}
	
	/**
	 * Mirrors concilia but calls the handlers' aposGravacao hooks, with the same empty-input check
	 * and the same per-type grouping.
	 */
	@Override
	public void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto) {
		logger.debug("Entrando em aposGravacao(...)");
		
		new ValidationDSL().falso("Nenhum dado informado.", NullUtil.isEmpty(conciliacoes)).valida();

		Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> conciliacoesPorTipo = ConciliacaoCartaoUtil.conciliacoesPorTipo(conciliacoes);
		
		for(Map.Entry<TipoMovimentoCartao, Collection<ConciliacaoCartao>> en : conciliacoesPorTipo.entrySet()) {
			TipoMovimentoCartao tipo = en.getKey();
			Collection<ConciliacaoCartao> registrosConciliacao = en.getValue();
			
			logger.info("Pós-gravação dos cartões do tipo {}; {} registro(s) a processar.", tipo, registrosConciliacao.size());
			final ConciliacaoCartaoMovimentoService conciliador = getConciliador(tipo);
			conciliador.aposGravacao(registrosConciliacao, contexto);
		}
	}

	/**
	 * Calls the subclass's web service, fails validation when no records come back, and only then
	 * lists operators to add unknown product/brand rows. Every failure leaves as a
	 * ValidationException that keeps the original cause.
	 */
	private RetornoPagamentoCartaoV4[] leituraArquivo(String conteudo) {
		try {
			RetornoPagamentoCartaoV4[] dados = invocaWsLeituraArquivo(conteudo);
	
			// Checked before the operator listing, so an empty file never triggers the extra web
			// service call or any inserts.
			new ValidationDSL().falso("Nenhum dado informado.", NullUtil.isEmpty(dados)).valida();
	
			// Se o serviço é capaz de listar as operadoras, atualiza a tabela:
			final OperadoraCartao[] operadoras = getArquivoCartaoService().listaOperadoras();
			atualizaBandeiras(operadoras);
			
			return dados;
		} 
		catch(WebServiceException e) {
			String mensagem;

			// A message containing "Unmarshalling Error" is reported as an invalid file format;
			// any other web service failure is reported as the service being unavailable.
			if(e.getMessage().contains("Unmarshalling Error")) {
				mensagem = "O arquivo aparenta estar num formato inválido";
			}
			else {
				mensagem = "O webservice de conciliação de cartões aparenta estar fora do ar.";
			}

			throw new ValidationException(mensagem, e);
		}
		catch (ArquivoCartaoException e) {
			// Se obtiver um erro, que é a solicitação do "Processar antecipação", remonta a mensagem de erro especificamente.
			if (e.getFaultInfo() != null && e.getFaultInfo().getTipo() == TipoErroCartao.PAGAMENTO_REDE_NAO_SUPORTADO) {
				throw new ValidationException("Atenção: para processar este arquivo, utilizar a rotina \"Processa antecipação FLEX Redecard\" do menu da Conciliação de cartões de crédito.", e);
			} else {
				throw new ValidationException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Atualiza a tabela Produto / Bandeira dos cartões com o retorno do web service.
	 *
	 * @param operadoras
	 */
	private void atualizaBandeiras(OperadoraCartao[] operadoras) {
		// Null or empty operator lists are ignored. Each (operadora, tipo, codigo) triple is
		// looked up and inserted only when absent, so existing rows, including their descriptions,
		// are never changed.
		if(operadoras == null || operadoras.length == 0) return;
		for(OperadoraCartao operadoraCartao : operadoras) {
			for(com.ats.arquivocartao.pojo.auxiliar.ProdutoBandeiraCartao produtoBandeira : NullUtil.collectionNotNull(operadoraCartao.getTabelas())) {
				if(!getProdutoBandeiraCartaoBO().existeProdutoBandeiraCartao(operadoraCartao.getOperadora(),
																			 produtoBandeira.getTipo(),
																			 produtoBandeira.getCodigo())) {
					ProdutoBandeiraCartao prodBandCart = new ProdutoBandeiraCartao();

					prodBandCart.setOperadora(operadoraCartao.getOperadora());
					prodBandCart.setTipo(produtoBandeira.getTipo());
					prodBandCart.setCodProdutoBandeira(produtoBandeira.getCodigo());
					prodBandCart.setDescricaoProdutoBandeira(produtoBandeira.getDescricao());
					// New rows start with no codBandeira, so they are stored unlinked to a brand.
					prodBandCart.setCodBandeira(null);

					getProdutoBandeiraCartaoBO().inclui(prodBandCart);
				}
			}
		}
	}

	@Override
	public abstract ArquivoCartaoLido downloadArquivo(Date dataPagamento);

	protected abstract RetornoPagamentoCartaoV4[] invocaWsLeituraArquivo(String conteudo);

	/**
	 * Fails validation with the type's enum name when no handler is registered, so callers always
	 * get a non-null handler.
	 */
	private ConciliacaoCartaoMovimentoService getConciliador(TipoMovimentoCartao tipo) {
		final ConciliacaoCartaoMovimentoService conciliador = getConciliadores().get(tipo);
		new ValidationDSL().falso(MessageFormat.format("Arquivos de conciliação do tipo {0} não são suportados.", tipo.name()), conciliador == null).valida();
		
		return conciliador;
	}

	// ***************************************************************************************************
	// Getters & Setters
	// ***************************************************************************************************
	/**
	 * @return a lista de todos os CPFs / CNPJs de filiais atendidas pela operadora.
	 */
	protected String cnpjsContratos() {
		StringBuilder sb = new StringBuilder();

		for (FilialContratoCartao fc : getFilialContratoCartaoBO().buscaTodos()) {
			PessoaDecorator dec = decora(fc.getFilial());
			sb.append(dec.getCpfCnpj()).append(';').append(fc.getNumeroContrato()).append('\n');
		}

		return sb.toString().trim();
	}

	/**
	 * Unchecked cast to whatever wrapper type the caller expects; a mismatch surfaces as
	 * ClassCastException at the call site, not here.
	 */
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * Like the other checked getters, throws ConfigurationException when the dependency was never
	 * injected, so missing wiring shows up on first use with a message instead of as a
	 * NullPointerException.
	 */
	public ArquivoCartaoWebservice getArquivoCartaoService() {
		if (arquivoCartaoWebservice == null) throw new ConfigurationException("Serviço de arquivo de cartões não informado.");

		return arquivoCartaoWebservice;
	}

	@Resource(name = "arquivoCartaoWebservice")
	public void setArquivoCartaoService(ArquivoCartaoWebservice arquivoCartaoWebservice) {
		this.arquivoCartaoWebservice = arquivoCartaoWebservice;
	}

	public FilialContratoCartaoBO<FilialContratoCartao> getFilialContratoCartaoBO() {
		if (filialContratoCartaoBO == null) throw new ConfigurationException("BO de contratos por filial não informado.");

		return filialContratoCartaoBO;
	}

	@Resource(name = "filialContratoCartaoBO")
	public void setFilialContratoCartaoBO(FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO) {
		this.filialContratoCartaoBO = filialContratoCartaoBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) throw new ConfigurationException("DecoratorFactory não informado.");

		return decoratorFactory;
	}

	@Resource(name = "smartDecoratorFactory")
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * Unlike the other getters, this one has no null check and may return null.
	 */
	public ParametroContasReceber getParametroContasReceber() {
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> getProdutoBandeiraCartaoBO() {
		if (produtoBandeiraCartaoBO == null) throw new ConfigurationException("BO de produto bandeira cartão não informado.");

		return produtoBandeiraCartaoBO;
	}

	public void setProdutoBandeiraCartaoBO(ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO) {
		this.produtoBandeiraCartaoBO = produtoBandeiraCartaoBO;
	}

	public Map<TipoMovimentoCartao, ConciliacaoCartaoMovimentoService> getConciliadores() {
		if (conciliadores == null) throw new ConfigurationException("Serviços de conciliação não foram informados.");

		return conciliadores;
	}

	public void setConciliadores(Map<TipoMovimentoCartao, ConciliacaoCartaoMovimentoService> conciliadores) {
		this.conciliadores = conciliadores;
	}
}
