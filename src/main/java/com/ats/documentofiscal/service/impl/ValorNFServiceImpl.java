/*
 * Computes and validates the money totals of a fiscal note (ValorNF) from its items. The totaliza
 * entry point runs a fixed pipeline over a TotalNFCalculado it builds for the call: item gross
 * totals, FCP sums, apportioning percentages, header values, the rateio service, import taxes,
 * per-item taxes, tax totals, withholdings and the final total. Each step reads fields that
 * earlier steps wrote on the items, on the ValorNF or on the accumulator, so the order of calls
 * matters. Per-item tax routines change ItemNota tax objects in place and leave the rate
 * arithmetic to ImpostoService. Comparison helpers then check typed header values against the
 * computed ones, and every collaborator comes from a setter-injected field.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.service.ImpostoService;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.DadoOriginalItemNota;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaComplementoImposto;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.RateioItemNota;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.ComparacaoNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalItemNFCalculado;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorComparacaoNF;
import com.ats.documentofiscal.model.pojo.enumeration.AcaoDiferencaDadosFechamento;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.CstPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.TipoComparacaoNF;
import com.ats.documentofiscal.model.pojo.enumeration.ValorConsideradoCalculoNotaImportada;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeProc;
import com.ats.documentofiscal.service.RateioValorNFService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcms;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcmsST;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIpi;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.brazilutils.br.uf.UF;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the ValorNF subtype handled by the validation base class. The instance holds only
 * injected collaborators; all state of a computation travels through the TotalNFCalculado built in
 * each call and through the objects passed in.
 */
public class ValorNFServiceImpl<Valor extends ValorNF> extends AbstractValidationService<Valor> implements ValorNFService<Valor>
{

	private static final long serialVersionUID = -8591040442230746281L;
	/**
	 * Only used for trace messages that say whether ICMS is computed for an item.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ValorNFServiceImpl.class);
	
	/**
	 * Collaborators are injected through setters. Every getter throws ConfigurationException when
	 * its field was never set, so missing wiring shows up on first use rather than at
	 * construction.
	 */
	private ItemBO<Item> itemBO;
	private PessoaBO<Pessoa> pessoaBO;
	private ImpostoService<Imposto> impostoService;
	private RateioValorNFService<ValorNF, ItemNota> rateioService;
	private ParametroNFSe parametroNFSe;
	private ParametroNFe parametroNFe;
	private AcessoService<Permissao> acessoService;
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private ItemNotaBO<ItemNota> itemNotaBO;

	/**
	 * Checks the freight block and records each problem in msg. The result is true in every case,
	 * so callers must read msg to learn whether freight passed. The base-versus-total check is
	 * skipped for negative freight, because that case already produced its own message.
	 */
	@Override
	public boolean validaFrete( Valor pojo, ListaMensagens msg )
	{
		if ( BigDecimalUtil.isNegative( pojo.getFrete().getValorTotalFrete() ) )
		{
			msg.adicionarErro("O valor do frete não pode ser negativo.");
		}
		
		if ( !BigDecimalUtil.isNegative( pojo.getFrete().getValorTotalFrete() ) && pojo.getFrete().getValorBaseIcmsFrete().compareTo( pojo.getFrete().getValorTotalFrete() ) > 0 ) 
		{
			msg.adicionarErro("A base de cálculo do ICMS do frete não deve ser maior que o valor do frete.");
		}
		
		// A rate above 20 is rejected here; a zero rate is only rejected together with a positive
		// base, in the next check.
		if ( BigDecimalUtil.compare( pojo.getFrete().getValorAliqIcmsFrete(), 20.0 ) > 0 )
		{
			msg.adicionarErro("O valor da Alíquota do ICMS do frete deve ser maior que zero e menor ou igual a 20%.");
		}
		
		if ( BigDecimalUtil.maiorQueZero( pojo.getFrete().getValorBaseIcmsFrete() ) && BigDecimalUtil.isZero( pojo.getFrete().getValorAliqIcmsFrete() ) )
		{
			msg.adicionarErro("Ao informar uma base de cálculo do ICMS do frete, deve ser informado um valor para alíquota do ICMS do frete maior que zero e menor ou igual a 20%.");
		}
		
		return true;
	}
	
