/*
 * Search and report screen for liquidation movements (MovimentoDocumento), filtered by a
 * LiquidacaoRelatorioFilter. validaFiltros normalizes the period and value range before the parent
 * search runs, and executaConsulta reports empty results. The totalization methods sum columns
 * over the rows currently in getDadosPesquisa. imprimirConsulta hands those same rows and the
 * screen's filter to the injected report bean; pdf, word and excel call it with a format code.
 * retornaTipoFornecedor supplies a supplier-type label per row, only for payable queries.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoRelatorioFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import org.apache.log4j.Logger;

public class LiquidacaoConsultaBeanImpl<Pojo extends MovimentoDocumento, Filtro extends LiquidacaoRelatorioFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long					serialVersionUID	= -3892743257774918543L;

	private static final Logger					logger				= Logger.getLogger(LiquidacaoConsultaBeanImpl.class);

	/**
	 * Report dialog bean used by imprimirConsulta; it is set through the setter and is not checked
	 * for null before use.
	 */
	private DialogoImpressaoBean<LiquidacaoRelatorioFilter>	relatorioLiquidacaoBean;
	
	/**
	 * Consulta as liquidações do mês corrente.
	 * 
	 */
	public void inicializaLiquidacao(){
		// The period object must already exist on the filter, because its dates are set in place
		// rather than replaced.
		this.getFiltro().getPeriodoLiquidacao().setDataInicio(DateUtil.getInicioMes());
		this.getFiltro().getPeriodoLiquidacao().setDataFinal(DateUtil.getFinalMes());
		this.getFiltro().getPeriodoLiquidacao().setDataInicio(DateUtil.getInicioMes());
		this.getFiltro().getPeriodoLiquidacao().setDataFinal(DateUtil.getFinalMes());
		
		super.executaConsulta();
	}
		
	
	@Override
	public String reiniciaConsulta() {
		// The reset puts back the user's branch, PeriodoUtil.mes() as the liquidation period and
		// reversals off, and clears every other criterion before the parent reset.
		this.getFiltro().setFiliais(new Filial[]{this.getAcessoService().getFilial()});
		this.getFiltro().setPessoa(null);
		this.getFiltro().setPeriodoLiquidacao(PeriodoUtil.mes());
		this.getFiltro().setUsuario(null);
		this.getFiltro().setValorInicial(null);
		this.getFiltro().setValorFinal(null);				
		this.getFiltro().setTipoDocumento(null);
		this.getFiltro().setBancoDocumento(null);
		this.getFiltro().setCarteiraDocumento(null);
		this.getFiltro().setBancoRecebimento(null);
		this.getFiltro().setImprimirEstornos(false);
		this.getFiltro().setVendedor(null);
		this.getFiltro().setVendedorConsiderado(null);
		this.getFiltro().setTipoFornecedor(null);		
		return super.reiniciaConsulta();
	}

	@Override
	public String executaConsulta() {
		super.executaConsulta();
		
		// The empty-result message is shown only when the search returned no rows and
		// getTentouConsultar() returns false.
		if(this.getDadosPesquisa().size() == 0 && getTentouConsultar()==false){
			getMsgService().info("Não há resultados para os filtros informados.");
		}
			
		return null;
	}
	
	public String retornaTipoFornecedor(Pessoa pessoa) {
		// The person is unwrapped with PersistentUtil.deproxy before the instanceof test, which
		// the Fornecedor cast in nomeTipoFornecedor relies on; any other person, or a query that
		// is not PAGAR, yields an empty string.
		pessoa = PersistentUtil.deproxy(pessoa, Pessoa.class);
		return isFornecedor(pessoa) && isConsultaPagar() ? nomeTipoFornecedor(pessoa) : "";
	}
	
	private Boolean isFornecedor(Pessoa pessoa) {
		if (pessoa != null && pessoa instanceof Fornecedor) {
			return true;
		}
		return false;
	}
	
	private Boolean isConsultaPagar() {
		if (this.getFiltro().getTipoDocumentoConsulta() == TipoDocumentoConsulta.PAGAR) {
			return true;
		}
		return false;
	}
	
	private String nomeTipoFornecedor(Pessoa pessoa) {
		// A supplier without a TipoFornecedor also yields an empty string rather than null.
		TipoFornecedor tipo = ((Fornecedor) pessoa).getTipoFornecedor();
		return tipo != null ? tipo.getNome() : "";
	}
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		LiquidacaoRelatorioFilter filter = (LiquidacaoRelatorioFilter)filtro;
		
		// Zero or absent in both bounds means no value filter: both are nulled so the range checks
		// below are skipped; for example, 0 and 0 clears the range, while 0 and 500 keeps it.
		if (NullUtil.doubleNotNull(filter.getValorInicial()) == 0.0 && NullUtil.doubleNotNull(filter.getValorFinal()) == 0.0) {
			filter.setValorInicial(null);
			filter.setValorFinal(null);
		}
		
		// A missing period becomes the current month; a period with either date missing is filled
		// in place with the first and last day of the month.
		if(filter.getPeriodoLiquidacao() == null){
			filter.setPeriodoLiquidacao(PeriodoUtil.mesCorrente());
		}else{
			//Período incompleto passa a ser o mês corrente
			if(filter.getPeriodoLiquidacao().getDataInicio() == null ||
					filter.getPeriodoLiquidacao().getDataFinal() == null){
				this.getFiltro().getPeriodoLiquidacao().setDataInicio(DateUtil.getInicioMes());
				this.getFiltro().getPeriodoLiquidacao().setDataFinal(DateUtil.getFinalMes());
			}
			
			// Runs only when a period already existed, after any missing dates were filled.
			if(filter.getPeriodoLiquidacao().getDataInicio().after(filter.getPeriodoLiquidacao().getDataFinal())){
				msg.adicionarErro("No filtro \"Período de liquidaçao\" a data inicial não pode ser maior que a data final.");
			}
		}
		
		if(filter.getValorInicial() != null || filter.getValorFinal() != null){
			if(NullUtil.doubleNotNull(filter.getValorInicial()) < 0.0){
				msg.adicionarErro("No filtro \"Valor\" o valor inicial não pode ser menor que zero.");
			}
			if(NullUtil.doubleNotNull(filter.getValorFinal()) < 0.0){
				msg.adicionarErro("No filtro \"Valor\" o valor final não pode ser menor que zero.");
			}
			// For example, initial 50 and final 20 gives 20 < 50 and adds this error; a negative
			// bound adds its own error as well.
			if(filter.getValorFinal() != null && NullUtil.doubleNotNull(filter.getValorFinal()) < NullUtil.doubleNotNull(filter.getValorInicial())){
				msg.adicionarErro("No filtro \"Valor\" o valor inicial não pode ser maior que o valor final.");
			}
		}
		
		// The collected messages go to ValidationUtil.trataMensagens before the parent validation
		// sees the same list.
		ValidationUtil.trataMensagens(msg);

		super.validaFiltros(filtro, msg);
	}
	
	public void trataDadosVendedor() {
		// Without a considered-seller choice the seller selection is dropped, so a seller never
		// stays set on its own.
		if (this.getFiltro().getVendedorConsiderado() == null)
			this.getFiltro().setVendedor(null);
	}
	
	public void pdf() {
		imprimirConsulta("PDF");
	}
	
	public void word() {
		// The Word export uses the RTF format code.
		imprimirConsulta("RTF");
	}
	
	public void excel() {
		imprimirConsulta("XLS");
	}
	
	public void imprimirConsulta(String formato) {
		logger.debug("Entrando em imprimirConsulta()");

		try {
			// Printing without loaded rows raises a ValidationException, which the catch below
			// turns into a screen message.
			if (this.getDadosPesquisa() == null || this.getDadosPesquisa().size() <= 0) {
				throw new ValidationException("Não existe dados consultados a serem impressos. Efetue uma consulta válida e tente novamente imprimir.");
			}

			LiquidacaoRelatorioFilter filtroRelatorio = new LiquidacaoRelatorioFilter();
			// The report receives the bean's own filter object, so setDados also stores the
			// current rows on the filter the screen keeps using.
			filtroRelatorio = this.getFiltro();
			
			filtroRelatorio.setDados(CollectionUtil.asList(this.getDadosPesquisa()));
			
			relatorioLiquidacaoBean.setFormato(formato);
			relatorioLiquidacaoBean.setFiltro(filtroRelatorio);
			// baixarZipado(false) runs last, after the format and filter are set on the report
			// bean.
			relatorioLiquidacaoBean.baixarZipado(false);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	/**
	 * Sums the documents' net value over the loaded rows; with null or empty results the total is
	 * 0.0, and rows of 10.0, 20.5 and 0.0 give 30.5.
	 */
	public Double totalizacaoValorDoc(){
		
		Double total = 0.0;
		
		if (this.getDadosPesquisa() != null && this.getDadosPesquisa().size() > 0){
			for (Pojo pojo : this.getDadosPesquisa()){
				total = total + pojo.getDocumento().getValorLiquidoDocumento();
			}
			return total;
		} else 
			return total;
	}
	
	/**
	 * Same summing loop, over each loaded row's movement value.
	 */
	public Double toatalizacaoValorMovimento(){
		
		Double total = 0.0;
		
		if (this.getDadosPesquisa() != null && this.getDadosPesquisa().size() > 0){
			for (Pojo pojo : this.getDadosPesquisa()){
				total = total + pojo.getValorMovimento();
			}
			return total;
		} else 
			return total;
	}
	
	/**
	 * Same loop over the discount value; 0.0 when no rows are loaded.
	 */
	public Double totalizacaoValorDesconto(){
		
		Double total = 0.0;
		
		if (this.getDadosPesquisa() != null && this.getDadosPesquisa().size() > 0){
			for (Pojo pojo : this.getDadosPesquisa()){
				total = total + pojo.getValorDesconto();
			}
			return total;
		} else 
			return total;
	}
	
	/**
	 * Same loop over the interest value.
	 */
	public Double totalizacaoValorJuros(){
		
		Double total = 0.0;
		
		if (this.getDadosPesquisa() != null && this.getDadosPesquisa().size() > 0){
			for (Pojo pojo : this.getDadosPesquisa()){
				total = total + pojo.getValorJuros();
			}
			return total;
		} else 
			return total;
	}
	
	/**
	 * Same loop over the fine value.
	 */
	public Double totalizacaoValorMulta(){
		
		Double total = 0.0;
		
		if (this.getDadosPesquisa() != null && this.getDadosPesquisa().size() > 0){
			for (Pojo pojo : this.getDadosPesquisa()){
				total = total + pojo.getValorMulta();
			}
			return total;
		} else 
			return total;
	}
	
	/**
	 * Same loop over the other-additions value.
	 */
	public Double totalizacaoValorOutrosAcrescimos(){
		
		Double total = 0.0;
		
		if (this.getDadosPesquisa() != null && this.getDadosPesquisa().size() > 0){
			for (Pojo pojo : this.getDadosPesquisa()){
				total = total + pojo.getValorOutrosAcrescimos();
			}
			return total;
		} else 
			return total;
	}
	
	public void setRelatorioLiquidacaoBean(DialogoImpressaoBean<LiquidacaoRelatorioFilter>	relatorioLiquidacaoBean) {
		this.relatorioLiquidacaoBean = relatorioLiquidacaoBean;
	}


	public DialogoImpressaoBean<LiquidacaoRelatorioFilter> getRelatorioLiquidacaoBean() {
		return relatorioLiquidacaoBean;
	}
	
	
}
