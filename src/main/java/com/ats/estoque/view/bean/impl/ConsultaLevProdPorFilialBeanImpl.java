/*
 * Backs a product survey screen that compares items across several filiais over a purchase period
 * and a sales period. reiniciaConsulta and limpar reset the filter. executaConsulta checks the
 * periods, runs the inherited detail query, has LevantamentoProdPorFilialHelper fill the filial
 * data on the filter and stores the result rows on that same filter. efetuaFiltragem checks the
 * filial selection and clears the cached map and totals before the inherited filtering rebuilds
 * them. The filter then acts as the shared state for the screen's totals, for the grouping
 * template choice and for the XLS export done through the print dialog bean. The filial list and
 * the subgroup options for the selected groups are built lazily and cached on the bean.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.estoque.model.pojo.auxiliar.DetalheLevantamentoProd;
import com.ats.estoque.model.pojo.auxiliar.MestreLevantamentoProd;
import com.ats.estoque.model.pojo.auxiliar.TotalLevProdPorFilialAux;
import com.ats.estoque.model.pojo.enumeration.AgrupamentoLevantamentoProduto;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.estoque.view.helper.LevantamentoProdPorFilialHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

public class ConsultaLevProdPorFilialBeanImpl<Filtro extends ConsultaLevProdPorFilialFilter, Detalhamento extends MestreDetalhe<MestreLevantamentoProd, Detalhamento>> extends ConsultaDetalhavelBeanImpl<Filtro, MestreLevantamentoProd, DetalheLevantamentoProd> {

	private static final long serialVersionUID = -3247274221107262286L;
	
	/**
	 * Totals per column and totals per filial; the bean only holds them for the page.
	 */
	private TotalLevProdPorFilialAux totalCampoPorColuna;
	
	/**
	 * Filial code to "code - name" label, built on first read by getFiliais.
	 */
	private Map<String,String> filiais;
	
	private FilialBO<Filial> filialBO;
	
	private TotalLevProdPorFilialAux totalLevProdPorFilialAux;
	
	private LevantamentoProdPorFilialHelper<Detalhamento> levantamentoProdPorFilialHelper;
	
	private DialogoImpressaoBean<ConsultaLevProdPorFilialFilter> relatorioLevProdPorFilial;
	
	/**
	 * Last group selection the subgroup options were built for, plus those options; getSubGrupos
	 * compares against it to decide when to rebuild.
	 */
	private Grupo[] gruposSelecionados;
	private List<SelectItem> subgrupos;
	
	
	/**
	 * Resets to the user's filial, no grouping and PeriodoUtil.mes() for both periods. The derived
	 * fields (list, filial map, totals) are cleared so stale results from the previous search are
	 * not shown or printed.
	 */
	@Override
	public String reiniciaConsulta() {
		
		((ConsultaLevProdPorFilialFilter)getFiltro()).setFiliais(new Filial[]{((AcessoService<?>) getAcessoService()).getFilial()});
		((ConsultaLevProdPorFilialFilter)getFiltro()).setAgrupamentoProduto(AgrupamentoLevantamentoProduto.NAO_AGRUPAR);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setProduto(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setPeriodoCompra(PeriodoUtil.mes());
		((ConsultaLevProdPorFilialFilter)getFiltro()).setPeriodoVenda(PeriodoUtil.mes());
		((ConsultaLevProdPorFilialFilter)getFiltro()).setFabricante(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setMarca(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setColecao(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setFornecedor(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setGrupos(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setSubGrupos(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setListaDados(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setMapaFiliais(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setTotalizador(null);
		((ConsultaLevProdPorFilialFilter)getFiltro()).setTotalPorFilial(null);
		
		return super.reiniciaConsulta();
	}
	
	@Override
	public String executaConsulta() {
		if(validaPeriodo()){
			super.executaConsulta();
			// Runs after the query so the helper fills the filial data on the filter from the new
			// results; storing the rows on the filter lets imprimirConsulta print them without
			// querying again.
			getLevantamentoProdPorFilialHelper().preencheFiliais((ConsultaLevProdPorFilialFilter)getFiltro());
			((ConsultaLevProdPorFilialFilter)getFiltro()).setListaDados(getDadosConsulta());
		}
		// Returning null as the outcome keeps the user on the current page.
		return null;
	}
	
	/**
	 * Requires at least one period, and each period must have both dates or none. Example: a
	 * purchase start date with no end date gives the "Data Final do Período de Compra" warning and
	 * false. Both period objects must be non-null, as reiniciaConsulta leaves them.
	 */
	public Boolean validaPeriodo(){
		if(((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoCompra().getDataInicio()==null &&
				((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoCompra().getDataFinal()==null &&
				((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoVenda().getDataInicio()==null &&
				((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoVenda().getDataFinal()==null){
			getMsgService().warn("É preciso informar ao menos um período para realizar a consulta.");
			return false;
		}
		if(((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoCompra().getDataInicio()!=null &&
				((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoCompra().getDataFinal()==null){
			getMsgService().warn("É preciso informar a Data Final do Período de Compra para realizar a consulta.");
			return false;
		}
		if(((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoCompra().getDataInicio()==null &&
				((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoCompra().getDataFinal()!=null){
			getMsgService().warn("É preciso informar a Data Inicial do Período de Compra para realizar a consulta.");
			return false;
		}
		if(((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoVenda().getDataInicio()!=null &&
				((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoVenda().getDataFinal()==null){
			getMsgService().warn("É preciso informar a Data Final do Período de Venda para realizar a consulta.");
			return false;
		}
		if(((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoVenda().getDataInicio()==null &&
				((ConsultaLevProdPorFilialFilter)getFiltro()).getPeriodoVenda().getDataFinal()!=null){
			getMsgService().warn("É preciso informar a Data Inicial do Período de Venda para realizar a consulta.");
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void efetuaFiltragem() {
		try {
			if(validaFiltros()){
				// Only a warning: the query still runs for every selected filial, but the printout
				// keeps only the first 11.
				if (((ConsultaLevProdPorFilialFilter)getFiltro()).getFiliais().length > 11){
					getMsgService().warn("A impressão desta consulta suporta somente as 11 primeiras filiais listadas no grid, a posição de estoque dos itens nas demais filiais será desprezada ao imprimir.");
				}
				((ConsultaLevProdPorFilialFilter)getFiltro()).setMapaFiliais(null);
				((ConsultaLevProdPorFilialFilter)getFiltro()).setTotalizador(null);
				((ConsultaLevProdPorFilialFilter)getFiltro()).setTotalPorFilial(null);
				// The map and totals are nulled just before this so the inherited filtering
				// rebuilds them from the new results.
				super.efetuaFiltragem();
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		
	}
	
	/**
	 * A null or empty filial array is an error.
	 */
	public boolean validaFiltros(){
		ListaMensagens msg = new ListaMensagens();
		boolean validou = true;
		
		if (NullUtil.isEmpty(((ConsultaLevProdPorFilialFilter)getFiltro()).getFiliais())) {
			msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório.");
			validou = false;
		}
		
		ValidationUtil.trataMensagens(msg);
		
		return validou;
	}
	
	public void limpar(){
		ConsultaLevProdPorFilialFilter pojo = new ConsultaLevProdPorFilialFilter();
		// The unchecked cast assumes Filtro accepts a plain ConsultaLevProdPorFilialFilter. All
		// filter fields go back to their class defaults, not to the defaults set by
		// reiniciaConsulta.
		setFiltro((Filtro) pojo);
	}
	
	public void excel(){
		imprimirConsulta("XLS");
	}
	
	/**
	 * The export reads the list that executaConsulta stored on the filter, so a search must have
	 * run first; an empty result raises the ValidationException that the catch reports.
	 */
	public void imprimirConsulta(String formato) {
		try {
			if (NullUtil.collectionNotNull(getDadosConsulta()).isEmpty()) {
				throw new ValidationException("Não existe dados consultados a serem impressos. Efetue uma consulta válida e tente novamente imprimir.");
			}
			
			ConsultaLevProdPorFilialFilter filtroRelatorio = (ConsultaLevProdPorFilialFilter) getFiltro();
			getRelatorioLevProdPorFilial().setFormato(formato);
			getRelatorioLevProdPorFilial().setFiltro(filtroRelatorio);
			getRelatorioLevProdPorFilial().baixarZipado(false);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	/**
	 * Totals show only after a search that returned at least one row.
	 */
	public Boolean isExibeTotal(){
		if(getConsultou() && getDadosConsulta()!=null && getDadosConsulta().size()>0){
			return true;
		}
		return false;		
	}
	
	public int getDefaultMaximoLinhasGrid() {
		return 13;
	}

	/**
	 * Doubles get grouping separators and exactly two decimals, with symbols from the default
	 * locale; 1234.5 prints as 1,234.50 in an English locale. Any other value is returned
	 * unchanged.
	 */
	public Object insereMascara(Object valor) {
		if(valor instanceof Double){
			DecimalFormat df = new DecimalFormat("###,##0.00");
			return df.format(valor);
		}
		return valor;
	}

	
	public List<SelectItem> getSubGrupos() {
		// The options are rebuilt when nothing is cached yet or when the selected groups differ by
		// content. If no group is selected the cache stays null, so every call rebuilds the
		// options.
		if((gruposSelecionados==null)||(!Arrays.equals(gruposSelecionados, ((ConsultaLevProdPorFilialFilter)getFiltro()).getGrupos()))){
			List<SubGrupo> lista = getLevantamentoProdPorFilialHelper().getSubGrupos(((ConsultaLevProdPorFilialFilter)getFiltro()).getGrupos());
			gruposSelecionados = ((ConsultaLevProdPorFilialFilter)getFiltro()).getGrupos();
			this.subgrupos = new ArrayList<SelectItem>();
			// When the selected groups have no subgroups, the subgroup selection on the filter is
			// cleared so a leftover choice does not filter the query.
			if(!NullUtil.listNotNull(lista).isEmpty()){
				for (SubGrupo subGrupo : NullUtil.listNotNull(lista)) {
					this.subgrupos.add(new SelectItem(subGrupo.getCodigo(), subGrupo.getNome()));
				}
			}else{
				((ConsultaLevProdPorFilialFilter)getFiltro()).setSubGrupos(null);
			}
		}
		return subgrupos;
	}
	
	
	/**
	 * A change in grouping reruns the query only if a search was already made; detail rows always
	 * start collapsed.
	 */
	public void filtraAgrupamento() {
		if(getConsultou()){
			executaConsulta();
		}
		setExpandeTodos(false);
	}
	
	public String template(){
		// Every grouping value other than NAO_AGRUPAR uses the group/subgroup template.
		if(((ConsultaLevProdPorFilialFilter)getFiltro()).getAgrupamentoProduto().equals(AgrupamentoLevantamentoProduto.NAO_AGRUPAR)){
			return "consultaLevProdPorFilialNaoAgrupado.xhtml";
		}else{
			return "consultaLevProdPorFilialAgrupadoGrupoSubgrupo.xhtml";	
		}
	}

	public TotalLevProdPorFilialAux getTotalCampoPorColuna() {
		return totalCampoPorColuna;
	}

	public void setTotalCampoPorColuna(
			TotalLevProdPorFilialAux totalCampoPorColuna) {
		this.totalCampoPorColuna = totalCampoPorColuna;
	}

	public Map<String, String> getFiliais() {
		// Built once per bean instance in the order buscaTodos returns the filiais; a repeated
		// code keeps its first position but takes the later label.
		if(filiais==null){
			filiais = new LinkedHashMap<>();
			
			List<Filial> colecao = (List<Filial>) getFilialBO().buscaTodos();
			for (Filial f : colecao) {
				String value = new StringBuilder(String.valueOf( f.getCodigoFilial())).append(" - ").append(f.getNome()).toString();
				filiais.put(f.getCodigoFilial(), value);
			}
		}
		return filiais;
	}

	public void setFiliais(Map<String, String> filiais) {
		this.filiais = filiais;
	}

	public FilialBO<Filial> getFilialBO() {
		// Fails fast with a ConfigurationException when the BO was not injected, instead of
		// failing later inside getFiliais.
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public TotalLevProdPorFilialAux getTotalLevProdPorFilialAux() {
		return totalLevProdPorFilialAux;
	}

	public void setTotalLevProdPorFilialAux(
			TotalLevProdPorFilialAux totalLevProdPorFilialAux) {
		this.totalLevProdPorFilialAux = totalLevProdPorFilialAux;
	}

	public LevantamentoProdPorFilialHelper<Detalhamento> getLevantamentoProdPorFilialHelper() {
		return levantamentoProdPorFilialHelper;
	}

	public void setLevantamentoProdPorFilialHelper(
			LevantamentoProdPorFilialHelper<Detalhamento> levantamentoProdPorFilialHelper) {
		this.levantamentoProdPorFilialHelper = levantamentoProdPorFilialHelper;
	}

	public DialogoImpressaoBean<ConsultaLevProdPorFilialFilter> getRelatorioLevProdPorFilial() {
		return relatorioLevProdPorFilial;
	}

	public void setRelatorioLevProdPorFilial(
			DialogoImpressaoBean<ConsultaLevProdPorFilialFilter> relatorioLevProdPorFilial) {
		this.relatorioLevProdPorFilial = relatorioLevProdPorFilial;
	}

}