	/**
	 * Validates header totals. A null pojo is first replaced by a fresh ValorNF. ICMS, ST and IPI
	 * must not exceed a positive note total, ICMS value and base must be both zero or both
	 * non-zero, and every base, value, freight, insurance and accessory expense must be
	 * non-negative. All violations are collected, and the result is true only when msg holds no
	 * errors, including errors added before this call.
	 */
	@Override
	public boolean valida(Valor pojo, String descricao, ListaMensagens msg)
	{
		pojo = getValoresDefault( pojo );
		
		BigDecimal total = pojo.getTotalNF().getValorTotalNota();
		// The ceiling checks only apply when the note total is positive; a zero or negative total
		// skips them.
		if ( BigDecimalUtil.maiorQueZero( total ) )
		{
			if ( pojo.getIcms().getValor().compareTo( total ) > 0 )
			{
				msg.adicionarErro("O valor total de ICMS não deve ser maior que o valor total da nota.");
			}
			if ( pojo.getIcmsST().getValor().compareTo( total ) > 0 )
			{
				msg.adicionarErro("O valor do ICMS da substituição não deve ser maior que o valor total da nota.");
			}
			if ( pojo.getIpi().getValor().compareTo( total ) > 0 )
			{
				msg.adicionarErro("O valor total de IPI não deve ser maior que o valor total da nota.");
			}
		}
		
		// ICMS value and base come as a pair: value 18.00 with base 0 fails here, and base 100.00
		// with value 0 fails in the next check.
		if ( !BigDecimalUtil.isZero( pojo.getIcms().getValor() ) && BigDecimalUtil.isZero( pojo.getIcms().getBase() ) ) 
		{
			msg.adicionarErro("Ao informar um valor de ICMS é necessário informar também uma base de ICMS.");
		}

		if ( BigDecimalUtil.isZero( pojo.getIcms().getValor() ) && !BigDecimalUtil.isZero( pojo.getIcms().getBase() ) ) 
		{
			msg.adicionarErro("Ao informar uma base de ICMS é necessário informar também o total do ICMS.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getFrete().getValorAliqIcmsFrete() ) )
		{
			msg.adicionarErro("O campo alíquota do ICMS do frete deve ser preenchido com um valor maior ou igual a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getFrete().getValorBaseIcmsFrete() ) )
		{
			msg.adicionarErro("A base do ICMS do frete deve ser preenchida com um valor maior ou igual a zero e menor que o valor do frete.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getFrete().getValorTotalFrete() ) ) 
		{
			msg.adicionarErro("O valor do Frete deve ser preenchido com um valor maior ou igual a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getIcms().getBase() ) || BigDecimalUtil.isNegative( pojo.getIcms().getValor() ) ) 
		{
			msg.adicionarErro("Os valores de ICMS não são válidos. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getIpi().getValor() ) )
		{
			msg.adicionarErro("Os valores de IPI não são válidos. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getIcmsST().getBase() ) || BigDecimalUtil.isNegative( pojo.getIcmsST().getValor() ) ) 
		{
			msg.adicionarErro("Os valores da substituição tributária não são válidos. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getPis().getBase() ) || BigDecimalUtil.isNegative( pojo.getPis().getValor() ) ) 
		{
			msg.adicionarErro("Os valores do PIS não são válidos. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getPisST().getBase() ) || BigDecimalUtil.isNegative( pojo.getPisST().getValor() ) ) 
		{
			msg.adicionarErro("Os valores do PIS ST não são válidos. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getCofins().getBase() ) || BigDecimalUtil.isNegative( pojo.getCofins().getValor() ) ) 
		{
			msg.adicionarErro("Os valores do Cofins não são válidos. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getCofinsST().getBase() ) || BigDecimalUtil.isNegative( pojo.getCofinsST().getValor() ) ) 
		{
			msg.adicionarErro("Os valores do Cofins ST não são válidos. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getIss().getBase() ) || BigDecimalUtil.isNegative( pojo.getIss().getValor() ) ) 
		{
			msg.adicionarErro("Os valores do ISS não são válidos. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getSeguro().getValorSeguro() ) ) 
		{
			msg.adicionarErro("O valor do seguro não pode ser negativo. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getDespesaAcessoria().getValorForaNF() ) ) 
		{
			msg.adicionarErro("O valor da despesa acessória fora NF não pode ser negativo. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getDespesaAcessoria().getValorNaoTributado() ) ) 
		{
			msg.adicionarErro("O valor da despesa acessória não tributada não pode ser negativo. Informe valores maiores ou iguais a zero.");
		}
		if ( BigDecimalUtil.isNegative( pojo.getDespesaAcessoria().getValorTributado() ) ) 
		{
			msg.adicionarErro("O valor da despesa acessória tributada não pode ser negativo. Informe valores maiores ou iguais a zero.");
		}
		
		return !msg.contemErros();
	}
	
	/**
	 * Shorthand for a full recalculation of a note that did not come from an imported XML.
	 */
	@Override
	public TotalNFCalculado totaliza( OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total, Collection<ItemNota> itens )
	{
		return totaliza( operacao, pessoa, total, itens, false );
	}
	
	@Override
	public TotalNFCalculado totaliza( OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total, Collection<ItemNota> itens, boolean notaXmlImportado )
	{
	    return totaliza( operacao, pessoa, total, itens, notaXmlImportado, true );
	}
	
	/**
	 * Runs the whole totalling pipeline and returns the accumulator. It also writes back into
	 * total (freight, discounts, item, product and service totals, FCP) and into each ItemNota
	 * (totals, rateio, taxes). Only the operation is required; null or empty items give zero item
	 * totals. With deveRecalcularItens false, the per-item taxes already stored on the items are
	 * summed as they are.
	 */
	@Override
	public TotalNFCalculado totaliza( OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total, Collection<ItemNota> itens, boolean notaXmlImportado, boolean deveRecalcularItens )
	{
	    // Fails through ValidationDSL when the operation is null, before any item is touched.
	    new ValidationDSL()
	            .naoNulo( "operação", operacao )
	            .valida();
        
	    // Runs first: each item reference is refreshed, so the later instanceof Servico and
	    // Produto tests and the tax settings read the loaded item.
	    inicializaItens( itens );
	    
		// The map keeps item order, and that order later decides which item receives the
		// apportioning remainder and which item supplies the note.
		TotalNFCalculado totalCalc = inicializaTotalCalculado( itens );
		
		calculaTotalItens( totalCalc, total, itens, operacao );
		// Sums the FCP values currently stored on the items, before calculaImpostosItens
		// recomputes them in this pass.
		calculaTotalFcpItens( totalCalc, total, itens, operacao );
		
		calculaPercentuaisRateio( totalCalc, total );
		
		// Copies header freight, insurance, expenses, discount and typed tax values into the
		// accumulator, so the rateio and the provisional total without withholding have data.
		totalizaCabecalho( operacao, totalCalc, total );
		
		// Distributes header amounts over the items; the per-item tax bases below read these
		// apportioned values, so this call must come before calculaImpostosItens. The last
		// argument is false for import notes.
		getRateioService().rateia( total, itens, !isNotaImportacao( total.getDocumento() ) );
		
		// For import notes this replaces the header freight and II with sums taken from the import
		// declaration, after the rateio has already run.
		calculaImpostosImportacao( totalCalc, total );
		calculaImpostosItens( totalCalc, operacao, total, notaXmlImportado, deveRecalcularItens );
		// Item tax sums overwrite the typed header tax values that totalizaCabecalho placed in the
		// accumulator.
		calculaTotaisImpostosItens( totalCalc );
		// Needs the final item sums, because IRRF and CSLL are taken over the total without
		// withholding recomputed inside it.
		calculaTotaisImpostosCabecalho( totalCalc, total, operacao );
		// Must follow the header taxes, since IRRF retention compares the computed IRRF with the
		// branch minimum.
		calculaRetencao( totalCalc, pessoa );
		calculaTotalFinal( totalCalc, operacao );
		
		return totalCalc;
	}

	/**
	 * Same pipeline as totaliza for a tax-complement note, except that FCP item totals are not
	 * summed and the ICMS, IPI and ST totals come from the complement record instead of the items.
	 * The items' own taxes are still recalculated when deveRecalcularItens is true.
	 */
	@Override
	public TotalNFCalculado totalizaNotaComplemento( OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total, 
			Collection<ItemNota> itens, boolean notaXmlImportado, boolean deveRecalcularItens, NotaComplementoImposto complemento )
	{
	    new ValidationDSL()
	    		.naoNulo("operação", operacao)
	    		.valida();
        
	    inicializaItens(itens);
	    
		TotalNFCalculado totalCalc = inicializaTotalCalculado( itens );
		calculaTotalItens( totalCalc, total, itens, operacao );
		calculaPercentuaisRateio( totalCalc, total );
		totalizaCabecalho( operacao, totalCalc, total );
		getRateioService().rateia( total, itens, !isNotaImportacao( total.getDocumento() ) );
		calculaImpostosImportacao(totalCalc, total);
		calculaImpostosItens( totalCalc, operacao, total, notaXmlImportado, deveRecalcularItens );
		calculaTotaisImpostosItensNotaComplemento( totalCalc, complemento );
		calculaTotaisImpostosCabecalho( totalCalc, total, operacao );
		calculaRetencao( totalCalc, pessoa );
		calculaTotalFinal( totalCalc, operacao );
		
		return totalCalc;
	}
	
	/**
	 * Final note value is the total without withholding minus expenses outside the note and every
	 * withheld tax. For example 1000.00 without withholding, 50.00 outside the note and 15.00 of
	 * ISS withheld give 935.00.
	 */
	private void calculaTotalFinal( TotalNFCalculado totalCalc, OperacaoMovimentacao operacao )
	{
		calculaTotalSemRetencao(totalCalc, operacao);
		
		totalCalc.setTotalValor( totalCalc.getTotalValorSemRetencao() 
									.subtract( totalCalc.getTotalForaNF() ) 
									.subtract( totalCalc.getTotalRetidoISS() ) 
									.subtract( totalCalc.getTotalRetidoPIS() ) 
									.subtract( totalCalc.getTotalRetidoCOFINS() ) 
									.subtract( totalCalc.getTotalRetidoIRRF() ) 
									.subtract( totalCalc.getTotalRetidoCSLL() ) );
	}

	/**
	 * Adds goods, freight, insurance, taxed, untaxed and outside-note expenses, IPI, ST and
	 * FCP-ST, then PIS, COFINS, II, IOF, Siscomex and customs expenses only where the operation's
	 * CalcTotal flag for each is set, and subtracts the header discount. It is called several
	 * times in the pipeline, so its result reflects whatever the accumulator holds at that moment.
	 */
	private void calculaTotalSemRetencao(TotalNFCalculado totalCalc, OperacaoMovimentacao operacao )
	{
		CalcTotal calcTotal = operacao.getCalcTotal();
		
		totalCalc.setTotalValorSemRetencao( BigDecimalUtil.add( totalCalc.getTotalBrutoItens(), 
				totalCalc.getTotalFrete(),
				totalCalc.getTotalSeguro(), 
				totalCalc.getTotalTributado(), 
				totalCalc.getTotalNaoTributado(), 
				totalCalc.getTotalForaNF(), 
				totalCalc.getTotalIPI(), 
				totalCalc.getTotalST(),
				totalCalc.getTotalFcpST(),
				
				
				( calcTotal.getPis() ? totalCalc.getTotalPIS() : BigDecimalUtil.ZERO ),
				
				( calcTotal.getCofins() ? totalCalc.getTotalCOFINS() : BigDecimalUtil.ZERO ),
				
				( calcTotal.getIi() ? totalCalc.getTotalII() : BigDecimalUtil.ZERO ),
				
				( calcTotal.getIof() ? totalCalc.getTotalIOF() : BigDecimalUtil.ZERO ),
				
				( calcTotal.getSiscomex() ? totalCalc.getTotalSiscomex() : BigDecimalUtil.ZERO ),
				
				( calcTotal.getDespesasAduaneiras() ? totalCalc.getTotalDespesasAdu() : BigDecimalUtil.ZERO )
				).subtract( totalCalc.getTotalDescontoCabecalho() ) );
	}

	/**
	 * Recomputes the total without withholding and zeroes IRRF and CSLL, then fills them only for
	 * a branch under the normal regime whose note has at least one service item.
	 */
	private void calculaTotaisImpostosCabecalho( TotalNFCalculado totalCalc, ValorNF total, OperacaoMovimentacao operacao )
	{
		calculaTotalSemRetencao( totalCalc, operacao );
		
		Filial filial = getAcessoService().getFilial();
		
		totalCalc.setTotalBaseIRRF( BigDecimalUtil.ZERO );
		totalCalc.setAliquotaIRRF( BigDecimalUtil.ZERO );
		totalCalc.setTotalIRRF( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoIRRF( BigDecimalUtil.ZERO );
		totalCalc.setTotalBaseCSLL( BigDecimalUtil.ZERO );
		totalCalc.setAliquotaCSLL( BigDecimalUtil.ZERO );
		totalCalc.setTotalCSLL( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoCSLL( BigDecimalUtil.ZERO );
		
		if ( RegimeTributario.isNormal( filial.getRegimeTributario() ) && isNotaServico( totalCalc.getItens().keySet() ) )
		{
			// The rates come from the first service item found; other service items with different
			// rates are not consulted.
			ItemNota itemNotaServico = CollectionUtil.primeiro( totalCalc.getItens().keySet(), new Predicate<ItemNota>() {
				@Override
				public boolean apply(ItemNota itemNota)
				{
					Item item = PersistentUtil.deproxy( itemNota.getItem(), Item.class );
					return item instanceof Servico;
				}
			} );
			
			ImpostoServico imposto = PersistentUtil.deproxy( itemNotaServico.getItem(), Servico.class ).getImposto();
			
			// Both bases are the whole total without withholding, and a missing rate counts as 0.
			// For example a base of 1000.00 at 1.5 gives IRRF 15.00.
			totalCalc.setTotalBaseIRRF( totalCalc.getTotalValorSemRetencao() );
			totalCalc.setAliquotaIRRF( BigDecimalUtil.percent( imposto != null && imposto.getAliquotaIrrf() != null ? imposto.getAliquotaIrrf() : 0 ) );
			totalCalc.setTotalIRRF( BigDecimalUtil.percent( totalCalc.getTotalBaseIRRF(), totalCalc.getAliquotaIRRF() ) );
			
			totalCalc.setTotalBaseCSLL( totalCalc.getTotalValorSemRetencao() );
			totalCalc.setAliquotaCSLL( BigDecimalUtil.percent( imposto != null && imposto.getAliquotaCsll() != null ? imposto.getAliquotaCsll() : 0 ) );
			totalCalc.setTotalCSLL( BigDecimalUtil.percent( totalCalc.getTotalBaseCSLL(), totalCalc.getAliquotaCSLL() ) );
		}
	}

	/**
	 * Resets every withholding to zero and then sets them only for notes with a service item. The
	 * person is deproxied because its retention flags are read directly.
	 */
	private void calculaRetencao( TotalNFCalculado totalCalc, Pessoa pessoa )
	{
		totalCalc.setTotalRetidoISS( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoPIS( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoCOFINS( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoIRRF( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoCSLL( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoOutrasNotasPIS( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoOutrasNotasCOFINS( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoOutrasNotasCSLL( BigDecimalUtil.ZERO );
		
		pessoa = PersistentUtil.deproxy( pessoa, Pessoa.class );
		
		if ( isNotaServico( totalCalc.getItens().keySet() ) )
		{
			Filial filial = getAcessoService().getFilial();
			
			if ( NullUtil.booleanNotNull( pessoa.getRetemISS() ) )
			{
				totalCalc.setTotalRetidoISS( totalCalc.getTotalISS() );
			}
			
			// IRRF is withheld when the computed value exceeds the branch minimum from the NFS-e
			// parameters, or in any amount when the person is flagged to always withhold. With a
			// minimum of 10.00, IRRF 15.00 is withheld and IRRF 10.00 is not, since the comparison
			// is strict.
			BigDecimal minimoRetencaoIrrf = BigDecimalUtil.currency( getParametroNFSe().getValorMinimoIrrf( filial ) );
			if ( totalCalc.getTotalIRRF().compareTo( minimoRetencaoIrrf ) > 0 || NullUtil.booleanNotNull( pessoa.getSempreReterIR() ) )
			{
				totalCalc.setTotalRetidoIRRF( totalCalc.getTotalIRRF() );
			}
			
			// The document is taken from the first item; PIS, COFINS and CSLL retention is only
			// evaluated for outgoing documents.
			DocumentoFiscal pojo = totalCalc.getItens().keySet().iterator().next().getNota();
			
			if ( pojo != null && pojo instanceof DocumentoSaida )
			{
				trataRetencaoPisCofinsCsll( totalCalc, pessoa, filial, ( DocumentoSaida ) pojo );
			}
		}
	}
	
	/**
	 * Zeroes the import totals and, for an import note, rebuilds freight, II, IOF, Siscomex and
	 * customs expenses from the declaration items matched to each ItemNota. Non-import or empty
	 * notes leave these totals at zero and keep the header freight untouched.
	 */
	private void calculaImpostosImportacao(TotalNFCalculado totalCalc, ValorNF total)
	{
		totalCalc.setTotalII( BigDecimalUtil.ZERO );
		totalCalc.setTotalIOF( BigDecimalUtil.ZERO );
		totalCalc.setTotalSiscomex( BigDecimalUtil.ZERO );
		totalCalc.setTotalDespesasAdu( BigDecimalUtil.ZERO );
		
		Set<ItemNota> itens = totalCalc.getItens().keySet();
		
		if ( NullUtil.isEmpty( itens ) )
		{
			return;
		}
		else
		{
			DocumentoFiscal pojo = itens.iterator().next().getNota();
			
			if ( !isNotaImportacao( pojo ) )
			{
				return;
			}
			
			HashMap<Long, ItemDeclaracaoImportacao> mapAdicao = mapeiaItensDi( pojo );
			
			totalCalc.setTotalFrete( BigDecimalUtil.ZERO );
			
			for (ItemNota in : NullUtil.collectionNotNull( itens ) )
			{
				ItemDeclaracaoImportacao idi = mapAdicao.get( in.getId() );
				
				if ( idi != null )
				{
					// The II value is recomputed on each declaration item from its base and rate,
					// so the declaration itself is changed here.
					idi.getIi().setValor( BigDecimalUtil.percent( idi.getIi().getBase(), idi.getIi().getAliquota() ) );
					
					totalCalc.setTotalFrete( totalCalc.getTotalFrete().add( BigDecimalUtil.currency( idi.getFrete() ) ) );
					totalCalc.setTotalII( totalCalc.getTotalII().add( BigDecimalUtil.currency( idi.getIi().getValor() ) ) );
					totalCalc.setTotalIOF( totalCalc.getTotalIOF().add( BigDecimalUtil.currency( idi.getIof().getValor() ) ) );
					totalCalc.setTotalSiscomex( totalCalc.getTotalSiscomex().add( BigDecimalUtil.currency( idi.getSiscomex() ) ) );
					totalCalc.setTotalDespesasAdu( totalCalc.getTotalDespesasAdu().add( BigDecimalUtil.currency( idi.getDespesasAduaneiras() ) ) );
				}
			}
			
			// The summed freight and II go back onto the header, so later steps and callers see
			// the declaration values.
			total.getFrete().setValorTotalFrete( totalCalc.getTotalFrete() );
			total.getIi().setValor( totalCalc.getTotalII() );
		}
		
	}
	
	/**
	 * Indexes import declaration items by the id of their ItemNota. Returns an empty map for
	 * non-import notes or when no declaration is attached, so callers can look up without null
	 * checks. A repeated id keeps the last declaration item.
	 */
	private HashMap<Long, ItemDeclaracaoImportacao> mapeiaItensDi(DocumentoFiscal pojo)
	{
		HashMap<Long, ItemDeclaracaoImportacao> mapAdicao = new HashMap<Long, ItemDeclaracaoImportacao>();
		
		if ( isNotaImportacao( pojo ) )
		{
			// The cast holds because isNotaImportacao only accepts DocumentoProprioEntrada.
			DeclaracaoImportacao di = ( ( DocumentoProprioEntrada ) pojo ).getDeclaracaoImportacao();
			
			if ( di != null )
			{
				for ( ItemDeclaracaoImportacao item : NullUtil.collectionNotNull( di.getItens() ) )
				{
					mapAdicao.put( item.getItemNota().getId(), item );
				}
			}
			else
			{
				return mapAdicao;
			}
		}
		else
		{
			return mapAdicao;
		}
		
		return mapAdicao;
	}
	
	/**
	 * Decides PIS, COFINS and CSLL withholding for an outgoing service note by adding this note's
	 * amounts to those of the customer's other notes listed for retention on the issue date.
	 * Nothing changes without person, branch or issue date; for a person not flagged for retention
	 * the values stay zero.
	 */
	private void trataRetencaoPisCofinsCsll( TotalNFCalculado totalCalc, Pessoa pessoa, Filial filial, DocumentoSaida pojo )
	{
		if ( pessoa == null || filial == null || pojo.getDataEmissao() == null )
		{
			return;
		}
		
		totalCalc.setTotalRetidoPIS( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoCOFINS( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoCSLL( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoOutrasNotasPIS( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoOutrasNotasCOFINS( BigDecimalUtil.ZERO );
		totalCalc.setTotalRetidoOutrasNotasCSLL( BigDecimalUtil.ZERO );
		
		if ( !NullUtil.booleanNotNull( pessoa.getRetemPisCofinsCsll() ) )
		{
			return;
		}
		
		Collection<DocumentoSaida> notasParaRetencao = getDocumentoSaidaBO().listaNotasClienteParaRetencao( filial, pojo.getDataEmissao(), pessoa );
		
		// For example other notes adding 8.00 and this note's PIS, COFINS and CSLL adding 3.50
		// give 11.50.
		BigDecimal totalPisCofinsCsll = totalizaValorRetencao( notasParaRetencao, totalCalc );
		// Holds the branch minimum from the NFS-e parameters; retention needs the combined amount
		// strictly above it.
		BigDecimal maximoPisCofinsCsll = BigDecimalUtil.currency( getParametroNFSe().getValorMinimoPisCofinsCsll( filial ) );
		
		// Rebuilt locally without PIS, COFINS, FCP-ST or import taxes, unlike
		// calculaTotalSemRetencao, and then reduced by outside-note expenses and the ISS and IRRF
		// withholdings already decided.
		BigDecimal totalValorSemRetencao = totalCalc.getTotalBrutoItens()
				.add( totalCalc.getTotalFrete() ).add( totalCalc.getTotalSeguro() )
				.add( totalCalc.getTotalTributado() ).add( totalCalc.getTotalNaoTributado() )
				.add( totalCalc.getTotalForaNF() ).add( totalCalc.getTotalIPI() )
				.add( totalCalc.getTotalST() ).subtract( totalCalc.getTotalDescontoCabecalho() );
		
		BigDecimal valorTotalNota = totalValorSemRetencao.subtract( totalCalc.getTotalForaNF() )
				.subtract( totalCalc.getTotalRetidoISS() ).subtract( totalCalc.getTotalRetidoIRRF() );
		
		// Withholds only when the combined amount passes the minimum and is still below this
		// note's value: with minimum 10.00 and note value 500.00, 11.50 is withheld and 9.00 is
		// not.
		if ( totalPisCofinsCsll.compareTo( maximoPisCofinsCsll ) > 0 && totalPisCofinsCsll.compareTo( valorTotalNota ) < 0 )
		{
			totalCalc.setTotalRetidoPIS( totalCalc.getTotalPIS() );
			totalCalc.setTotalRetidoCOFINS( totalCalc.getTotalCOFINS() );
			totalCalc.setTotalRetidoCSLL( totalCalc.getTotalCSLL() );
			
			// Marks the document and records the other notes' amounts, so the header can show what
			// is withheld on their behalf.
			pojo.setPisCofinsCsllRetidoFonte( true );
			
			for ( DocumentoSaida doc : NullUtil.collectionNotNull( notasParaRetencao ) )
			{
				totalCalc.setTotalRetidoOutrasNotasPIS( totalCalc.getTotalRetidoOutrasNotasPIS()
						.add( NullUtil.bigDecimalNotNull( doc.getValorNF().getPis().getValor() ) ) );
				totalCalc.setTotalRetidoOutrasNotasCOFINS( totalCalc.getTotalRetidoOutrasNotasCOFINS()
						.add( NullUtil.bigDecimalNotNull( doc.getValorNF().getCofins().getValor() ) ) );
				totalCalc.setTotalRetidoOutrasNotasCSLL( totalCalc.getTotalRetidoOutrasNotasCSLL()
						.add( NullUtil.bigDecimalNotNull( doc.getValorNF().getCsll().getValor() ) ) );
			}
			
			if ( !NullUtil.isEmpty( notasParaRetencao ) )
			{
				pojo.setNotasRetencaoPisCofinsCsll( notasParaRetencao );
			}
		}
	}
	
	/**
	 * Sums PIS, COFINS and CSLL of the listed notes plus this note's totals, counting null values
	 * as zero; a null list gives only this note's amounts.
	 */
	private BigDecimal totalizaValorRetencao( Collection<DocumentoSaida> notasParaRetencao, TotalNFCalculado totalCalc )
	{
		BigDecimal totalRetencao = BigDecimalUtil.ZERO;
		
		for ( DocumentoSaida doc : NullUtil.collectionNotNull( notasParaRetencao ) )
		{
			totalRetencao = totalRetencao.add( NullUtil.bigDecimalNotNull( doc.getValorNF().getPis().getValor() ) )
					.add( NullUtil.bigDecimalNotNull( doc.getValorNF().getCofins().getValor() ) )
					.add( NullUtil.bigDecimalNotNull( doc.getValorNF().getCsll().getValor() ) );
		}
		
		totalRetencao = totalRetencao.add( NullUtil.bigDecimalNotNull( totalCalc.getTotalPIS() ) );
		totalRetencao = totalRetencao.add( NullUtil.bigDecimalNotNull( totalCalc.getTotalCOFINS() ) );
		totalRetencao = totalRetencao.add( NullUtil.bigDecimalNotNull( totalCalc.getTotalCSLL() ) );
		
		return totalRetencao;
	}

	/**
	 * True as soon as any item, after deproxying, is a Servico; null or empty input gives false.
	 */
	private boolean isNotaServico( Collection<ItemNota> itens )
	{
		if ( itens != null )
		{
			for ( ItemNota itemNota : itens )
			{
				Item item = PersistentUtil.deproxy( itemNota.getItem(), Item.class ); 
				
				if ( item instanceof Servico )
				{
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Replaces each item reference with the result of ItemBO.busca, so later type checks and tax
	 * settings read the loaded item.
	 */
	private static boolean enderecoNaoCarregado(Pessoa pessoa)
	{
		if ( PersistentUtil.isProxy( pessoa ) || pessoa.getEndereco() == null )
		{
			return PersistentUtil.isProxy( pessoa );
		}
		Object cidade = pessoa.getEndereco().getCidade();
		return PersistentUtil.isProxy( cidade ) || ( cidade != null && PersistentUtil.isProxy( pessoa.getEndereco().getCidade().getEstado() ) );
	}

	private void inicializaItens(Collection<ItemNota> itens)
	{
		for ( ItemNota item : NullUtil.collectionNotNull( itens ) )
		{
			item.setItem( getItemBO().busca( item.getItem() ) );
			// The note's branch (the login's) and a person chosen in an earlier request are
			// detached: when their cities or states are lazy, they are read in this session too,
			// as the taxes read their addresses.
			DocumentoFiscal nota = item.getNota();
			if ( nota != null && !PersistentUtil.isNull( nota.getFilial() ) && enderecoNaoCarregado( nota.getFilial() ) )
			{
				nota.setFilial( PersistentUtil.deproxy( getPessoaBO().buscaPeloId( nota.getFilial().getId() ), Filial.class ) );
			}
			if ( nota != null && !PersistentUtil.isNull( nota.getPessoa() ) && enderecoNaoCarregado( nota.getPessoa() ) )
			{
				nota.setPessoa( getPessoaBO().buscaPeloId( nota.getPessoa().getId() ) );
			}
		}
	}

	/**
	 * Fills header-derived values. The discount total is the percentage over item totals plus
	 * fixed and outside-note discounts, and the accumulator receives freight, insurance, expenses,
	 * header discount and the typed tax values before the provisional total without withholding is
	 * computed and written to the note.
	 */
	private void totalizaCabecalho( OperacaoMovimentacao operacao, TotalNFCalculado totalCalc,	ValorNF total )
	{
		total.getDesconto().setTotalGeral( BigDecimalUtil.percent( total.getTotalNF().getValorTotalItens(), total.getDesconto().getPercentual() )
											.add( total.getDesconto().getValor() ).add( total.getDesconto().getForaNF() ) );
		total.getDesconto().setTotalItens( totalCalc.getTotalDescontoItens() );
		totalCalc.setTotalFrete( total.getFrete().getValorTotalFrete() );
		totalCalc.setTotalSeguro( total.getSeguro().getValorSeguro() );
		totalCalc.setTotalForaNF( total.getDespesaAcessoria().getValorForaNF() );
		totalCalc.setTotalNaoTributado( total.getDespesaAcessoria().getValorNaoTributado() );
		totalCalc.setTotalTributado( total.getDespesaAcessoria().getValorTributado() );
		
		// The header discount here leaves out the outside-note part; for example 5 percent of
		// 200.00 plus 3.00 gives 13.00.
		totalCalc.setTotalDescontoCabecalho( BigDecimalUtil.percent( totalCalc.getTotalBrutoItens(), total.getDesconto().getPercentual() )
		.add( total.getDesconto().getValor() ) );
		
		// These typed values only serve the provisional total; calculaTotaisImpostosItens later
		// replaces them with item sums.
		totalCalc.setTotalICMS( total.getIcms().getValor() );
		totalCalc.setTotalICMSUfDest(total.getIcms().getValorIcmsUfDest());
		totalCalc.setTotalICMSUfOrig(total.getIcms().getValorIcmsUfOrig());
		
		totalCalc.setTotalIPI( total.getIpi().getValor() );
		totalCalc.setTotalST( total.getIcmsST().getValor() );
		totalCalc.setTotalPIS( total.getPis().getValor() );
		totalCalc.setTotalCOFINS( total.getCofins().getValor() );
		totalCalc.setTotalII( total.getIi().getValor() );
		
		calculaTotalSemRetencao( totalCalc, operacao );
		total.getTotalNF().setValorTotalSemRetencao( totalCalc.getTotalValorSemRetencao() );
	}

	/**
	 * Resets and sums each tax base and value over all items. PIS and COFINS go into the ST totals
	 * when the item flags usaST, otherwise into the normal totals. The ISS rate kept is the one of
	 * the last item iterated.
	 */
	private void calculaTotaisImpostosItens(TotalNFCalculado totalCalc)
	{
		inicializaTotaisImpostosItens(totalCalc);
		
		for ( TotalItemNFCalculado itemCalc : totalCalc.getItens().values() )
		{
			totalCalc.setTotalBaseICMS( totalCalc.getTotalBaseICMS().add( itemCalc.getItem().getIcm().getBaseValor() ) );
			totalCalc.setTotalICMS( totalCalc.getTotalICMS().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getIcm().getValor() ) ) );
			totalCalc.setTotalICMSUfDest( totalCalc.getTotalICMSUfDest().add( BigDecimalUtil.currency( itemCalc.getItem().getIcm().getIcmsUFDest().getValorIcmsUfDest() ) ) );
			totalCalc.setTotalICMSUfOrig( totalCalc.getTotalICMSUfOrig().add( BigDecimalUtil.currency( itemCalc.getItem().getIcm().getIcmsUFDest().getValorIcmsUfOrig() ) ) );

			totalCalc.setTotalBaseIPI( totalCalc.getTotalBaseIPI().add( itemCalc.getItem().getIpi().getBaseValor() ) );
			totalCalc.setTotalIPI( totalCalc.getTotalIPI().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getIpi().getValor() ) ) );

			totalCalc.setTotalBaseST( totalCalc.getTotalBaseST().add( itemCalc.getItem().getSt().getBaseValor() ) );
			totalCalc.setTotalST( totalCalc.getTotalST().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getSt().getValor() ) ) );
			
			totalCalc.setTotalBaseISS( totalCalc.getTotalBaseISS().add( itemCalc.getItem().getIss().getBaseValor() ) );
			totalCalc.setTotalISS( totalCalc.getTotalISS().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getIss().getValor() ) ) );
			totalCalc.setAliquotaISS( itemCalc.getItem().getIss().getAliquota() );
			
			if ( NullUtil.booleanNotNull( itemCalc.getItem().getPis().getUsaST() ) )
			{
				totalCalc.setTotalBasePisST( totalCalc.getTotalBasePisST().add( itemCalc.getItem().getPis().getBaseValor() ) );
				totalCalc.setTotalPisST( totalCalc.getTotalPisST().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getPis().getValor() ) ) );
			}
			else
			{
				totalCalc.setTotalBasePIS( totalCalc.getTotalBasePIS().add( itemCalc.getItem().getPis().getBaseValor() ) );
				totalCalc.setTotalPIS( totalCalc.getTotalPIS().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getPis().getValor() ) ) );
			}
			
			if( NullUtil.booleanNotNull( itemCalc.getItem().getCofins().getUsaST() ) )
			{
				totalCalc.setTotalBaseCofinsST( totalCalc.getTotalBaseCofinsST().add( itemCalc.getItem().getCofins().getBaseValor() ) );
				totalCalc.setTotalCofinsST( totalCalc.getTotalCofinsST().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getCofins().getValor() ) ) );
			}
			else
			{
				totalCalc.setTotalBaseCOFINS( totalCalc.getTotalBaseCOFINS().add( itemCalc.getItem().getCofins().getBaseValor() ) );
				totalCalc.setTotalCOFINS( totalCalc.getTotalCOFINS().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getCofins().getValor() ) ) );
			}
			
			totalCalc.setTotalBaseFcp( totalCalc.getTotalBaseFcp().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getFcp().getBaseValor() ) ) );
			totalCalc.setTotalFcp( totalCalc.getTotalFcp().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getFcp().getValor() ) ) );
			
			totalCalc.setTotalBaseFcpST( totalCalc.getTotalBaseFcpST().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getFcpSt().getBaseValor() ) ) );
			totalCalc.setTotalFcpST( totalCalc.getTotalFcpST().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getFcpSt().getValor() ) ) );
			totalCalc.setTotalFcpUfDestino( totalCalc.getTotalFcpUfDestino().add( NullUtil.bigDecimalNotNull( itemCalc.getItem().getFcp().getValorFcpUfDest() ) ) );
		}
	}

	/**
	 * Takes the ICMS, IPI and ST totals from the complement record, converted through double; all
	 * other item tax totals stay zero.
	 */
	private void calculaTotaisImpostosItensNotaComplemento( TotalNFCalculado totalCalc, NotaComplementoImposto complemento )
	{
		inicializaTotaisImpostosItens(totalCalc);
		
		totalCalc.setTotalBaseICMS( BigDecimal.valueOf( complemento.getBaseIcms().doubleValue() ) );
		totalCalc.setTotalICMS( BigDecimal.valueOf( complemento.getValorIcms().doubleValue() ) );

		totalCalc.setTotalBaseIPI( BigDecimal.valueOf( complemento.getBaseIpi().doubleValue() ) );
		totalCalc.setTotalIPI( BigDecimal.valueOf( complemento.getValorIpi().doubleValue() ) );

		totalCalc.setTotalBaseST( BigDecimal.valueOf( complemento.getBaseCalculoST().doubleValue() ) );
		totalCalc.setTotalST( BigDecimal.valueOf( complemento.getIcmsSt().doubleValue() ) );
	}

	/**
	 * Zeroes every item tax total, so repeated totalling does not accumulate over earlier runs.
	 */
	private void inicializaTotaisImpostosItens(TotalNFCalculado totalCalc)
	{
		totalCalc.setTotalBaseICMS( BigDecimalUtil.ZERO );
		totalCalc.setTotalICMS( BigDecimalUtil.ZERO );
		totalCalc.setTotalICMSUfDest( BigDecimalUtil.ZERO );
		totalCalc.setTotalICMSUfOrig( BigDecimalUtil.ZERO );
		
		totalCalc.setTotalBaseIPI( BigDecimalUtil.ZERO );
		totalCalc.setTotalIPI( BigDecimalUtil.ZERO );

		totalCalc.setTotalBaseST( BigDecimalUtil.ZERO );
		totalCalc.setTotalST( BigDecimalUtil.ZERO );
		
		totalCalc.setTotalBaseISS( BigDecimalUtil.ZERO );
		totalCalc.setTotalISS( BigDecimalUtil.ZERO );
		
		totalCalc.setTotalBasePIS( BigDecimalUtil.ZERO );
		totalCalc.setTotalPIS( BigDecimalUtil.ZERO );
		
		totalCalc.setTotalBaseCOFINS( BigDecimalUtil.ZERO );
		totalCalc.setTotalCOFINS( BigDecimalUtil.ZERO );
		
		totalCalc.setTotalBasePisST( BigDecimalUtil.ZERO );
		totalCalc.setTotalPisST( BigDecimalUtil.ZERO );
		
		totalCalc.setTotalBaseCofinsST( BigDecimalUtil.ZERO );
		totalCalc.setTotalCofinsST( BigDecimalUtil.ZERO );
		
		totalCalc.setTotalBaseFcp( BigDecimalUtil.ZERO );
		totalCalc.setTotalFcp( BigDecimalUtil.ZERO );
		
		totalCalc.setTotalBaseFcpST( BigDecimalUtil.ZERO );
		totalCalc.setTotalFcpST( BigDecimalUtil.ZERO );
		
		totalCalc.setTotalFcpUfDestino( BigDecimalUtil.ZERO );
		
	}

	/**
	 * Copies computed totals, retentions and final values into the note's value object; ISS is
	 * marked as withheld only when the withheld amount is positive. Expects an accumulator already
	 * filled by totaliza or totalizaNotaComplemento.
	 */
	@Override
	public void preencheComCalculado( ValorNF valorNF, TotalNFCalculado calc )
	{
		valorNF.getIcms().setBase( calc.getTotalBaseICMS() );
		valorNF.getIcms().setValor( calc.getTotalICMS() );
		valorNF.getIcms().setValorIcmsUfDest( calc.getTotalICMSUfDest() );
		valorNF.getIcms().setValorIcmsUfOrig( calc.getTotalICMSUfOrig() );
		
		valorNF.getIpi().setBase( calc.getTotalBaseIPI() );
		valorNF.getIpi().setValor( calc.getTotalIPI() );
		
		valorNF.getIcmsST().setBase( calc.getTotalBaseST() );
		valorNF.getIcmsST().setValor( calc.getTotalST() );
		
		valorNF.getIss().setBase( calc.getTotalBaseISS() );
		valorNF.getIss().setValor( calc.getTotalISS() );
		valorNF.getIss().setRetido( BigDecimalUtil.isPositive( calc.getTotalRetidoISS() ) );
		valorNF.getIss().setValorRetido( calc.getTotalRetidoISS() );
		valorNF.getIss().setAliquota( calc.getAliquotaISS() );
		
		valorNF.getPis().setBase( calc.getTotalBasePIS() );
		valorNF.getPis().setValor( calc.getTotalPIS() );
		valorNF.getPis().setValorRetido( calc.getTotalRetidoPIS() );
		valorNF.getPis().setValorRetidoOutrasNotas( calc.getTotalRetidoOutrasNotasPIS() );
		
		valorNF.getCofins().setBase( calc.getTotalBaseCOFINS() );
		valorNF.getCofins().setValor( calc.getTotalCOFINS() );
		valorNF.getCofins().setValorRetido( calc.getTotalRetidoCOFINS() );
		valorNF.getCofins().setValorRetidoOutrasNotas( calc.getTotalRetidoOutrasNotasCOFINS() );
		
		valorNF.getPisST().setBase( calc.getTotalBasePisST() );
		valorNF.getPisST().setValor( calc.getTotalPisST() );
		
		valorNF.getCofinsST().setBase( calc.getTotalBaseCofinsST() );
		valorNF.getCofinsST().setValor( calc.getTotalCofinsST() );
		
		valorNF.getIrrf().setBase( calc.getTotalBaseIRRF() );
		valorNF.getIrrf().setAliquota( calc.getAliquotaIRRF() );
		valorNF.getIrrf().setValor( calc.getTotalIRRF() );
		valorNF.getIrrf().setValorRetido( calc.getTotalRetidoIRRF() );
		
		valorNF.getCsll().setBase( calc.getTotalBaseCSLL() );
		valorNF.getCsll().setAliquota( calc.getAliquotaCSLL() );
		valorNF.getCsll().setValor( calc.getTotalCSLL() );
		valorNF.getCsll().setValorRetido( calc.getTotalRetidoCSLL() );
		valorNF.getCsll().setValorRetidoOutrasNotas( calc.getTotalRetidoOutrasNotasCSLL() );
		
		valorNF.getFcp().setBase( calc.getTotalBaseFcp() );
		valorNF.getFcp().setValor( calc.getTotalFcp() );
		valorNF.getFcp().setValorFcpUfDest( calc.getTotalFcpUfDestino() );

		valorNF.getFcpST().setBase( calc.getTotalBaseFcpST() );
		valorNF.getFcpST().setValor( calc.getTotalFcpST() );
		
		valorNF.getTotalNF().setValorTotalSemRetencao( calc.getTotalValorSemRetencao() );
		valorNF.getTotalNF().setValorTotalNota( calc.getTotalValor() );
	}
	
	/**
	 * Recomputes each item's taxes unless deveRecalcularItens is false. The note is taken from the
	 * first item and decides once whether XML values are used for all items; otherwise each item
	 * follows the return, typed-entry or normal path.
	 */
	private void calculaImpostosItens(TotalNFCalculado totalCalc, OperacaoMovimentacao operacao, ValorNF total, 
	        boolean notaXmlImportado, boolean deveRecalcularItens)
	{
	    if (!deveRecalcularItens) 
	    {
	        return;
	    }
	    
		new ValidationDSL()
			.naoNulo( "operação", operacao )
			.validaParametros();
			
		ItemNota primeiro = CollectionUtil.primeiro( totalCalc.getItens().keySet() );
		DocumentoFiscal nota = primeiro != null ? primeiro.getNota() : null;
		HashMap<Long, ItemDeclaracaoImportacao> mapAdicoes = mapeiaItensDi( nota );
		
		boolean deveUsarImpostosDoXml = deveUsarImpostosDoXml( nota );
		
		for ( TotalItemNFCalculado totalItem : totalCalc.getItens().values() )
		{
		    if ( deveUsarImpostosDoXml )
		    {
		        preencheComValoresDoXml( total, totalItem, operacao );
		    }
		    else
		    {
		        // Return items keep their stored taxes unless ItemNotaBO reports that the return's
		        // taxes were changed.
		        if ( isDevolucao( totalItem.getItem() ) )
				{
		        	if ( getItemNotaBO().alterouImpostoDevolucao( totalItem.getItem() ) )
		        	{
		        		calculaImpostosItemDevolucao( total, totalItem, operacao );
		        	}
				}
		        else if ( isDigitacao( totalItem.getItem() ) )
		        {
		        	calculaImpostosItemDigitacao( total, totalItem, operacao );
		        }
		        else
				{
			        // Normal items get the import declaration item matched by their id, or null
			        // when none exists.
			        calculaImpostosItemNormal( total, totalItem, operacao, notaXmlImportado, isNotaImportacao( totalItem.getItem().getNota() ), mapAdicoes.get( totalItem.getItem().getId() ) );
				}
		    }
		    
		    // The total with taxes is item total plus IPI and is set for every item, including
		    // return items whose taxes were kept.
		    totalItem.setTotalComImpostos( totalItem.getItem().getTotalItem().add( totalItem.getItem().getIpi().getValor() ) );
		}
	}

	/**
	 * Copies ICMS, IPI, ST, CEST, ISS and ST-outside-note values from the item's original XML
	 * data; items without original data are left as they are. The IPI CST is converted according
	 * to whether the operation is an entry or an exit.
	 */
	private void preencheComValoresDoXml( ValorNF total, TotalItemNFCalculado totalItem, OperacaoMovimentacao operacao )
	{
		ItemNota itemNota = totalItem.getItem();
		DadoOriginalItemNota original = itemNota.getOriginal();
		if ( original == null )
		{
			return;
		}
		
		itemNota.getIcm().setBasePerc( original.getIcm().getBasePerc() );
		itemNota.getIcm().setBaseValor( original.getIcm().getBaseValor() );
		itemNota.getIcm().setAliquota( original.getIcm().getAliquota() );
		itemNota.getIcm().setValor( original.getIcm().getValor() );
		
		String cstIpi = null;
        if( operacao instanceof OperacaoEntrada )
		{
        	cstIpi = getItemNotaBO().transformaCstIpiParaEntrada( original.getIpi().getCst() );
		} 
		else 
		{
			cstIpi = getItemNotaBO().transformaCstIpiParaSaida( original.getIpi().getCst() );
        }
        itemNota.getIpi().setCst( NullUtil.stringNotNull( cstIpi ) );
		
        itemNota.getIpi().setEnquadramentoIPI( original.getIpi().getEnquadramentoIPI() );
        itemNota.getIpi().setBaseValor( original.getIpi().getBaseValor() );
		itemNota.getIpi().setAliquota( original.getIpi().getAliquota() );
		itemNota.getIpi().setValor( original.getIpi().getValor() );
		
		itemNota.getSt().setAliquota( original.getSt().getAliquota() );
		itemNota.getSt().setBasePerc( original.getSt().getBasePerc() );
		itemNota.getSt().setBaseValor( original.getSt().getBaseValor() );
		itemNota.getSt().setValor( original.getSt().getValor() );
		itemNota.getSt().setMva( original.getSt().getMva() );
		
		itemNota.setCest( original.getCest() );
		
		itemNota.getIss().setBaseValor( original.getIss().getBaseValor() );
		itemNota.getIss().setAliquota( original.getIss().getAliquota() );
		itemNota.getIss().setValor( original.getIss().getValor() );
		
		itemNota.getStForaNF().setValor( original.getStForaNF().getValor() );
		
		// Credit use is zeroed for every item; for products the calculaPisCofins call below
		// computes it again.
		itemNota.getAproveitamentoCredito().setValor( BigDecimal.ZERO );
        
		// PIS and COFINS come from the XML unless the product has its own entry CST, and branches
		// under the simple regime never take them from the XML. Products first get computed
		// values, which the XML values then replace when allowed.
		boolean usaPisXML = true;
		boolean usaCofinsXml = true;
		
		Item item = PersistentUtil.deproxy( itemNota.getItem(), Item.class );
		if ( item instanceof Produto )
		{
			ImpostoProduto imposto = PersistentUtil.deproxy( ( ( Produto ) item ).getImposto(), ImpostoProduto.class );
			usaPisXML = imposto == null || imposto.getPisEntrada() == null || NullUtil.isEmpty( imposto.getPisEntrada().getCst() );
			usaCofinsXml = imposto == null || imposto.getCofinsEntrada() == null || NullUtil.isEmpty( imposto.getCofinsEntrada().getCst() );
			calculaPisCofins( operacao, totalItem, null, false );
		}
		
		Filial filial = getAcessoService().getFilial();

		if ( usaPisXML && !RegimeTributario.isSimples( filial.getRegimeTributario() ) )
		{
			itemNota.getPis().setBaseValor( original.getPis().getBaseValor() );
			itemNota.getPis().setAliquota( original.getPis().getAliquota() );
			itemNota.getPis().setValor( original.getPis().getValor() );
			itemNota.getPis().setUsaST( original.getPis().getUsaST() );
		}
		
		if ( usaCofinsXml && !RegimeTributario.isSimples( filial.getRegimeTributario() ) )
		{
			itemNota.getCofins().setBaseValor( original.getCofins().getBaseValor() );
			itemNota.getCofins().setAliquota( original.getCofins().getAliquota() );
			itemNota.getCofins().setValor( original.getCofins().getValor() );
			itemNota.getCofins().setUsaST( original.getCofins().getUsaST() );
		}
		
	}

	/**
	 * Return items follow the normal tax order with standard ST and without import data.
	 */
	private void calculaImpostosItemDevolucao( ValorNF total, TotalItemNFCalculado totalItem, OperacaoMovimentacao operacao )
	{
		calculaIpi( operacao, total, totalItem );
		calculaPisCofins( operacao, totalItem, null, false );
		calculaIcms( operacao, total, totalItem, false );
		calculaST( operacao, total, totalItem, false );
		calculaStForaNf( totalItem );
		calculaIss( totalItem );
		calculaFcp( totalItem );
	}
	
	/**
	 * Typed-entry items get ICMS even when the operation disables it, and their ST is kept as
	 * typed instead of recalculated.
	 */
	private void calculaImpostosItemDigitacao( ValorNF total, TotalItemNFCalculado totalItem, OperacaoMovimentacao operacao )
	{
		calculaIpi( operacao, total, totalItem );
		calculaPisCofins( operacao, totalItem, null, false );
		calculaIcms( operacao, total, totalItem, true );
		calculaStNotaDigitada( totalItem );
		calculaStForaNf( totalItem );
		calculaIss( totalItem );
		calculaFcp( totalItem );
	}
	
	/**
	 * IPI comes first because the PIS, COFINS, ICMS and ST bases may include it; ICMS precedes ST
	 * because ST subtracts the item ICMS; FCP comes last because its bases are the ICMS and ST
	 * bases.
	 */
	private void calculaImpostosItemNormal(ValorNF total, TotalItemNFCalculado totalItem, OperacaoMovimentacao operacao, boolean notaXmlImportado, boolean notaImportacao, ItemDeclaracaoImportacao itemDI)
	{
		calculaIpi( operacao, total, totalItem );
		calculaPisCofins( operacao, totalItem, itemDI, notaImportacao );
		calculaIcms( operacao, total, totalItem, false );
		calculaST( operacao, total, totalItem, notaXmlImportado );
		calculaStForaNf( totalItem );
		calculaIss( totalItem );
		calculaFcp( totalItem );
	}

	/**
	 * FCP uses the full ICMS base at 100 percent and FCP-ST uses the ST base with the ST base
	 * percentage; the tax service fills each value from the item's own FCP rates.
	 */
	private void calculaFcp(TotalItemNFCalculado totalItem)
	{
		ItemNota item = totalItem.getItem();
		
		BigDecimal baseValor = item.getIcm().getBaseValor();
		BigDecimal baseValorST = item.getSt().getBaseValor();
		
		item.getFcp().setBasePerc( BigDecimalUtil.CEM );
		item.getFcp().setBaseValor( baseValor );
		getImpostoService().preencheValorImposto( baseValor, item.getFcp() );
		
		item.getFcpSt().setBasePerc( item.getSt().getBasePerc() );
		item.getFcpSt().setBaseValor( baseValorST );
		getImpostoService().preencheValorImposto( baseValorST, item.getFcpSt() );
		
		calculaFcpUfDestino( totalItem );
	}

	/**
	 * Fills the destination-state FCP only for goods in interstate sales to final consumers,
	 * copying the FCP rate and value; otherwise both stay zero, including when note, branch or
	 * person is missing.
	 */
	private void calculaFcpUfDestino(TotalItemNFCalculado totalItem)
	{
		ItemNota item = totalItem.getItem();
		DocumentoFiscal doc = item.getNota();
		Item itemProd = PersistentUtil.deproxy( item.getItem(), Item.class );
		
		item.getFcp().setAliqFcpUfDest( BigDecimalUtil.ZERO );
		item.getFcp().setValorFcpUfDest(  BigDecimalUtil.ZERO );
		
		if ( doc == null || doc.getFilial() == null || doc.getPessoa() == null )
		{
			return;
		}
		if ( itemProd instanceof Servico )
		{
			return;
		}
		
		Estado estFilial = EnderecoUtil.getEstado( doc.getFilial().getEndereco() ); 
		Estado estPessoa = EnderecoUtil.getEstado( doc.getPessoa().getEndereco() );
		boolean consumidorFinal = getPessoaBO().isConsumidorFinal( doc.getPessoa() );
		
		if ( !estFilial.equals( estPessoa ) && consumidorFinal )
		{
			item.getFcp().setAliqFcpUfDest( item.getFcp().getAliquota() );
			item.getFcp().setValorFcpUfDest( item.getFcp().getValor() );
			return;
		}
	}
	
	/**
	 * Keeps the typed ST base and value, rounded to currency, with base percentage forced to 100
	 * and rate to zero.
	 */
	private void calculaStNotaDigitada( TotalItemNFCalculado totalItem )
	{
		STItem st = totalItem.getItem().getSt();
		st.setBasePerc( BigDecimalUtil.CEM );
		st.setBaseValor( BigDecimalUtil.currency( st.getBaseValor() ) );
		st.setAliquota( BigDecimalUtil.ZERO );
		st.setValor( BigDecimalUtil.currency( st.getValor() ) );
	}

	/**
	 * ST outside the note takes the item total as its base.
	 */
	private void calculaStForaNf( TotalItemNFCalculado totalItem )
	{
		ItemNota item = totalItem.getItem();
		getImpostoService().preencheValorImposto( item.getTotalItem(), item.getStForaNF() );
	}
	
	/**
	 * The ISS base is the apportioned total for services and zero for goods, so goods never get an
	 * ISS value.
	 */
	private void calculaIss( TotalItemNFCalculado totalItem )
	{
		ItemNota item = totalItem.getItem();
		Item prod = PersistentUtil.deproxy( item.getItem(), Item.class );
		getImpostoService().preencheValorImposto( ( prod instanceof Servico ? item.getTotalRateado() : BigDecimal.ZERO ), item.getIss() );
	}
	
	/**
	 * Builds the PIS and COFINS bases separately because the operation configures each one: item
	 * total plus IPI, apportioned freight and accessory expenses when flagged. Import notes use
	 * the declaration item's PIS/COFINS base instead. For example total 100.00, IPI 10.00 flagged
	 * and freight 5.00 not flagged give 110.00.
	 */
	private void calculaPisCofins( OperacaoMovimentacao operacao, TotalItemNFCalculado totalItem, ItemDeclaracaoImportacao itemDI, boolean notaImportacao )
	{
		ItemNota item = totalItem.getItem();
		
		BigDecimal basePis = null;
		
		if ( notaImportacao )
		{
			basePis = BigDecimalUtil.currency( itemDI != null ? itemDI.getBaseCalcPisCofins() : null );
		}
		else 
		{
			basePis = item.getTotalItem()
					.add( NullUtil.booleanNotNull( operacao.getBasePis().getIpi() ) ? NullUtil.bigDecimalNotNull( item.getIpi().getValor() ) : BigDecimal.ZERO )
					.add( NullUtil.booleanNotNull( operacao.getBasePis().getFrete() ) ? NullUtil.bigDecimalNotNull( item.getRateio().getFreteRateado() ) : BigDecimal.ZERO )
					.add( NullUtil.booleanNotNull( operacao.getBasePis().getOutraDespesa() ) ? NullUtil.bigDecimalNotNull( item.getRateio().getDespesaAcessoriaRateada() ) : BigDecimal.ZERO );
		}
		
		getImpostoService().preencheValorImposto( basePis, item.getPis() );
		
		
		BigDecimal baseCofins = null;
		
		if ( notaImportacao )
		{
			baseCofins = BigDecimalUtil.currency( itemDI != null ? itemDI.getBaseCalcPisCofins() : null );
		}
		else 
		{
			baseCofins = item.getTotalItem()
					.add( NullUtil.booleanNotNull( operacao.getBaseCofins().getIpi() ) ? NullUtil.bigDecimalNotNull( item.getIpi().getValor() ) : BigDecimal.ZERO )
					.add( NullUtil.booleanNotNull( operacao.getBaseCofins().getFrete() ) ? NullUtil.bigDecimalNotNull( item.getRateio().getFreteRateado() ) : BigDecimal.ZERO )
					.add( NullUtil.booleanNotNull( operacao.getBaseCofins().getOutraDespesa() ) ? NullUtil.bigDecimalNotNull( item.getRateio().getDespesaAcessoriaRateada() ) : BigDecimal.ZERO );
		}
		
		
		getImpostoService().preencheValorImposto( baseCofins, item.getCofins() );
		
		
		item.getAproveitamentoCredito().setBaseValor( item.getTotalRateado() );
		getImpostoService().preencheValorImposto( item.getTotalRateado(), item.getAproveitamentoCredito() );
	}
	
	private boolean isDevolucao( ItemNota itemNota )
	{
		return getDocumentoSaidaBO().isDevolucao( itemNota );
	}
	
	private boolean isDigitacao( ItemNota itemNota )
	{
		return getDocumentoSaidaBO().isDigitacao( itemNota );
	}
	
	/**
	 * Computes ICMS ST for an item. Zero rate and zero MVA give zero ST. Otherwise it is
	 * recalculated unless the note is an imported XML and the branch parameter trusts XML ST
	 * values, in which case the stored base and value stay. A prohibited ST then zeroes
	 * everything, and a negative value is stored as zero.
	 */
	private void calculaST( OperacaoMovimentacao operacao, ValorNF total, TotalItemNFCalculado totalItem, boolean notaXmlImportado )
	{
		ItemNota item = totalItem.getItem();
		
		BigDecimal valorBase = item.getSt().getBaseValor();
		BigDecimal valorST = item.getSt().getValor(); 
		
		if ( BigDecimalUtil.isZero( item.getSt().getAliquota() ) && BigDecimalUtil.isZero( item.getSt().getMva() ) )
		{
			valorBase = BigDecimalUtil.ZERO;
			valorST = BigDecimalUtil.ZERO;
		}
		else if ( !notaXmlImportado || !NullUtil.booleanNotNull( getParametroDocumentoFiscalEntrada().getStXmlVerdadeiros( getAcessoService().getFilial() ) ) )
		{
			ItemBaseCalcIcmsST base = operacao.getBaseST();
			
			// For example goods of 100.00 with base percentage 100 and MVA 40 give a base of
			// 140.00; at 18 percent ST is 25.20, and subtracting ICMS 18.00 leaves 7.20.
			valorBase = item.getTotalItem()
					.add( item.getIpi().getValor() )
					.add( item.getRateio().getFreteRateado() )
					.add( item.getRateio().getSeguroRateado() )
					.add( item.getRateio().getDespesaAcessoriaRateada() )
					.add( item.getPis().getValor() )
					.add( item.getCofins().getValor() );
				
				valorBase = BigDecimalUtil.percent( valorBase, item.getSt().getBasePerc() );
				
				BigDecimal valorMva = BigDecimalUtil.percent( valorBase, item.getSt().getMva() );
				valorBase = valorBase.add( valorMva );
				
				// Import notes add the flagged declaration amounts, replacing apportioned freight
				// with declaration freight.
				if ( isNotaImportacao( item.getNota() ) )
				{
					ItemDeclaracaoImportacao idi = mapeiaItensDi( item.getNota() ).get( item.getId() );
					
					if ( idi != null )
					{
						valorBase = valorBase.add( base.getIi() ? idi.getIi().getValor() : BigDecimal.ZERO )
								.add( base.getIof() ? idi.getIof().getValor() : BigDecimal.ZERO )
								.add( base.getDespesasAduaneiras() ? idi.getDespesasAduaneiras() : BigDecimal.ZERO )
								.add( base.getSiscomex() ? idi.getSiscomex() : BigDecimal.ZERO )
								.add( base.getFrete() ? idi.getFrete() : BigDecimal.ZERO )
								.subtract( base.getFrete() ? item.getRateio().getFreteRateado() : BigDecimal.ZERO );
					}
					
					// Base "por dentro": divide pelo complemento da alíquota de ICMS
					if ( base.getValorSt() )
					{
						// For example an ICMS rate of 18 gives factor 0.82, so a base of 1000.00
						// becomes 1219.51.
						BigDecimal aliqInver = BigDecimalUtil.CEM.subtract( item.getIcm().getAliquota() ).divide( BigDecimalUtil.CEM );
						valorBase = valorBase.divide( aliqInver, 2, RoundingMode.HALF_UP );
					}
					
				}
			
			
			valorST = BigDecimalUtil.percent( valorBase, item.getSt().getAliquota() );
			
			// The result is the absolute difference between computed ST and item ICMS: ST 10.00
			// against ICMS 18.00 yields 8.00.
			if ( BigDecimalUtil.compare( valorST, item.getIcm().getValor() ) >= 0 )
			{
				valorST = valorST.subtract( item.getIcm().getValor() );
			}
			else
			{
				valorST = item.getIcm().getValor().subtract( valorST );
			}
		}
		
		if ( proibeST( item ) )
		{
			valorBase = BigDecimal.ZERO;
			valorST = BigDecimal.ZERO;
		}
		
		item.getSt().setBaseValor( valorBase );
		item.getSt().setValor( BigDecimalUtil.isNegative( valorST ) ? BigDecimal.ZERO : valorST );
	}
	
	/**
	 * Under the simple regime ST is prohibited when the CSOSN is known and not an ST code; under
	 * other regimes when the CST is known, prohibits ICMS ST and is not CST 60. Unknown codes
	 * never prohibit ST.
	 */
	private boolean proibeST( ItemNota itemNota )
	{
		Filial filial = getAcessoService().getFilial();
		
		if ( RegimeTributario.isSimples( filial.getRegimeTributario() ) )
		{
			CsosnPadrao csosn = itemNota.getCsosn() == null ? null : CsosnPadrao.doCSOSN( itemNota.getCsosn().getCodigoCSOSN() );
			
			if ( csosn != null && !csosn.isSt() )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			CstPadrao cst = itemNota.getCst() == null ? null : CstPadrao.doCST( itemNota.getCst().getCodigoCST() );
			
			if ( cst != null && cst.proibeICMS_ST() && !cst.equals( CstPadrao.CST_60 ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	/**
	 * The ICMS base is zero for services and for operations that do not compute ICMS, unless the
	 * item was typed. Otherwise it is item total less apportioned discount, plus freight,
	 * insurance, taxable accessory expense (less untaxed and outside-note parts), IPI, PIS and
	 * COFINS, each per the operation's incidence flags; the tax service fills the value from the
	 * item's rate.
	 */
	private void calculaIcms( OperacaoMovimentacao operacao, ValorNF total, TotalItemNFCalculado totalItem, boolean digitado )
	{
		ItemNota item = totalItem.getItem();
		Item itemProd = PersistentUtil.deproxy( item.getItem(), Item.class );
		ItemBaseCalcIcms incidencia = operacao.getBaseIcms();
		BigDecimal valorCalculo;
		
		if ( itemProd instanceof Servico )
		{
			logger.trace( "Serviço não calcula ICMS" );
			valorCalculo = BigDecimal.ZERO;
		}
		else if ( !digitado && !operacaoCalculaIcms( operacao ) )
		{
			logger.trace( "Operação da nota não calcula ICMS" );
			valorCalculo = BigDecimal.ZERO;
		}
		else
		{
			logger.trace( "Operação da nota calcula ICMS" );
			valorCalculo = item.getTotalItem()
					.subtract( ( incidencia.getDesconto() ? item.getDescontoItem().getDescontoRateado() : BigDecimal.ZERO ) )
					.add( ( incidencia.getFrete() ? item.getRateio().getFreteRateado() : BigDecimal.ZERO ) )
					.add( ( incidencia.getSeguro() ? item.getRateio().getSeguroRateado() : BigDecimal.ZERO ) )
					.add( ( incidencia.getOutraDespesa() ? item.getRateio().getDespesaAcessoriaRateada().subtract( item.getRateio().getValorNaoTributadoRateado() ).subtract( item.getRateio().getValorForaNfRateado() ) : BigDecimal.ZERO ) )
					.add( ( incidencia.getIpi() ? item.getIpi().getValor() : BigDecimal.ZERO ) )
					.add( ( incidencia.getPis() ? item.getPis().getValor() : BigDecimal.ZERO ) )
					.add( ( incidencia.getCofins() ? item.getCofins().getValor() : BigDecimal.ZERO ) );
			
			// Import notes add the declaration amounts and may gross the base up by the ICMS rate.
			if ( isNotaImportacao( item.getNota() ) )
			{
				ItemDeclaracaoImportacao idi = mapeiaItensDi( item.getNota() ).get( item.getId() );
				
				if ( idi != null )
				{
					valorCalculo = valorCalculo.add( incidencia.getIi() ? idi.getIi().getValor() : BigDecimal.ZERO )
							.add( incidencia.getIof() ? idi.getIof().getValor() : BigDecimal.ZERO )
							.add( incidencia.getDespesasAduaneiras() ? idi.getDespesasAduaneiras() : BigDecimal.ZERO )
							.add( incidencia.getSiscomex() ? idi.getSiscomex() : BigDecimal.ZERO )
							.add( incidencia.getFrete() ? idi.getFrete() : BigDecimal.ZERO )
							.subtract( incidencia.getFrete() ? item.getRateio().getFreteRateado() : BigDecimal.ZERO );
				}
				// Base "por dentro": divide pelo complemento da alíquota de ICMS
				if ( incidencia.getValorIcms() )
				{
					BigDecimal aliqInver = BigDecimalUtil.CEM.subtract( item.getIcm().getAliquota() ).divide( BigDecimalUtil.CEM );
					valorCalculo = valorCalculo.divide( aliqInver, 2, RoundingMode.HALF_UP );
				}
			}
		}
		getImpostoService().preencheValorImposto( valorCalculo, item.getIcm() );
		
		// What the ICMS base leaves of the apportioned total, minus the outside-note part, goes to
		// exempt or other according to the CST. For example 1000.00 apportioned, base 600.00 and
		// nothing outside gives 400.00.
		IsentoOutras isentoOutras = item.getCst() == null ? null : item.getCst().getIsentoOutrasICMS();
		BigDecimal valorIsentoOutras = BigDecimalUtil.currency( item.getTotalRateado() ).subtract( item.getIcm().getBaseValor() ).subtract( item.getRateio().getValorForaNfRateado() ); 
		item.getIcm().setValorIsento( isentoOutras == IsentoOutras.ISENTO ? valorIsentoOutras : BigDecimal.ZERO );
		item.getIcm().setValorOutras( isentoOutras == IsentoOutras.OUTRAS ? valorIsentoOutras : BigDecimal.ZERO );
		
		calculaIcmsUFDest( operacao, totalItem );
	}
	
	/**
	 * Computes ICMS sharing for interstate sales to final consumers. All fields are reset first
	 * and services stop there; then document, branch, customer, issue date and both states with
	 * their UF must be present, or a validation error is raised.
	 */
	private void calculaIcmsUFDest( OperacaoMovimentacao operacao, TotalItemNFCalculado totalItem ) 
	{   
		ItemNota item = totalItem.getItem();
		DocumentoFiscal doc = item.getNota();
		Item itemProd = PersistentUtil.deproxy( item.getItem(), Item.class );
		
		item.getIcm().getIcmsUFDest().setAliqIcmsUfDest( BigDecimalUtil.ZERO );
		item.getIcm().getIcmsUFDest().setAliqIcmsInter( BigDecimalUtil.ZERO );
		item.getIcm().getIcmsUFDest().setAliqIcmsOpInterestadual( BigDecimalUtil.ZERO );
		item.getIcm().getIcmsUFDest().setValorIcmsUfDest( BigDecimalUtil.ZERO );
		item.getIcm().getIcmsUFDest().setValorIcmsUfOrig( BigDecimalUtil.ZERO );
		
		if ( itemProd instanceof Servico )
		{
			return;
		}
		
		ValidationDSL validation = new ValidationDSL()
				.falso("Documento fiscal não foi preenchido.", doc == null )
				.valida()
				.naoNulo("Filial", doc.getFilial() )
				.naoNulo("Cliente", doc.getPessoa() )
				.naoNulo("Data de emissão", doc.getDataEmissao() )
				.naoNulo("Item", itemProd )
				.valida();
		
		// The city proxies are loaded before the state is read from each address.
		if (PersistentUtil.isProxy(doc.getFilial().getEndereco().getCidade()))
		{
			PersistentUtil.inicializa( doc.getFilial().getEndereco().getCidade() );
		}
		if ( doc.getPessoa().getEndereco() != null && PersistentUtil.isProxy( doc.getPessoa().getEndereco().getCidade() ) )
		{
			PersistentUtil.inicializa( doc.getPessoa().getEndereco().getCidade() );
		}
		
		Estado estFilial = EnderecoUtil.getEstado( doc.getFilial().getEndereco() ); 
		Estado estPessoa = EnderecoUtil.getEstado( doc.getPessoa().getEndereco() );
		
		validation
				.falso( "O estado da filial não foi informado.", estFilial == null )
				.falso( "O estado do cliente não foi informado.", estPessoa == null )
				.valida()
				.falso( "A UF do estado da filial não foi informado.", NullUtil.isEmpty( estFilial.getUf() ) )
				.falso( "A UF do estado da cliente não foi informado.", NullUtil.isEmpty( estPessoa.getUf() ) )
				.valida();
		
		// The destination state's internal rate; a zero or missing rate stops the calculation with
		// a validation error.
		BigDecimal aliqInterna = BigDecimalUtil.percent( estPessoa.getAliquotaIcms() );
		
		if ( !BigDecimalUtil.maiorQueZero( aliqInterna ) )
		{
			validation
					.erro( new StringBuilder("O estado do destinatário \"")
					.append( estPessoa.getUf() )
					.append( "\" não possui aliquota de ICMS cadastrada." )
					.toString() ).valida();
		}
		
		Calendar c = Calendar.getInstance();
		c.setTime( doc.getDataEmissao() );
		int anoEmissao = c.get( Calendar.YEAR );
		
		// Before 2016 the sharing is skipped unless the branch's NF-e environment is homologation.
		if ( anoEmissao < 2016 && !AmbienteNFe.HOMOLOGACAO.equals( getParametroNFe().getAmbienteNFe( doc.getFilial() ) ) ) 
		{
			return;
		}
		
		UF ufFilial = null;
		UF ufPessoa = null;
		
		// An unknown UF code raises a validation error.
		try
		{
			ufFilial = UF.valueOf( estFilial.getUf().toUpperCase() );
			ufPessoa = UF.valueOf( estPessoa.getUf().toUpperCase() );
		}
		catch ( Exception e )
		{
			validation
					.erro( "UF inválida no endereço da filial ou cliente." ).valida();
		}
		
		boolean consumidorFinal = getPessoaBO().isConsumidorFinal( doc.getPessoa() );
		
		if ( !ufFilial.equals( ufPessoa ) && consumidorFinal ) 
		{
		
			// The origin digit is the first character of the CST, or of a CSOSN longer than three
			// characters; shorter CSOSN codes count as origin 0. Origins 1, 2, 3 and 8 are treated
			// as imported.
			String icmsOrig = "";
			
			if ( RegimeTributario.isSimples( doc.getFilial().getRegimeTributario() ) ) 
			{
				String codCsosn = item.getCsosn() != null ? item.getCsosn().getCodigoCSOSN() : null;
				codCsosn = NullUtil.stringNotNull( codCsosn ).trim();
				
				icmsOrig = codCsosn.length() > 3 ? codCsosn.substring( 0, 1 ) : "0";
			}
			else
			{
				icmsOrig = item.getCst().getCodigoCST().substring( 0, 1 );
			}
			
			boolean importado = Arrays.asList( new String[]{ "1", "2", "3", "8" } ).contains( icmsOrig );

			// For example internal 18 and interstate 12 leave 6; on a base of 1000.00 that is
			// 60.00 to share. In 2017 the destination receives 60 percent, 36.00, and the origin
			// keeps 24.00; from 2019 on the destination receives all of it.
			BigDecimal aliqInterestadual = aliquotaInterestadual( ufFilial, ufPessoa, importado );
			BigDecimal aliqDiferencial = aliqInterna.subtract( aliqInterestadual );			
			
			BigDecimal icmsRepartimento = BigDecimalUtil.currency( aliqDiferencial.divide( BigDecimalUtil.CEM, 6, RoundingMode.HALF_UP ).multiply( item.getIcm().getBaseValor() ) );
			
			// Percentual do diferencial repassado à UF de destino conforme o ano de emissão
			BigDecimal percRepasse = BigDecimalUtil.ZERO;
			if ( anoEmissao < 2017 )
			{
				percRepasse = BigDecimalUtil.percent( 40 );
			}
			else if ( anoEmissao < 2018 )
			{
				percRepasse = BigDecimalUtil.percent( 60 );
			}
			else if ( anoEmissao < 2019 )
			{
				percRepasse = BigDecimalUtil.percent( 80 );
			}
			else if ( anoEmissao >= 2019 )
			{
				percRepasse = BigDecimalUtil.percent( 100 );
			}
				
			BigDecimal valorUfDest = BigDecimalUtil.currency( ( percRepasse.divide( BigDecimalUtil.currency( 100 ), 6, RoundingMode.HALF_UP ) ).multiply( icmsRepartimento ) );
			BigDecimal valorUfOrig = BigDecimalUtil.currency( icmsRepartimento.subtract( valorUfDest ) );
			
			item.getIcm().getIcmsUFDest().setAliqIcmsUfDest( aliqInterna );
			item.getIcm().getIcmsUFDest().setAliqIcmsInter( aliqInterestadual );
			item.getIcm().getIcmsUFDest().setAliqIcmsOpInterestadual( percRepasse );
			item.getIcm().getIcmsUFDest().setValorIcmsUfDest( valorUfDest );
			item.getIcm().getIcmsUFDest().setValorIcmsUfOrig( valorUfOrig );
		}
	}

	/**
	 * The interstate rate is 4 percent for imported origin, 7 percent from MG, SP, RJ, PR, SC or
	 * RS to any other state, and 12 percent otherwise.
	 */
	private BigDecimal aliquotaInterestadual( UF ufFilial, UF ufPessoa, boolean importado )
	{
		List<UF> ufOrig = Arrays.asList( new UF[]{ UF.MG, UF.SP, UF.RJ, UF.PR, UF.SC, UF.RS } );
		List<UF> UfDest = CollectionUtil.asList( UF.values(), UF.class );
		UfDest.removeAll( ufOrig );
		
		BigDecimal aliqInterestadual = BigDecimalUtil.percent( 12 );
		
		if ( importado )
		{
			aliqInterestadual = BigDecimalUtil.percent( 4 );
		}
		else if ( ufOrig.contains( ufFilial ) && UfDest.contains( ufPessoa ) )
		{
			aliqInterestadual = BigDecimalUtil.percent( 7 );
		}
		
		return aliqInterestadual;
	}

	/**
	 * Entry operations always compute ICMS; other operations only when calculaIcms is true, with
	 * null counting as false.
	 */
	private boolean operacaoCalculaIcms( OperacaoMovimentacao operacao )
	{
		operacao = PersistentUtil.deproxy( operacao, OperacaoMovimentacao.class );
		
		if ( !( operacao instanceof OperacaoEntrada ) && !NullUtil.booleanNotNull( operacao.getCalculaIcms() ) )
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * IPI only applies to products with an IPI CST; other items have IPI cleared. A positive fixed
	 * IPI per unit in the fiscal classification gives quantity times that amount, for example 1.50
	 * times 4 is 6.00; otherwise the rate applies over the total, less discount when flagged.
	 * Freight, expense and insurance per incidence are added to base and value, and import notes
	 * use declaration freight in place of apportioned freight.
	 */
	private void calculaIpi( OperacaoMovimentacao operacao, ValorNF total, TotalItemNFCalculado totalItem )
	{
		ItemNota item = totalItem.getItem();
		Item itemProd = PersistentUtil.deproxy( item.getItem(), Item.class );
		RateioItemNota rateioItem = item.getRateio();
		ClassificacaoFiscal classFisc = item.getItem().getClassificacaoFiscal();
		ItemBaseCalcIpi incidencia = operacao.getBaseIpi();
		
		if ( itemProd instanceof Produto && item.getIpi() != null && !NullUtil.isEmpty( item.getIpi().getCst() ) )
		{
			if ( classFisc != null && BigDecimalUtil.isPositive( classFisc.getValorIPI() ) )
			{
				item.getIpi().setBasePerc( BigDecimalUtil.CEM );
				item.getIpi().setBaseValor( item.getTotalItem() );
				item.getIpi().setValor( BigDecimalUtil.currency( classFisc.getValorIPI().multiply( item.getQuantidade() ) ) );
			}
			else
			{
				item.getIpi().setBasePerc( BigDecimalUtil.CEM );
				
				BigDecimal valor = item.getTotalItem().subtract( incidencia.getDesconto() ? item.getDescontoItem().getDescontoRateado() : BigDecimal.ZERO );  
				
				getImpostoService().preencheValorImposto( valor, item.getIpi() );
			}
		}
		else
		{
			item.getIpi().setEnquadramentoIPI( null );
			item.getIpi().setAliquota( BigDecimalUtil.ZERO );
			item.getIpi().setBasePerc( BigDecimalUtil.ZERO );
			item.getIpi().setBaseValor( BigDecimalUtil.ZERO );
			item.getIpi().setValor( BigDecimalUtil.ZERO );
		}
		
		BigDecimal baseAdicional = BigDecimal.ZERO
				.add( incidencia.getFrete() ? rateioItem.getFreteRateado() : BigDecimal.ZERO )
				.add( incidencia.getOutraDespesa() ? rateioItem.getDespesaAcessoriaRateada() : BigDecimal.ZERO )
				.add( incidencia.getSeguro() ? rateioItem.getSeguroRateado() : BigDecimal.ZERO );
		
		if ( isNotaImportacao( item.getNota() ) )
		{
			ItemDeclaracaoImportacao idi = mapeiaItensDi( item.getNota() ).get( item.getId() );
			
			if ( idi != null )
			{
				baseAdicional = baseAdicional.add( incidencia.getFrete() ? idi.getFrete() : BigDecimal.ZERO )
						.subtract( incidencia.getFrete() ? rateioItem.getFreteRateado() : BigDecimal.ZERO );
			}
		}
		
		if ( BigDecimalUtil.isPositive( baseAdicional ) )
		{
			item.getIpi().setValor( item.getIpi().getValor().add( getImpostoService().valorImposto( baseAdicional, item.getIpi() ) ) );
			item.getIpi().setBaseValor( item.getIpi().getBaseValor().add( baseAdicional ) );
		}
		
		// An empty IPI value clears base percentage and base, so items without IPI show no base.
		if ( BigDecimalUtil.isEmpty( item.getIpi().getValor() ) )
		{
			item.getIpi().setBasePerc( BigDecimal.ZERO );
			item.getIpi().setBaseValor( BigDecimal.ZERO );
		}
	}
	
	/**
	 * Gives each item its share of the item total in percent, floored to two decimals; the
	 * rounding remainder goes to the last item. For example three items of 100.00 in 300.00 get
	 * 33.33, 33.33 and 33.34. A zero total leaves all shares at zero.
	 */
	private void calculaPercentuaisRateio( TotalNFCalculado totalCalc, ValorNF total )
	{
		BigDecimal totalProds = total.getTotalNF().getValorTotalItens();
			
		if ( !BigDecimalUtil.isZero( totalProds ) )
		{
			BigDecimal percRestante = BigDecimalUtil.CEM;
			for ( TotalItemNFCalculado totalItem : totalCalc.getItens().values() )
			{
				ItemNota item = totalItem.getItem();
				
				totalItem.setPercentualRateio(
					item.getTotalItem().multiply( BigDecimalUtil.CEM )
					.divide( totalProds, RoundingMode.FLOOR ).setScale( 2, RoundingMode.FLOOR )
				);
				percRestante = percRestante.subtract( totalItem.getPercentualRateio() );
			}
			
			// A sobra do arredondamento fica com o último item
			if ( !BigDecimalUtil.isZero( percRestante ) )
			{
				TotalItemNFCalculado ultimo = null;
				for ( TotalItemNFCalculado totalItem : totalCalc.getItens().values() )
				{
					ultimo = totalItem;
				}
				
				if ( ultimo != null)
				{
					ultimo.setPercentualRateio( ultimo.getPercentualRateio().add( percRestante ) );
				}
			}
		}
	}
	
	/**
	 * Creates the accumulator with one entry per item, keyed by the ItemNota itself and with share
	 * zero; the LinkedHashMap keeps input order.
	 */
	private TotalNFCalculado inicializaTotalCalculado( Collection<ItemNota> itens )
	{
		TotalNFCalculado totalCalc = new TotalNFCalculado();
		totalCalc.setItens( new LinkedHashMap<ItemNota, TotalItemNFCalculado>() );
		
		for ( ItemNota item : NullUtil.collectionNotNull( itens ) )
		{
            TotalItemNFCalculado itemCalc = new TotalItemNFCalculado();
			itemCalc.setItem( item );
			itemCalc.setPercentualRateio( BigDecimalUtil.ZERO );
			totalCalc.getItens().put( item, itemCalc );
		}
		
		return totalCalc;
	}
	
	/**
	 * Public access to the item total step alone, with the same effects on the note and items.
	 */
	@Override
	public void calculaTotalDosItens( TotalNFCalculado totalCalculado, ValorNF valorNF, Collection<ItemNota> itens, OperacaoMovimentacao operacao )
	{
		calculaTotalItens( totalCalculado, valorNF, itens, operacao );
	}
	
	/**
	 * Computes each item's total and discount and sums item, product and service totals into the
	 * note and the accumulator. Items with original data take the original total when XML values
	 * are to be used; others take quantity times the unit price net of percentage and unit
	 * discount, less the discount on total, rounded to currency.
	 */
	private void calculaTotalItens( TotalNFCalculado totalCalc, ValorNF total, Collection<ItemNota> itens, OperacaoMovimentacao operacao )
	{
		ItemNota primeiroItem = CollectionUtil.primeiro(itens);
		boolean deveUsarImpostosDoXml = deveUsarImpostosDoXml( primeiroItem == null ? null : primeiroItem.getNota() );
		
		BigDecimal totalProdutos = BigDecimalUtil.ZERO;
		BigDecimal totalServicos = BigDecimalUtil.ZERO;
		BigDecimal totalItens = BigDecimalUtil.ZERO;
		BigDecimal totalDescontoItens = BigDecimalUtil.ZERO;
		
		for ( ItemNota item : NullUtil.collectionNotNull( itens ) )
		{
		    BigDecimal totalItem;
			
			if ( deveUsarImpostosDoXml && item.getOriginal() != null )
			{
				totalItem = BigDecimalUtil.currency( item.getOriginal().getTotalItem() );
			}
			else
			{
				totalItem = BigDecimalUtil.currency( 
					BigDecimalUtil.quantity( item.getQuantidade() ).multiply( 
						BigDecimalUtil.discountPercent( item.getPreco(), item.getDescontoItem().getPercentual() )
							.subtract( BigDecimalUtil.unitaryPrice( item.getDescontoItem().getValor() ) ) 
					).subtract( BigDecimalUtil.currency( item.getDescontoItem().getDescontoValorSobreTotal() ) ) 
				);
			}
			
			// The discount is gross value minus total: 3 times 10.00 is 30.00, and a total of
			// 27.00 gives 3.00.
			BigDecimal descontoItem = BigDecimalUtil.currency( BigDecimalUtil.quantity( item.getQuantidade() ).multiply( 
					BigDecimalUtil.unitaryPrice( item.getPreco() ) ) ).subtract( totalItem );
			
			// Diferença de arredondamento de um centavo negativo é desconsiderada
			if ( BigDecimalUtil.equals( descontoItem, -0.01 ) ) 
			{
				descontoItem = new BigDecimal( 0.0 );
			}
			
			item.setTotalItem( totalItem );
			item.getDescontoItem().setTotalDesconto( descontoItem );
			
			totalItens = totalItens.add( totalItem );
			totalDescontoItens = totalDescontoItens.add( descontoItem );
			
			if ( getItemBO().deproxy( item.getItem(), Item.class ) instanceof Servico )
			{
				totalServicos = totalServicos.add( totalItem );
			}
			else
			{
				totalProdutos = totalProdutos.add( totalItem );
			}
		}
		
	    total.getTotalNF().setValorTotalItens( totalItens );
	    total.getTotalNF().setValorTotalProdutos( totalProdutos );
	    total.getTotalNF().setValorTotalServicos( totalServicos );
	    totalCalc.setTotalBrutoItens( totalItens );
	    
	    // Item total after header discount, kept apart from the header discount computed later.
	    totalCalc.setTotalItensDescontoCabecalho( BigDecimalUtil.discountPercent( totalItens, total.getDesconto().getPercentual() ).subtract( total.getDesconto().getValor() ) );
	    totalCalc.setTotalDescontoItens( totalDescontoItens );
	}
	
	
	/**
	 * Writes the FCP and FCP-ST sums both to the note and to the accumulator; null items give
	 * zero.
	 */
	private void calculaTotalFcpItens( TotalNFCalculado totalCalc, ValorNF total, Collection<ItemNota> itens,
	        OperacaoMovimentacao operacao )
	{
		BigDecimal totalFcp = BigDecimalUtil.ZERO;
		BigDecimal totalFcpST = BigDecimalUtil.ZERO;
		
		for ( ItemNota itn : NullUtil.iterableNotNull( itens ) )
		{
			totalFcp = totalFcp.add( BigDecimalUtil.currency( itn.getFcp().getValor() ) );
			totalFcpST = totalFcpST.add( BigDecimalUtil.currency( itn.getFcpSt().getValor() ) );
		}
		
		total.getFcp().setValor(totalFcp);
		total.getFcpST().setValor(totalFcpST);
		totalCalc.setTotalFcp(totalFcp);
		totalCalc.setTotalFcpST(totalFcpST);
	}

	/**
	 * A null value object is replaced by a new ValorNF, so validation never reads from null.
	 */
	private Valor getValoresDefault( Valor pojo )
	{
		if ( pojo == null )
		{
			pojo = ( Valor ) new ValorNF();
		}
		
		return pojo;
	}
	
	@Override
	public void preencheValoresDefault( Valor pojo )
	{
	}
	
	/**
	 * Pairs typed and computed values for ICMS, IPI, ST, PIS, COFINS and the note total; PIS and
	 * COFINS include their ST parts on both sides, so items flagged usaST still match.
	 */
	@Override
	public ComparacaoNF compara( ValorNF valorNF, TotalNFCalculado tot )
	{
		ComparacaoNF retorno = new ComparacaoNF();
		
		retorno.get( TipoComparacaoNF.ICMS ).setInformado( valorNF.getIcms().getValor() );
		retorno.get( TipoComparacaoNF.ICMS ).setCalculado( tot.getTotalICMS() );
		
		retorno.get( TipoComparacaoNF.IPI ).setInformado( valorNF.getIpi().getValor() );
		retorno.get( TipoComparacaoNF.IPI ).setCalculado( tot.getTotalIPI() );
		
		retorno.get( TipoComparacaoNF.ST ).setInformado( valorNF.getIcmsST().getValor() );
		retorno.get( TipoComparacaoNF.ST ).setCalculado( tot.getTotalST() );

		retorno.get( TipoComparacaoNF.PIS ).setInformado( valorNF.getPis().getValor().add( valorNF.getPisST().getValor() ) );
		retorno.get( TipoComparacaoNF.PIS ).setCalculado( tot.getTotalPIS().add( tot.getTotalPisST() ) );
		
		retorno.get( TipoComparacaoNF.COFINS ).setInformado( valorNF.getCofins().getValor().add( valorNF.getCofinsST().getValor() ) );
		retorno.get( TipoComparacaoNF.COFINS ).setCalculado( tot.getTotalCOFINS().add( tot.getTotalCofinsST() ) );
		
		retorno.get( TipoComparacaoNF.TOTAL ).setInformado( valorNF.getTotalNF().getValorTotalNota() );
		retorno.get( TipoComparacaoNF.TOTAL ).setCalculado( tot.getTotalValor() );
		
		return retorno;
	}
	
	@Override
	public boolean temDiferenca( NotaEntradaMercadoria nota )
	{
	    return temDiferenca( nota, true );
	}
	
	/**
	 * Runs a full totalling on the note, which also updates its items and value object, and
	 * reports true when any compared value differs by more than one hundredth in absolute terms.
	 * For example 100.00 typed against 100.01 computed passes, while 100.02 does not.
	 */
	@Override
    public boolean temDiferenca( NotaEntradaMercadoria nota, boolean deveRecalcularItens )
    {
        TotalNFCalculado calculado = totaliza( nota.getOperacao(), nota.getPessoa(), nota.getValorNF(), nota.getItens(), 
                isNotaXmlImportado( nota ), deveRecalcularItens );
        ComparacaoNF comparado = compara( nota.getValorNF(), calculado );
        
        BigDecimal tolerancia = BigDecimalUtil.UM_CENTESIMO;
        
        for ( ValorComparacaoNF valor : comparado.values() )
        {
            if ( valor.getDiferenca().abs().compareTo( tolerancia ) > 0 )
            {
                return true;
            }
        }
        
        return false;
    }
	
	/**
	 * True only for a NotaEntradaMercadoria whose electronic invoice has an XML with a processed
	 * record holding a non-empty document.
	 */
	@Override
	public boolean isNotaXmlImportado( DocumentoEntrada nota )
	{
		XmlNFeProc xmlProc = null;
		XmlNFe xml = null;
		
		if( nota != null && nota.getNotaFiscalEletronica() != null && nota.getNotaFiscalEletronica().getXmlNFe() != null )
		{
			xml = nota.getNotaFiscalEletronica().getXmlNFe();
			if ( PersistentUtil.isProxy( xml ) )
			{
				xml = PersistentUtil.deproxy( xml, XmlNFe.class );
			}
			
			if (xml.getNfeProc() != null)
			{
				xmlProc = PersistentUtil.deproxy( xml.getNfeProc(), XmlNFeProc.class );
			}
		}
		
		if ( nota == null || !( nota instanceof NotaEntradaMercadoria ) 
				|| nota.getNotaFiscalEletronica() == null
				|| xml == null
				|| xmlProc == null
				|| NullUtil.isEmpty( xmlProc.getDocXml() ) )
		{
			return false; 
		}
		else
		{
			return true;
		}
	}
	
	
	/**
	 * XML tax values are used only for an imported-XML entry note that was neither changed
	 * manually nor readjusted after closing, and only when the branch ignores closing differences
	 * and does not choose computed values.
	 */
	private boolean deveUsarImpostosDoXml( DocumentoFiscal nota )
	{
		if ( !( nota instanceof NotaEntradaMercadoria ) )
		{
			return false;
		}
		
		if ( NullUtil.booleanNotNull( ( ( NotaEntradaMercadoria ) nota ).getAlteradaManualmente() ) )
		{
			return false;
		}

		if ( NullUtil.booleanNotNull( ( ( NotaEntradaMercadoria ) nota ).getReajustadoAposFinalizacao() ) )
		{
			return false;
		}
		
		if ( !isNotaXmlImportado( ( DocumentoEntrada ) nota ) )
		{
			return false;
		}
		
		Filial filial = getAcessoService().getFilial();
		
		if ( getParametroDocumentoFiscalEntrada().getAcaoDiferencaDadosFechamento( filial ) != AcaoDiferencaDadosFechamento.IGNORA )
		{
			return false;
		}
		
		if ( getParametroDocumentoFiscalEntrada().getValorConsideradoCalculoNotaImportada( filial ) == ValorConsideradoCalculoNotaImportada.CALCULADO )
		{
			return false;
		}
		
		return true;
	}

	/**
	 * An import note is an own entry document whose operation carries the import flag; a null note
	 * gives false.
	 */
	private boolean isNotaImportacao( DocumentoFiscal nota )
    {
        if ( nota != null 
                && nota instanceof DocumentoProprioEntrada 
                && NullUtil.booleanNotNull( ( ( DocumentoEntrada ) nota ).getOperacao().getNotaImportacao() ) )
        {
            return true;
        }
        
        return false;
    }
	
	/**
	 * True only when the branch ignores closing differences and explicitly chooses XML values;
	 * unlike deveUsarImpostosDoXml it looks at no note.
	 */
	@Override
	public boolean permiteUsarValoresXml()
	{
		Filial filial = getAcessoService().getFilial();
		
		if ( ( getParametroDocumentoFiscalEntrada().getAcaoDiferencaDadosFechamento( filial ) == AcaoDiferencaDadosFechamento.IGNORA ) 
				&& ( getParametroDocumentoFiscalEntrada().getValorConsideradoCalculoNotaImportada( filial ) == ValorConsideradoCalculoNotaImportada.XML ) )
		{
				return true;
		}
		
		return false;
	}
	
	/**
	 * Like every getter below, fails with ConfigurationException when its collaborator was never
	 * set.
	 */
	public ItemBO<Item> getItemBO()
	{
		if ( itemBO == null )
		{
			throw new ConfigurationException( "BO de itens não configurado." );
		}
		
		return itemBO;
	}

	public void setItemBO( ItemBO<Item> itemBO )
	{
		this.itemBO = itemBO;
	}

	public PessoaBO<Pessoa> getPessoaBO()
	{
		if ( pessoaBO == null )
		{
			throw new ConfigurationException( "BO de pessoa não foi configurado." );
		}
		
		return pessoaBO;
	}

	public void setPessoaBO( PessoaBO<Pessoa> pessoaBO )
	{
		this.pessoaBO = pessoaBO;
	}

	public ImpostoService<Imposto> getImpostoService()
	{
		if ( impostoService == null )
		{
			throw new ConfigurationException( "Serviço de impostos não configurado." );
		}
		
		return impostoService;
	}

	public void setImpostoService( ImpostoService<Imposto> impostoService )
	{
		this.impostoService = impostoService;
	}
	
	public RateioValorNFService<ValorNF, ItemNota> getRateioService()
	{
		if ( rateioService == null )
		{
			throw new ConfigurationException( "Serviço de rateio não informado." );
		}
		
		return rateioService;
	}

	public void setRateioService( RateioValorNFService<ValorNF, ItemNota> rateioService )
	{
		this.rateioService = rateioService;
	}
	
	public ParametroNFSe getParametroNFSe()
	{
		if ( parametroNFSe == null )
		{
			throw new ConfigurationException( "Serviço de parâmetros de NFSe não informado." );
		}
		
		return parametroNFSe;
	}

	public void setParametroNFSe( ParametroNFSe parametroNFSe )
	{
		this.parametroNFSe = parametroNFSe;
	}
	
	public ParametroNFe getParametroNFe()
	{
		if ( parametroNFe == null )
		{
			throw new ConfigurationException( "Serviço de parâmetros de NFe não informado." );
		}
		
		return parametroNFe;
	}

	public void setParametroNFe( ParametroNFe parametroNFe )
	{
		this.parametroNFe = parametroNFe;
	}
	
	public AcessoService<Permissao> getAcessoService()
	{
		if ( acessoService == null )
		{
			throw new ConfigurationException( "Serviço de controle de acesso não informado." );
		}
		
		return acessoService;
	}

	public void setAcessoService( AcessoService<Permissao> acessoService )
	{
		this.acessoService = acessoService;
	}
	
	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada()
	{
		if ( parametroDocumentoFiscalEntrada == null )
		{
			throw new ConfigurationException( "Parametros de documento de entrada não foi configurado." );
		}
		
		return parametroDocumentoFiscalEntrada;
	}

	
	public void setParametroDocumentoFiscalEntrada( ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada )
	{
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}
	
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO()
	{
		if ( documentoSaidaBO == null )
		{
			throw new ConfigurationException( "BO de documento de saída não foi configurado." );
		}
		
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO( DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO )
	{
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public ItemNotaBO<ItemNota> getItemNotaBO()
	{
		if ( itemNotaBO == null )
		{
			throw new ConfigurationException( "BO de item nota não foi configurado." );
		}
		
		return itemNotaBO;
	}

	public void setItemNotaBO( ItemNotaBO<ItemNota> itemNotaBO )
	{
		this.itemNotaBO = itemNotaBO;
	}
	
}
