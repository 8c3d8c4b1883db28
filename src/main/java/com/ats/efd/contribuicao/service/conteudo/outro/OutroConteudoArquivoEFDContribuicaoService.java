/*
 * Builds the "other" section of the EFD-Contribuições file content by appending record objects to
 * the shared conteudo.getRegistros() list. geraConteudo first adds one Registro1100 for the
 * previous PIS credit balance and one Registro1500 for the previous COFINS balance, each only when
 * that balance is above zero. When the bookkeeping is consolidated, it then adds Registro1900
 * records: one per consolidation row of output notes, and coupon rows grouped by branch and CST
 * pair. The collaborators are injected through setters and read only through getters that throw
 * ConfigurationException when unset, so missing wiring shows up on first use rather than at
 * construction.
 */
package com.ats.efd.contribuicao.service.conteudo.outro;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1500RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1900RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.OrigemCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.contribuicao.service.util.EFDContribuicoesUtilService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class OutroConteudoArquivoEFDContribuicaoService extends AbstractConteudoArquivoEFDContribuicaoService {

	/**
	 * Each collaborator below is null until its setter runs, and its getter throws
	 * ConfigurationException while it is still null.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private FilialBO<Filial> filialBO;
	private EFDContribuicoesUtilService efdContribuicoesUtilService;
	private ContaContabilBO<ContaContabil> contaContabilBO;
	
	@Override
	public int numeroSequencia() {
		return 81100;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {

		// Only a strictly positive PIS balance makes a record; zero or a negative value adds
		// nothing.
		if((NullUtil.bigDecimalNotNull(conteudo.getFiltro().getSaldoCredorAnteriorPis())).compareTo(BigDecimal.ZERO) > 0){
			
			Registro1100RegistroEFDContribuicao reg1100Pis = new Registro1100RegistroEFDContribuicao(); 
			
			reg1100Pis.setPeriodoApuracaoCredito(AnoMesUtil.deData(conteudo.getFiltro().getPeriodo().getDataInicio()));
			reg1100Pis.setOrigemCredito(OrigemCreditoEFDContribuicao.OPERACOES_PROPRIAS);
			reg1100Pis.setCnpjPessoaCedenteCredito(null);
			reg1100Pis.setCodigoTipoCredito("101");
			// The same previous balance fills the calculated, total, available and discounted-now
			// fields, and the future-use field is zero. A balance of 150.00 therefore shows 150.00
			// four times and 0 for later use, so the whole carried credit is reported as used in
			// this period.
			reg1100Pis.setValorCreditoApuradoAnterior(conteudo.getFiltro().getSaldoCredorAnteriorPis());
			reg1100Pis.setValorCreditoExtemporaneoApuradoAnterior(null);
			reg1100Pis.setValorTotalCreditoApurado(conteudo.getFiltro().getSaldoCredorAnteriorPis());
			reg1100Pis.setCreditoDescontoPeriodoAnterior(BigDecimal.ZERO);
			reg1100Pis.setCreditoUtilizadoRessacimentoAnterior(null);
			reg1100Pis.setCreditoUtilizadoCompensacaoIntermediariaAnterior(null);
			reg1100Pis.setSaldoCreditoDisponivelAtual(conteudo.getFiltro().getSaldoCredorAnteriorPis());
			reg1100Pis.setValorCreditoDescontadoAtual(conteudo.getFiltro().getSaldoCredorAnteriorPis());
			reg1100Pis.setCreditoPedidoRessacimentoAtual(null);
			reg1100Pis.setCreditoUtilizadoCompensacaoIntermediariaAtual(null);
			reg1100Pis.setCreditoTransferido(null);
			reg1100Pis.setCreditoUtilizadoOutrasFormas(null);
			reg1100Pis.setCreditoAutilizarPeriodoFuturo(BigDecimal.ZERO);
			
			conteudo.getRegistros().add(reg1100Pis);
		}
		
		// Same layout as the PIS block, driven by the previous COFINS balance and producing a
		// Registro1500.
		if((NullUtil.bigDecimalNotNull(conteudo.getFiltro().getSaldoCredorAnteriorCofins())).compareTo(BigDecimal.ZERO) > 0){
			
			Registro1500RegistroEFDContribuicao reg1500Cofins = new Registro1500RegistroEFDContribuicao(); 
			
			reg1500Cofins.setPeriodoApuracaoCredito(AnoMesUtil.deData(conteudo.getFiltro().getPeriodo().getDataInicio()));
			reg1500Cofins.setOrigemCredito(OrigemCreditoEFDContribuicao.OPERACOES_PROPRIAS);
			reg1500Cofins.setCnpjPessoaCedenteCredito(null);
			reg1500Cofins.setCodigoTipoCredito("101");
			reg1500Cofins.setValorCreditoApuradoAnterior(conteudo.getFiltro().getSaldoCredorAnteriorCofins());
			reg1500Cofins.setValorCreditoExtemporaneoApuradoAnterior(null);
			reg1500Cofins.setValorTotalCreditoApurado(conteudo.getFiltro().getSaldoCredorAnteriorCofins());
			reg1500Cofins.setCreditoDescontoPeriodoAnterior(BigDecimal.ZERO);
			reg1500Cofins.setCreditoUtilizadoRessacimentoAnterior(null);
			reg1500Cofins.setCreditoUtilizadoCompensacaoIntermediariaAnterior(null);
			reg1500Cofins.setSaldoCreditoDisponivelAtual(conteudo.getFiltro().getSaldoCredorAnteriorCofins());
			reg1500Cofins.setValorCreditoDescontadoAtual(conteudo.getFiltro().getSaldoCredorAnteriorCofins());
			reg1500Cofins.setCreditoPedidoRessacimentoAtual(null);
			reg1500Cofins.setCreditoUtilizadoCompensacaoIntermediariaAtual(null);
			reg1500Cofins.setCreditoTransferido(null);
			reg1500Cofins.setCreditoUtilizadoOutrasFormas(null);
			reg1500Cofins.setCreditoAutilizarPeriodoFuturo(BigDecimal.ZERO);
			
			conteudo.getRegistros().add(reg1500Cofins);
		}
		
		// The 1900 records are produced only in consolidated bookkeeping; otherwise this method
		// adds at most the two credit records above.
		if(conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))){

			// SAIDAS POR NFS/NFE
			Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> consolidacaoPorModelo = NullUtil.collectionNotNull(this.getDocumentoSaidaBO().listaConsolidacaoPorModeloEFDContribuicao(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo()));

			// Note rows become one record each, while coupon rows are merged per key in
			// montaRegistro1900Cupons; both append to the same registros list in this order.
			this.montaRegistro1900NotasSaida(conteudo, consolidacaoPorModelo);

			// SAIDAS POR CUPONS FISCAIS
			Collection<ConsolidacaoSaidaEFDContribuicao> cupons = NullUtil.collectionNotNull(this.getCupomFiscalBO().listaConsolidacaoSaidasEFDContribuicao(conteudo.getFiltro().getPeriodo(), conteudo.getFiltro().getFiliais()));

			this.montaRegistro1900Cupons(conteudo, cupons);
			
			// When neither source returns a row, one record for the head-office branch (getMatriz)
			// is still added with zero total and zero documents. This means consolidated output
			// always holds at least one 1900 record.
			if(consolidacaoPorModelo.isEmpty() && cupons.isEmpty()){
				PessoaDecorator filialDec = this.decora(conteudo.getFiltro().getMatriz());
				Registro1900RegistroEFDContribuicao registro = new Registro1900RegistroEFDContribuicao();

				registro.setCnpj(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
				registro.setModelo("55");
				registro.setCodigoSituacao("99");
				registro.setValorTotalRecebido(BigDecimal.ZERO);
				registro.setQuantidadeDocumento(0);

				conteudo.getRegistros().add(registro);
			}
		}
	}

	/**
	 * Merges coupon rows into one record per branch id plus two-character PIS and COFINS CST. Each
	 * merged row adds its receipt total and counts as one document, whatever the row itself
	 * represents.
	 */
	private void montaRegistro1900Cupons(ConteudoArquivoEFDContribuicao conteudo, Collection<ConsolidacaoSaidaEFDContribuicao> cupons) {

		HashMap<String, Registro1900RegistroEFDContribuicao> registrosAgrupados = new HashMap<>();

		for(ConsolidacaoSaidaEFDContribuicao consolidacao : cupons){

			// Example key: branch id 7, CST PIS "101" and CST COFINS "01" give "7_01_01". A blank
			// CST becomes null and appears as the text "null" in the key.
			String chave = consolidacao.getFilial().getId()+"_"+this.trataCst2Caracteres(consolidacao.getCstPis())+"_"+this.trataCst2Caracteres(consolidacao.getCstCofins());

			if(registrosAgrupados.containsKey(chave)){
				// The record is taken out, updated and put back under the same key, so later rows
				// with that key keep adding to it.
				Registro1900RegistroEFDContribuicao reg = registrosAgrupados.remove(chave);
				reg.setValorTotalRecebido(NullUtil.bigDecimalNotNull(reg.getValorTotalRecebido()).add(new BigDecimal(NullUtil.doubleNotNull(consolidacao.getTotalReceitaCupom()).doubleValue())));
				reg.setQuantidadeDocumento(reg.getQuantidadeDocumento()+1);
				registrosAgrupados.put(chave, reg);
			}else{
				Registro1900RegistroEFDContribuicao registro = new Registro1900RegistroEFDContribuicao();

				// The CNPJ and the default account are set only when a key is first seen. Later
				// rows with that key change only the total and the count.
				PessoaDecorator filialDec = this.decora(consolidacao.getFilial());

				registro.setCnpj(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
				registro.setModelo("2D");
				registro.setSerie(null);
				registro.setSubserie(null);
				registro.setCodigoSituacao("00");
				registro.setValorTotalRecebido(new BigDecimal(NullUtil.doubleNotNull(consolidacao.getTotalReceitaCupom()).doubleValue()));
				registro.setQuantidadeDocumento(1);
				registro.setCstPis(this.trataCst2Caracteres(consolidacao.getCstPis()));
				registro.setCstCofins(this.trataCst2Caracteres(consolidacao.getCstCofins()));
				registro.setCfop(null);
				registro.setInformacaoComplementar(null);

				String codConta = "";

				// A null CST PIS takes the SAIDA default account. A CST above 49 (for example
				// "50") takes the ENTRADA default account, and "01" takes the SAIDA one. The
				// row's operation is passed along.
				if(registro.getCstPis() != null && Integer.parseInt(registro.getCstPis())>49) {
					codConta = this.getEfdContribuicoesUtilService().retornaCodigoContaContabilPadrao(conteudo, EntradaSaida.ENTRADA, consolidacao.getOperacao());
				}
				else {
					codConta = this.getEfdContribuicoesUtilService().retornaCodigoContaContabilPadrao(conteudo, EntradaSaida.SAIDA, consolidacao.getOperacao());
				}
				
				registro.setCodigoContaContabil(codConta);
				
				registrosAgrupados.put(chave, registro);
			}
		}

		// HashMap values come out in no defined order, so the coupon records do not follow the
		// order of the input rows.
		conteudo.getRegistros().addAll(registrosAgrupados.values());
	}

	/**
	 * Unlike coupons, each note consolidation row yields its own record with no grouping, and it
	 * keeps the row's CFOP, document count and total.
	 */
	private void montaRegistro1900NotasSaida(ConteudoArquivoEFDContribuicao conteudo, Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> consolidacaoPorModelo) {

		Collection<Registro1900RegistroEFDContribuicao> registros = new ArrayList<>();

		for(ConsolidacaoSaidaPorModeloEFDContribuicao consolidacao : consolidacaoPorModelo){
			Registro1900RegistroEFDContribuicao registro = new Registro1900RegistroEFDContribuicao();

			// The branch is loaded by id once per row, so several rows from the same branch each
			// trigger a lookup.
			PessoaDecorator filialDec = this.decora(this.getFilialBO().buscaPeloId(consolidacao.getIdFilial()));

			registro.setCnpj(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
			registro.setModelo(consolidacao.getModelo().getModeloSintegra().getValorArquivoFiscal());
			registro.setSerie(null);
			registro.setSubserie(null);
			registro.setCodigoSituacao("00");
			registro.setValorTotalRecebido(consolidacao.getValorTotalRecebido());
			registro.setQuantidadeDocumento(consolidacao.getQuantidadeDocs().intValue());
			registro.setCstPis(this.trataCst2Caracteres(consolidacao.getCstPis()));
			registro.setCstCofins(this.trataCst2Caracteres(consolidacao.getCstCofins()));
			registro.setCfop(consolidacao.getCfop());
			registro.setInformacaoComplementar(null);

			String codConta = "";

			// An account code on the row takes priority and is passed through
			// adicionaMascaraContaContabil. Without one, the default account is chosen by CST PIS
			// as for coupons, but with a null operation.
			if(!NullUtil.stringNotNull(consolidacao.getCodConta()).isEmpty()) {
				codConta = this.getContaContabilBO().adicionaMascaraContaContabil(consolidacao.getCodConta());
			}
			else if(registro.getCstPis() != null && Integer.parseInt(registro.getCstPis())>49) {
				codConta = this.getEfdContribuicoesUtilService().retornaCodigoContaContabilPadrao(conteudo, EntradaSaida.ENTRADA, null);
			}
			else {
				codConta = this.getEfdContribuicoesUtilService().retornaCodigoContaContabilPadrao(conteudo, EntradaSaida.SAIDA, null);
			}
			
			registro.setCodigoContaContabil(codConta);
			
			registros.add(registro);
		}

		conteudo.getRegistros().addAll(registros);
	}

	/**
	 * Reduces a CST to two characters: null or empty gives null, and a longer value keeps its last
	 * two characters ("101" gives "01"). Shorter values go through StringUtil.strZero with width
	 * 2.
	 */
	private String trataCst2Caracteres(String cst) {

		if(NullUtil.isEmpty(cst)){
			return null;
		}

		if(cst.length()>2){
			return cst.substring(cst.length()-2);
		}

		return StringUtil.strZero(cst, 2);
	}

	/**
	 * The unchecked cast lets each caller pick the decorator type it assigns to, such as
	 * PessoaDecorator. If the factory returns another type, a ClassCastException is thrown at that
	 * assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) this.getDecoratorFactory().decora(t);
	}

	//Geters setters
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if(decoratorFactory == null){
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {

		// A missing BO fails here with a configuration message, which keeps geraConteudo from
		// reaching the query with a null reference.
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		}

		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {

		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}

		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public FilialBO<Filial> getFilialBO() {
		
		if(filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public EFDContribuicoesUtilService getEfdContribuicoesUtilService() {
		
		if(efdContribuicoesUtilService==null) {
			throw new ConfigurationException("EFDContribuiçõesUtilService não configurado.");
		}

		return efdContribuicoesUtilService;
	}

	public void setEfdContribuicoesUtilService(EFDContribuicoesUtilService efdContribuicoesUtilService) {
		this.efdContribuicoesUtilService = efdContribuicoesUtilService;
	}

	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		
		if(contaContabilBO == null) {
			throw new ConfigurationException("BO de Conta contábil não configurado.");
		}

		return contaContabilBO;
	}

	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}
}
