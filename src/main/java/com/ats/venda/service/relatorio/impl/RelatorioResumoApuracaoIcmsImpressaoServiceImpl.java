/*
 * Builds the single-row ICMS assessment summary report. valoresIniciais totals the ICMS from the
 * outgoing and incoming fiscal book services into a debit and a credit. montarDados then adds the
 * adjustment lists held in the filter's aux object and the previous month's balance, and
 * montaDataSource wraps the row in a Jasper bean data source with the filter as the "filtro"
 * parameter. Collaborators are injected through setters, and their getters throw
 * ConfigurationException when unset. The filter is mutated along the way: montarDados moves its
 * mesAno back one month, and montaDataSource replaces its filial and period.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsCreditoDebito;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalEntrada;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalSaida;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.auxiliar.RelatorioResumoApuracaoIcms;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilter;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalEntradaService;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalSaidaService;

import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioResumoApuracaoIcmsImpressaoServiceImpl<Filtro extends RelatorioResumoApuracaoIcmsFilter> implements SimplesRelatorioService<Filtro>{

	/**
	 * Injected collaborators, read only through getters that fail fast with ConfigurationException
	 * when the field was never set.
	 */
	private CFOPBO<CFOP> cfopBO;
	private FilialBO<Filial> filialBO;
	private RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida> livroFiscalSaidaService;
	private RelatorioLivroFiscalEntradaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalEntrada> livroFiscalEntradaService;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {

		// montarDados always returns a one-element list, and as a side effect leaves filtro's
		// mesAno on the previous month.
		Collection<RelatorioResumoApuracaoIcms> lista = montarDados(filtro);

		// The template's filtro parameter gets the filial loaded by busca, while the summary row
		// keeps the filial object copied from the filter before this lookup.
		filtro.setFilial(getFilialBO().busca(filtro.getFilial()));

		DadosRelatorioSimples dadosRelatorio = null;
		// Sets the period back to the value the row copied from the filter in dadosDoFiltro,
		// before montarDados changed mesAno.
		filtro.setPeriodo(lista.iterator().next().getPeriodo());

		if (NullUtil.length(lista) > 0) {
			MapBuilder<String, Object> map = new MapBuilder<>();
			map.put("filtro", filtro);

			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(lista), map.getMap());
		} else {
			throw new ValidationException("Não há registros para serem impressos.");
		}

		return dadosRelatorio;
	}
	 
	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioResumoApuracaoIcms"); 
		return CollectionUtil.listOf(rel);
	}
	
	/**
	 * Example: book debit 1000, outDeb items 50 and 30, estCre item 20 give totalDebito 1100. Book
	 * credit 600, outCre 40 and estDeb 10 give subtotalCredito 650. Previous month credit 300 and
	 * debit 250 give a prior balance of 50, so totalCredito is 700 and saldoDevedor is 400. An
	 * apuracaoSaldo sum of 100 leaves impostoRecolher 300, and saldoCredor is -400.
	 */
	public List<RelatorioResumoApuracaoIcms> montarDados(Filtro filtro) {

		RelatorioResumoApuracaoIcms dados = valoresIniciais(filtro);
		dados = dadosDoFiltro(dados, filtro);

		// totalDebito starts from the book debit and collects every outDeb and estCre value, with
		// null values counted as zero.
		dados.setTotalDebito(BigDecimalUtil.ZERO);
		dados.addTotalDebito(dados.getDebitoImposto());
		dados.setSomaDebImpOutDeb(BigDecimalUtil.ZERO);
		
		for(ResumoApuracaoIcmsCreditoDebito  valor :  NullUtil.listNotNull(filtro.getAux().getDebitoImpostoOutDeb()) ){
			dados.addTotalDebito(NullUtil.bigDecimalNotNull(valor.getValor()));
			dados.addSomaDebImpOutDeb(valor.getValor());
		}
		
		dados.setSomaDebImpEstCre(BigDecimalUtil.ZERO);
		for(ResumoApuracaoIcmsCreditoDebito  valor :  NullUtil.listNotNull(filtro.getAux().getDebitoImpostoEstCre()) ){
			dados.addTotalDebito(NullUtil.bigDecimalNotNull(valor.getValor()));
			dados.addSomaDebImpEstCre(valor.getValor());
		}
		
		// subtotalCredito mirrors the debit side: book credit plus every outCre and estDeb value,
		// with nulls as zero.
		dados.setSubtotalCredito(BigDecimalUtil.ZERO);
		dados.addSubtotalCredito(dados.getCreditoImposto());
		
		dados.setSomaCreImpOutCre(BigDecimalUtil.ZERO);
		for(ResumoApuracaoIcmsCreditoDebito  valor :  NullUtil.listNotNull(filtro.getAux().getCreditoImpostoOutCre()) ){
			dados.addSubtotalCredito(NullUtil.bigDecimalNotNull(valor.getValor()));
			dados.addSomaCreImpOutCre(valor.getValor());
		}
		
		dados.setSomaCreImpEstDeb(BigDecimalUtil.ZERO);
		for(ResumoApuracaoIcmsCreditoDebito  valor :  NullUtil.listNotNull(filtro.getAux().getCreditoImpostoEstDeb()) ){
			dados.addSubtotalCredito(NullUtil.bigDecimalNotNull(valor.getValor()));
			dados.addSomaCreImpEstDeb(valor.getValor());
		}
		
		/*LOGICA DOS SALDOS*/
		Filtro tmpFiltro = filtro;
		// tmpFiltro is the same object as filtro, not a copy, so this month shift stays on the
		// caller's filter after the method returns.
		tmpFiltro.setMesAno(AnoMesUtil.mesAnterior(filtro.getMesAno()));
		// This second pass repeats both fiscal book queries, so the report reads the books twice
		// per run.
		RelatorioResumoApuracaoIcms tmp = valoresIniciais(tmpFiltro);

		// The prior balance uses only book credit minus book debit of that pass; adjustment lists
		// are not part of it.
		dados.setSaldoCredorPeriodoAnterior(tmp.getCreditoImposto().subtract(tmp.getDebitoImposto()));
		dados.setTotalCredito(dados.getSubtotalCredito().add(dados.getSaldoCredorPeriodoAnterior()));
		// saldoDevedor and saldoCredor are always negatives of each other, and either one can be
		// negative.
		dados.setSaldoDevedor(dados.getTotalDebito().subtract(dados.getTotalCredito()));
		dados.setSomaApuracaoSaldo(BigDecimalUtil.ZERO);
		
		for(ResumoApuracaoIcmsCreditoDebito  valor :  NullUtil.listNotNull(filtro.getAux().getApuracaoSaldo()) ){
			dados.addSomaApuracaoSaldo(valor.getValor());
		}
		
		// The amount to pay is the debtor balance less the apuracaoSaldo adjustments, and it is
		// not clamped at zero.
		dados.setImpostoRecolher((dados.getSaldoDevedor().subtract(dados.getSomaApuracaoSaldo()) ));
		dados.setSaldoCredor(dados.getTotalCredito().subtract(dados.getTotalDebito()));
		
		return CollectionUtil.listOf(dados);
		
	}

	/**
	 * Requires filtro.getAux() to be non-null. Each adjustment list is copied through listNotNull
	 * so the template and the loops in montarDados never receive a null list.
	 */
	public RelatorioResumoApuracaoIcms dadosDoFiltro (RelatorioResumoApuracaoIcms dados, Filtro filtro){
		
		dados.setPeriodo(filtro.getPeriodo());
		dados.setFilial(filtro.getFilial());
		dados.setDebitoImpostoOutDeb(NullUtil.listNotNull(filtro.getAux().getDebitoImpostoOutDeb()));
		dados.setDebitoImpostoEstCre(NullUtil.listNotNull(filtro.getAux().getDebitoImpostoEstCre()));
		dados.setCreditoImpostoOutCre(NullUtil.listNotNull(filtro.getAux().getCreditoImpostoOutCre()));
		dados.setCreditoImpostoEstDeb(NullUtil.listNotNull(filtro.getAux().getCreditoImpostoEstDeb()));
		dados.setApuracaoSaldo(NullUtil.listNotNull(filtro.getAux().getApuracaoSaldo()));
		dados.setLancarGuias(NullUtil.listNotNull(filtro.getAux().getLancarGuias()));
		
		return dados;
	}
	/**
	 * Starts debit and credit at zero, then queries both fiscal books for the filter's period and
	 * filial and adds the per-CFOP ICMS totals. Outgoing totals feed the debit and incoming totals
	 * feed the credit.
	 */
	public RelatorioResumoApuracaoIcms valoresIniciais(Filtro filtro) {

		RelatorioResumoApuracaoIcms dados = new RelatorioResumoApuracaoIcms();
		dados.setDebitoImposto(BigDecimalUtil.ZERO);
		dados.setCreditoImposto(BigDecimalUtil.ZERO);
		
		RelatorioLivroFiscalFilter filtroLivros = new RelatorioLivroFiscalFilter();
		filtroLivros.setPeriodo(filtro.getPeriodo());
		filtroLivros.setFilial(filtro.getFilial());
		// Every CFOP known to cfopBO is passed, so no CFOP is excluded from the book queries; a
		// null result becomes an empty collection.
		filtroLivros.setCfops(NullUtil.collectionNotNull(getCfopBO().buscaTodos()));

		Collection<RelatorioLivroFiscalSaida> dadosSaidas = NullUtil.collectionNotNull(getLivroFiscalSaidaService().listaDadosSaida(filtroLivros));
		Collection<RelatorioLivroFiscalEntrada> dadosEntradas = NullUtil.collectionNotNull(getLivroFiscalEntradaService().listaDadosEntrada(filtroLivros));
		
		// Each book service groups its own rows by CFOP; the resulting totals are what the debit
		// and credit are built from.
		Collection<RelatorioLivroFiscalTotal> saidas = getLivroFiscalSaidaService().totalizaCfop(dadosSaidas, true);
		Collection<RelatorioLivroFiscalTotal> entradas = getLivroFiscalEntradaService().totalizaCfop(dadosEntradas, true);

		preencheSubtotaisSaidas(NullUtil.collectionNotNull(saidas), dados);
		preencheSubtotaisEntradas(NullUtil.collectionNotNull(entradas), dados);

		return dados;
	}

	/**
	 * Adds each outgoing total's imposto to the debit, skipping totals whose CFOP is empty and
	 * counting a null imposto as zero.
	 */
	private void preencheSubtotaisSaidas(Collection<RelatorioLivroFiscalTotal> saidas, RelatorioResumoApuracaoIcms dados) {

		for (RelatorioLivroFiscalTotal dadoSaida : NullUtil.collectionNotNull(saidas)) {
			if (!NullUtil.isEmpty(dadoSaida.getCfop())) {
				dados.addDebitoImposto(NullUtil.bigDecimalNotNull(dadoSaida.getImposto()));
			}
		}
		
	}

	/**
	 * Same rule as for outgoing totals, but each incoming total's imposto is added to the credit.
	 */
	private void preencheSubtotaisEntradas(Collection<RelatorioLivroFiscalTotal> entradas, RelatorioResumoApuracaoIcms dados) {

		for (RelatorioLivroFiscalTotal dadoEntrada : NullUtil.collectionNotNull(entradas)) {
			if (!NullUtil.isEmpty(dadoEntrada.getCfop())) {
				dados.addCreditoImposto(NullUtil.bigDecimalNotNull(dadoEntrada.getImposto()));
			}
		}
		
	}
	
	/**
	 * Each getter throws ConfigurationException instead of returning null, so a missing injection
	 * surfaces at first use with a message naming the dependency.
	 */
	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null) {
			throw new ConfigurationException("BO de CFOP não configurado corretamente.");
		}
		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}

	public RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida> getLivroFiscalSaidaService() {
		if (livroFiscalSaidaService == null) {
			throw new ConfigurationException("Serviço para geração das saídas não configurado corretamente.");
		}
		return livroFiscalSaidaService;
	}

	public void setLivroFiscalSaidaService(RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida> livroFiscalSaidaService) {
		this.livroFiscalSaidaService = livroFiscalSaidaService;
	}

	public RelatorioLivroFiscalEntradaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalEntrada> getLivroFiscalEntradaService() {
		if (livroFiscalEntradaService == null) {
			throw new ConfigurationException("Serviço para geração das entradas não configurado corretamente.");
		}
		return livroFiscalEntradaService;
	}

	public void setLivroFiscalEntradaService(RelatorioLivroFiscalEntradaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalEntrada> livroFiscalEntradaService) {
		this.livroFiscalEntradaService = livroFiscalEntradaService;
	}
	
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("Serviço para geração das entradas não configurado corretamente.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
